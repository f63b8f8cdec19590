/*
 * Filtre des messages sur leurs destinataires TO.
 */
package i2.application.banco.messagerie.filtre;

import javax.mail.Message;
import javax.mail.MessagingException;

public class FiltreMessagesTO extends FiltreMessages {

    public FiltreMessagesTO(String termes, boolean inclusion) {
        super(termes, inclusion);
    }

    protected String[] valeurs(Message message) throws MessagingException {
        // Every TO address is a separate value, so a term found in any one of them counts as a
        // match. No TO header gives null.
        return textes(message.getRecipients(Message.RecipientType.TO));
    }
}
