/*
 * Archive chaque message en une ligne de la table message_archive (schéma : message_archive.sql à
 * côté de cette classe), insérée par RequeteurSQL avec chaque valeur en paramètre, les textes
 * coupés à la longueur de leur colonne. Les pièces jointes sont enregistrées comme pour la copie
 * XML et leurs noms rangés dans la ligne.
 */
package i2.application.banco.messagerie;

import i2.application.banco.db.RequeteurSQL;
import i2.application.banco.messagerie.util.TexteUtil;

import java.sql.PreparedStatement;
import java.sql.Timestamp;

import javax.mail.Message;

/**
 * The db setters feed verifieParametres, which builds and checks the RequeteurSQL; copieMessage
 * then uses that requeteur for one insert per message.
 */
public class CopieMessagesDB extends CopieMessages {

    private static final String INSERTION = "INSERT INTO message_archive (message_id, expediteur, "
            + "destinataires_to, destinataires_cc, sujet, date_envoi, corps, pieces_jointes) "
            + "VALUES (?, ?, ?, ?, ?, ?, ?, ?)";

    private String dbNom;
    private String dbPasse;
    private String dbPilote;
    private String dbUrl;
    /**
     * Null until verifieParametres succeeds, so copieMessage needs that check to have run first.
     */
    private RequeteurSQL requeteur;

    public CopieMessagesDB(String serveur, String utilisateur, String passe) {
        super(serveur, utilisateur, passe);
    }

    public void setDbNom(String dbNom) {
        this.dbNom = dbNom;
    }

    public void setDbPasse(String dbPasse) {
        this.dbPasse = dbPasse;
    }

    public void setDbPilote(String dbPilote) {
        this.dbPilote = dbPilote;
    }

    public void setDbUrl(String dbUrl) {
        this.dbUrl = dbUrl;
    }

    protected void verifieParametres() throws CopieMessagesException {
        if (pjValide) {
            dossier(dirPJ, "dossier des pièces jointes");
        }
        // An IllegalArgumentException from the RequeteurSQL constructor is rethrown as a
        // CopieMessagesException, with its message after a fixed prefix.
        try {
            requeteur = new RequeteurSQL(dbPilote, dbUrl, dbNom, dbPasse);
        } catch (IllegalArgumentException e) {
            throw new CopieMessagesException("Paramètre de base manquant : " + e.getMessage());
        }
        // Non-null text from check is the problem found, and it becomes the exception message.
        String erreur = requeteur.check();
        if (erreur != null) {
            throw new CopieMessagesException(erreur);
        }
    }

    protected void copieMessage(Message message) throws Exception {
        // Values follow the column order of INSERTION. Attachment names a.pdf and b.png join as
        // "a.pdf;b.png", and no attachment gives an empty string.
        String[] valeurs = {nomFichier(message), adresses(message.getFrom()),
                adresses(message.getRecipients(Message.RecipientType.TO)),
                adresses(message.getRecipients(Message.RecipientType.CC)),
                message.getSubject(), null, texte(message), String.join(";", piecesJointes(message))};
        // One limit per entry of valeurs, in the same order. For example, a 300-character subject
        // goes through coupeTexte with 250, and the date slot holds null with 0.
        int[] longueurs = {250, 250, 1000, 1000, 250, 0, 4000, 1000};
        PreparedStatement pstmt = requeteur.prepareStatement(INSERTION);
        for (int i = 0; i < valeurs.length; i++) {
            // JDBC parameters count from 1.
            pstmt.setString(i + 1, TexteUtil.coupeTexte(valeurs[i], longueurs[i]));
        }
        // Must come after the loop, because the loop sets parameter 6 as a string. A missing sent
        // date gives null.
        pstmt.setTimestamp(6, message.getSentDate() == null ? null : new Timestamp(message.getSentDate().getTime()));
        requeteur.pstmtExecuteUpdate(pstmt);
    }
}
