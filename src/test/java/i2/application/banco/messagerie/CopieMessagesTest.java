/*
 * Checks two behaviours of CopieMessages through its CopieMessagesSRC subclass: traces reach the
 * chosen stream only once trace mode is on and only at or above the set level, and initialisation
 * refuses to run while the failures folder is unset.
 */
package i2.application.banco.messagerie;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class CopieMessagesTest {

    @Test
    public void uneTraceSortSeulementAuDessusDuSeuil() throws Exception {
        ByteArrayOutputStream traces = new ByteArrayOutputStream();
        CopieMessages copie = new CopieMessagesSRC("127.0.0.1", "u", "p");
        copie.setSortieTraces(new PrintStream(traces, true, "UTF-8"));
        copie.setNiveauTraces(CopieMessages.INFO);
        // Trace mode is still off here, so even this ERREUR line must not appear in the expected
        // output.
        copie.trace(CopieMessages.ERREUR, "avant activation");
        copie.setModeTrace(true);
        copie.trace(CopieMessages.DEBUG, "détail");
        copie.trace(CopieMessages.INFO, "info");
        copie.trace(CopieMessages.ERREUR, "erreur");
        // Carriage returns are stripped so the comparison holds whatever line ending the trace
        // stream writes.
        assertEquals("[INFO] info\n[ERREUR] erreur\n", traces.toString("UTF-8").replace("\r", ""));
    }

    @Test
    public void initialisationExigeLesDossiers() {
        CopieMessagesSRC copie = new CopieMessagesSRC("127.0.0.1", "u", "p");
        try {
            copie.initialisation();
            fail();
        } catch (CopieMessagesException e) {
            assertEquals("Paramètre manquant : dossier des échecs", e.getMessage());
        }
    }
}
