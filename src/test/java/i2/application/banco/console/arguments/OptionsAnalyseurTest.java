/*
 * Declares three options: a required FICHIER with a value, an optional URL, and a TAILLE switch.
 * The first test checks both ways of giving a value, switches, and that each analyse starts over.
 * The second checks the status code carried by each kind of error.
 */
package i2.application.banco.console.arguments;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class OptionsAnalyseurTest
{
    private OptionsAnalyseur analyseur;

    @Before
    public void declare()
    {
        analyseur = new OptionsAnalyseur();
        // The true flag makes FICHIER required: leaving it out gives OPTION_MANQUANTE below.
        analyseur.ajouteOption("FICHIER", 'f', "fichier", true);
        analyseur.ajouteOption("URL", 'u', "url");
        analyseur.ajouteCommutateur("TAILLE", 't', "taille");
    }

    @Test
    public void litLesDeuxFormesDeValeurEtLesCommutateurs() throws Exception
    {
        // A value can follow a long name as the next argument, or a short letter after ':'; only
        // the first colon splits, so the URL keeps its own colons.
        analyseur.analyse(new String[] {"--fichier", "a.zip", "-u:jdbc:h2:mem:t", "-t"});
        assertEquals("a.zip", analyseur.getOption("FICHIER"));
        assertEquals("jdbc:h2:mem:t", analyseur.getOption("URL"));
        assertTrue(analyseur.estRenseignee("TAILLE"));

        // A second analyse clears the earlier results: URL goes back to null and the switch to
        // off.
        analyseur.analyse(new String[] {"-f", "b.zip"});
        assertEquals("b.zip", analyseur.getOption("FICHIER"));
        assertNull(analyseur.getOption("URL"));
        assertFalse(analyseur.estRenseignee("TAILLE"));
    }

    /**
     * Returns 0 when analysis succeeds, otherwise the exception's status.
     */
    private int statut(String... args)
    {
        try
        {
            analyseur.analyse(args);
            return 0;
        }
        catch (OptionsAnalyseurException e)
        {
            return e.getStatut();
        }
    }

    @Test
    public void chaqueErreurASonStatut()
    {
        // An unknown letter and a bare positional word are both reported as unknown options.
        assertEquals(OptionsAnalyseurException.OPTION_INCONNUE, statut("-f", "a", "-q"));
        assertEquals(OptionsAnalyseurException.OPTION_INCONNUE, statut("-f", "a", "libre"));
        // A value missing at the end, a value replaced by another option, and a value given to a
        // switch are each invalid.
        assertEquals(OptionsAnalyseurException.OPTION_INVALIDE, statut("-f"));
        assertEquals(OptionsAnalyseurException.OPTION_INVALIDE, statut("-f", "-t"));
        assertEquals(OptionsAnalyseurException.OPTION_INVALIDE, statut("-f", "a", "-t:1"));
        assertEquals(OptionsAnalyseurException.OPTION_MANQUANTE, statut("-t"));
        try
        {
            analyseur.analyse(new String[] {"-t"});
            fail();
        }
        catch (OptionsAnalyseurException e)
        {
            // The detailed message names the missing option by its long form.
            assertTrue(e.getMessageDetaille().contains("--fichier"));
        }
    }
}
