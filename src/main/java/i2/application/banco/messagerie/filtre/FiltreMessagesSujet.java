/*
 * Filtre des messages sur leur sujet.
 */
package i2.application.banco.messagerie.filtre;

import javax.mail.Message;
import javax.mail.MessagingException;

public class FiltreMessagesSujet extends FiltreMessages {

    public FiltreMessagesSujet(String termes, boolean inclusion) {
        super(termes, inclusion);
    }

    protected String[] valeurs(Message message) throws MessagingException {
        // The subject is the single value. With no subject, null is returned, so an inclusion
        // filter rejects the message and an exclusion filter accepts it.
        return message.getSubject() == null ? null : new String[] {message.getSubject()};
    }
}
