/*
 * Filtre des messages sur un de leurs en-têtes. Les termes "terme1;terme2" sont comparés sans
 * tenir compte de la casse : en inclusion, un message passe quand son en-tête contient l'un des
 * termes ; en exclusion, quand il n'en contient aucun.
 */
package i2.application.banco.messagerie.filtre;

import i2.application.banco.messagerie.util.TexteUtil;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.internet.InternetAddress;

public abstract class FiltreMessages {

    private String[] termes;
    private boolean inclusion;

    public FiltreMessages(String termes, boolean inclusion) {
        String[] liste = TexteUtil.splitTrim(termes, ";");
        this.termes = liste == null ? new String[0] : liste;
        this.inclusion = inclusion;
    }

    /** Les valeurs de l'en-tête examiné, null s'il est absent. */
    protected abstract String[] valeurs(Message message) throws MessagingException;

    /** Les adresses en texte lisible. */
    protected static String[] textes(Address[] adresses) {
        if (adresses == null) {
            return null;
        }
        String[] textes = new String[adresses.length];
        for (int i = 0; i < adresses.length; i++) {
            textes[i] = adresses[i] instanceof InternetAddress
                    ? ((InternetAddress) adresses[i]).toUnicodeString() : adresses[i].toString();
        }
        return textes;
    }

    public boolean accepte(Message message) throws MessagingException {
        boolean trouve = false;
        String[] valeurs = valeurs(message);
        if (valeurs != null) {
            for (String valeur : valeurs) {
                for (String terme : termes) {
                    trouve = trouve || (valeur != null && valeur.toLowerCase().contains(terme.toLowerCase()));
                }
            }
        }
        return inclusion == trouve;
    }
}
