/*
 * Filtre des messages sur leurs expéditeurs.
 */
package i2.application.banco.messagerie.filtre;

import javax.mail.Message;
import javax.mail.MessagingException;

public class FiltreMessagesFROM extends FiltreMessages {

    public FiltreMessagesFROM(String termes, boolean inclusion) {
        super(termes, inclusion);
    }

    protected String[] valeurs(Message message) throws MessagingException {
        // Each sender address is one value, an InternetAddress in Unicode form. Without a From
        // header the values are null and no term can match.
        return textes(message.getFrom());
    }
}
