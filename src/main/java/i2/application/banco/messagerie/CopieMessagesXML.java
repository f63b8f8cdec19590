/*
 * Archive chaque message en un fichier XML du dossier dirXml : expéditeur, destinataires TO et CC,
 * sujet, date d'envoi, texte et noms des pièces jointes ; celles-ci sont enregistrées dans dirPJ
 * quand pjValide est vrai.
 */
package i2.application.banco.messagerie;

import i2.application.banco.messagerie.util.TexteUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;

import javax.mail.Message;

public class CopieMessagesXML extends CopieMessages {

    private File dirXml;
    /**
     * Path given to setDirXml. verifieParametres turns it into dirXml, which copieMessage writes
     * into.
     */
    private String cheminXml;

    public CopieMessagesXML(String serveur, String utilisateur, String passe) {
        super(serveur, utilisateur, passe);
    }

    public void setDirXml(String dirXml) {
        this.cheminXml = dirXml;
    }

    protected void verifieParametres() throws CopieMessagesException {
        dirXml = dossier(cheminXml, "dossier XML");
        // The attachment folder is checked only when attachments are to be saved.
        if (pjValide) {
            dossier(dirPJ, "dossier des pièces jointes");
        }
    }

    /** Élément XML suivi d'un saut de ligne. */
    private static String element(String nom, String valeur) {
        // Adding the newline here keeps one element per line in the written file.
        return TexteUtil.creeElementXML(nom, valeur) + "\n";
    }

    protected void copieMessage(Message message) throws Exception {
        StringBuffer xml = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<message>\n");
        xml.append(element("expediteur", adresses(message.getFrom())));
        xml.append(element("to", adresses(message.getRecipients(Message.RecipientType.TO))));
        xml.append(element("cc", adresses(message.getRecipients(Message.RecipientType.CC))));
        xml.append(element("sujet", message.getSubject()));
        // A new formatter is built for each message and uses the JVM default time zone. A message
        // without a sent date passes null as the value.
        xml.append(element("date", message.getSentDate() == null ? null
                : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(message.getSentDate())));
        xml.append(element("texte", texte(message)));
        // The wrapper is written even for a message with no attachment, which then gets an empty
        // pieces-jointes element.
        xml.append("<pieces-jointes>\n");
        for (String nom : piecesJointes(message)) {
            xml.append(element("piece-jointe", nom));
        }
        xml.append("</pieces-jointes>\n</message>\n");
        // The bytes are UTF-8 to match the declaration on the first line. Files.write with no
        // options creates the file, or overwrites one with the same name.
        Files.write(new File(dirXml, nomFichier(message) + ".xml").toPath(),
                xml.toString().getBytes(StandardCharsets.UTF_8));
    }
}
