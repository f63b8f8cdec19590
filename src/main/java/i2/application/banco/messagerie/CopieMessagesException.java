/*
 * Erreur de paramétrage, de connexion à la boîte aux lettres ou de copie signalée par
 * CopieMessages et ses sous-classes.
 */
package i2.application.banco.messagerie;

public class CopieMessagesException extends Exception {

    public CopieMessagesException(String message) {
        super(message);
    }
}
