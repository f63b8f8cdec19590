/*
 * Carries a numeric status alongside the message for command-line option errors.
 * getMessageDetaille builds the text shown to the user from that status. An unknown option or an
 * invalid value gets a French prefix. A missing option returns the message unchanged. Any other
 * status code gets a generic "unlisted error" prefix.
 */
package i2.application.banco.console.arguments;

public class OptionsAnalyseurException extends Exception
{
    public static final int OPTION_INCONNUE = 1;
    public static final int OPTION_INVALIDE = 2;
    public static final int OPTION_MANQUANTE = 3;

    private int statut;


    public OptionsAnalyseurException ( int statut, String message )
    {
        super(message);
        this.statut = statut;
    }

    /**
     * For example, status OPTION_INVALIDE with message "-x" gives "option invalide : -x". Status 9
     * gives "erreur non répertoriée - -x".
     */
    public String getMessageDetaille()
    {
        String messageDetaille = "erreur non répertoriée - " + this.getMessage();
        int statut   = this.getStatut();

        if (statut == OPTION_INCONNUE)
        {
            messageDetaille = new StringBuffer("option inconnue : ")
                                       .append(this.getMessage())
                                      .toString();
        }

        if (statut == OPTION_INVALIDE)
        {
            messageDetaille = new StringBuffer("option invalide : ")
                                  .append(this.getMessage())
                                  .toString();
        }

        if (statut == OPTION_MANQUANTE)
        {
            messageDetaille = this.getMessage();
        }

        return messageDetaille;
    }

    public int getStatut()
    {
        return this.statut;
    }
}
