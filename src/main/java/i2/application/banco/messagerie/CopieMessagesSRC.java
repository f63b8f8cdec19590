/*
 * Archive chaque message tel quel, en fichier .eml dans le dossier des messages.
 */
package i2.application.banco.messagerie;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.mail.Message;

public class CopieMessagesSRC extends CopieMessages {

    private File dirMessages;
    /**
     * Path given to setDirMessages. verifieParametres turns it into dirMessages, the only field
     * copieMessage uses, so that check must run first.
     */
    private String cheminMessages;

    public CopieMessagesSRC(String serveur, String utilisateur, String passe) {
        super(serveur, utilisateur, passe);
    }

    public void setDirMessages(String dirMessages) {
        this.cheminMessages = dirMessages;
    }

    protected void verifieParametres() throws CopieMessagesException {
        dirMessages = dossier(cheminMessages, "dossier des messages");
    }

    protected void copieMessage(Message message) throws Exception {
        // One file per message, named nomFichier plus .eml. The stream is closed even when writeTo
        // throws.
        try (OutputStream out = new FileOutputStream(new File(dirMessages, nomFichier(message) + ".eml"))) {
            // Writes the whole message, headers and content, as the mail library serializes it.
            message.writeTo(out);
        }
    }
}
