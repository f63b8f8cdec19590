/*
 * Drives the SQLTesteur console by replacing System.in with a scripted session and capturing
 * System.out, then checks fragments of the printed text. It covers statements with or without a
 * trailing ';', select and update output, the !check message, the echo of a failed query, and CSV
 * export of the last result. It also covers exports with no result yet and a session that ends at
 * the end of input without !stop.
 */
package i2.application.banco.exemples.console;

import static org.junit.Assert.*;

import i2.application.banco.db.RequeteurSQL;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.Test;

public class SQLTesteurTest {

    @Test
    public void sessionTapeeSurLaConsole() throws Exception {
        // The update has no trailing ';' and still runs, as the modified-row count shows.
        String texte = session("create table t(id int, nom varchar(10));\n"
            + "insert into t values (1, 'un');\ninsert into t values (2, 'deux');\n"
            + "select * from t;\nupdate t set nom = 'x'\n!check\nselect * from absente\n"
            + "!export-csv\n!stop\n");
        // A select prints the header, then every row value followed by a space.
        assertTrue(texte, texte.contains("SQL>ID NOM \n1 un 2 deux \n"));
        assertTrue(texte, texte.contains("SQL>2ligne(s) modifiee(s)"));
        assertTrue(texte, texte.contains("SQL> => Connexion valide"));
        // A failing query is echoed in braces before the next prompt.
        assertTrue(texte, texte.contains("{select * from absente}\n\nSQL>"));
        // The export uses the last select's columns and rows, even after later commands.
        assertTrue(texte, texte.contains("ID,NOM\n1,un\n2,deux\n"));
    }

    @Test
    public void exportAvantToutSelectPuisFinDeLEntreeSansStop() throws Exception {
        // Without !stop, the session ends when the input runs out.
        String texte = session("!export-xml\n!export-csv\nselect 7\n");
        assertTrue(texte, texte.contains("SQL>SQL> => aucun resultat a exporter\n\nSQL>SQL> => aucun resultat a exporter\n"));
        assertTrue(texte, texte.endsWith("7 \n7 \n\nSQL>"));
    }

    private static String session(String session) throws Exception {
        // The real streams are saved and restored in finally, so later tests keep the real
        // console.
        InputStream entree = System.in;
        PrintStream sortie = System.out;
        ByteArrayOutputStream capture = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(session.getBytes("UTF-8")));
        // Autoflush, plus UTF-8 on both sides, makes the captured bytes decode to the same text.
        System.setOut(new PrintStream(capture, true, "UTF-8"));
        try {
            new SQLTesteur(new RequeteurSQL("org.h2.Driver", "jdbc:h2:mem:testeur;DB_CLOSE_DELAY=-1")).evalueCommande();
        } finally {
            System.setIn(entree);
            System.setOut(sortie);
        }
        return capture.toString("UTF-8");
    }
}
