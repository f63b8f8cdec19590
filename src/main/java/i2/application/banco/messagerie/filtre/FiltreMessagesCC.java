/*
 * Filtre des messages sur leurs destinataires CC.
 */
package i2.application.banco.messagerie.filtre;

import javax.mail.Message;
import javax.mail.MessagingException;

public class FiltreMessagesCC extends FiltreMessages {

    public FiltreMessagesCC(String termes, boolean inclusion) {
        super(termes, inclusion);
    }

    protected String[] valeurs(Message message) throws MessagingException {
        // No CC header gives null, which textes passes on. accepte then finds no term, so an
        // inclusion filter rejects the message and an exclusion filter accepts it.
        return textes(message.getRecipients(Message.RecipientType.CC));
    }
}
