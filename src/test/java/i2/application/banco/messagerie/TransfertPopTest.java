/*
 * Runs the three archiving programs through their main methods against a GreenMail POP3 server and
 * checks what each one writes. Before each test the server starts on a free port, published
 * through the mail.pop3.port system property, and one mailbox receives a multipart report with an
 * attachment and a plain promotional message. A JDBC URL for an H2 database under the temporary
 * folder is also built. Each test rewrites the shipped configuration to point at the temporary
 * folder and set the subject terms, runs a program, then inspects the files or database rows it
 * produced.
 */
package i2.application.banco.messagerie;

import static org.junit.Assert.*;

import i2.application.banco.db.DataSet;
import i2.application.banco.db.RequeteurSQL;
import i2.application.banco.exemples.console.TransfertPopDB;
import i2.application.banco.exemples.console.TransfertPopSRC;
import i2.application.banco.exemples.console.TransfertPopXML;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

/** Les trois programmes d'archivage, lancés par leur main sur un serveur POP3 GreenMail. */
public class TransfertPopTest {

    @Rule
    public TemporaryFolder dossier = new TemporaryFolder();

    private GreenMail serveur;
    private File racine;
    private String url;

    @Before
    public void boite() throws Exception {
        // The dynamic port avoids clashing with a busy fixed port; the port actually bound is read
        // back after start and reaches the programs through the system property, which arret
        // clears again.
        serveur = new GreenMail(ServerSetupTest.POP3.dynamicPort());
        serveur.start();
        System.setProperty("mail.pop3.port", String.valueOf(serveur.getPop3().getPort()));
        GreenMailUser utilisateur = serveur.setUser("archive@localhost", "archive", "secret");
        Session session = Session.getInstance(new Properties());

        MimeMessage rapport = new MimeMessage(session);
        rapport.setFrom(new InternetAddress("alice@example.org"));
        rapport.setRecipients(Message.RecipientType.TO, "archive@localhost");
        rapport.setRecipients(Message.RecipientType.CC, "bob@example.org");
        rapport.setSubject("Rapport mensuel");
        MimeBodyPart texte = new MimeBodyPart();
        // The ampersand in the body lets the XML test check that it comes out escaped as &amp;.
        texte.setText("Voici le rapport & les chiffres.", "UTF-8");
        MimeBodyPart piece = new MimeBodyPart();
        piece.setText("chiffres", "UTF-8");
        piece.setFileName("rapport.txt");
        piece.setDisposition(MimeBodyPart.ATTACHMENT);
        rapport.setContent(new MimeMultipart(texte, piece));
        rapport.saveChanges();
        rapport.setHeader("Message-ID", "<rapport@example.org>");
        utilisateur.deliver(rapport);

        MimeMessage promo = new MimeMessage(session);
        promo.setFrom(new InternetAddress("promo@example.com"));
        promo.setRecipients(Message.RecipientType.TO, "archive@localhost");
        promo.setSubject("PUBLICITÉ du jour");
        promo.setText("Offre");
        promo.saveChanges();
        promo.setHeader("Message-ID", "<promo@example.com>");
        utilisateur.deliver(promo);

        racine = dossier.getRoot();
        url = "jdbc:h2:" + new File(racine, "archive").getAbsolutePath();
    }

    @After
    public void arret() {
        serveur.stop();
        System.clearProperty("mail.pop3.port");
    }

    /** La configuration livrée, pointée sur le dossier du test. */
    private String configuration(String sujetsExclus) throws Exception {
        // The H2 URL is replaced first because it also contains target/msgcopy, and the broader
        // second replacement would otherwise alter it so the first no longer matches; the third
        // fills the first termes element with the excluded subject terms, and a single space
        // leaves it as shipped.
        String xml = new String(Files.readAllBytes(Paths.get("msgcopy-config.xml")), StandardCharsets.UTF_8)
            .replace("jdbc:h2:./target/msgcopy/archive", url)
            .replace("target/msgcopy", racine.getPath())
            .replaceFirst("<termes> </termes>", "<termes>" + sujetsExclus + "</termes>");
        File fichier = new File(racine, "config.xml");
        Files.write(fichier.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        return fichier.getPath();
    }

    private String[] fichiers(String chemin) {
        String[] noms = new File(racine, chemin).list();
        // File.list gives no guaranteed order, so names are sorted before comparing arrays; it
        // returns null for a missing folder, and the sort then fails the test with a
        // NullPointerException.
        java.util.Arrays.sort(noms);
        return noms;
    }

    @Test
    public void transfertPopSRCEcritUnEmlParMessage() throws Exception {
        // With a single space as terms no subject is excluded, so both messages are expected.
        TransfertPopSRC.main(new String[] {"-c", configuration(" ")});
        assertArrayEquals(new String[] {"promo@example.com.eml", "rapport@example.org.eml"}, fichiers("source/messages"));
    }

    @Test
    public void transfertPopXMLEcritUnXmlEtLaPieceJointe() throws Exception {
        // The term publicité differs in case from the subject PUBLICITÉ du jour, yet only the
        // report file is expected, so the match ignores case.
        TransfertPopXML.main(new String[] {"--conf", configuration("publicité")});
        assertArrayEquals(new String[] {"rapport@example.org.xml"}, fichiers("xml/messages"));
        String xml = new String(Files.readAllBytes(new File(racine, "xml/messages/rapport@example.org.xml").toPath()),
            StandardCharsets.UTF_8);
        assertTrue(xml, xml.contains("<expediteur>alice@example.org</expediteur>\n<to>archive@localhost</to>\n"
            + "<cc>bob@example.org</cc>\n<sujet>Rapport mensuel</sujet>\n"));
        assertTrue(xml, xml.contains("<texte>Voici le rapport &amp; les chiffres.</texte>"));
        assertTrue(xml, xml.contains("<piece-jointe>rapport.txt</piece-jointe>"));
        assertEquals("chiffres", new String(Files.readAllBytes(new File(racine, "xml/pj/rapport.txt").toPath())));
        // Parsing throws if the written file is not well-formed XML, failing the test.
        javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new File(racine, "xml/messages/rapport@example.org.xml"));
    }

    @Test
    public void transfertPopDBInsereUneLigneParMessage() throws Exception {
        RequeteurSQL requeteur = new RequeteurSQL("org.h2.Driver", url, "sa", "secret");
        String schema = new String(Files.readAllBytes(
            Paths.get("src/main/resources/i2/application/banco/messagerie/message_archive.sql")), StandardCharsets.UTF_8);
        // Line comments, each through its newline, are stripped from the schema script before it
        // runs in a single executeUpdate call.
        requeteur.executeUpdate(schema.replaceAll("--[^\n]*\n", ""));

        TransfertPopDB.main(new String[] {"-c", configuration(" ")});
        // Ordering by sujet puts the promotional row first, since P sorts before R.
        DataSet ds = requeteur.executeSelect("select sujet, pieces_jointes, destinataires_cc from message_archive order by sujet");
        assertTrue(ds.next());
        assertEquals("PUBLICITÉ du jour", ds.getObject(1));
        assertTrue(ds.next());
        assertEquals("Rapport mensuel", ds.getObject(1));
        assertEquals("rapport.txt", ds.getObject(2));
        assertEquals("bob@example.org", ds.getObject(3));
        assertFalse(ds.next());
        // The attachment is also written to disk under sgbd/pj, next to the database row.
        assertTrue(new File(racine, "sgbd/pj/rapport.txt").exists());
    }

    @Test
    public void uneCopieEnEchecVaDansLeDossierDesEchecs() throws Exception {
        // sans la table, chaque insertion échoue
        PrintStream sortie = System.out;
        // System.out is swapped for a capture stream and restored in finally, so later tests print
        // normally even if main throws.
        ByteArrayOutputStream traces = new ByteArrayOutputStream();
        System.setOut(new PrintStream(traces, true, "UTF-8"));
        try {
            TransfertPopDB.main(new String[] {"-c", configuration(" ")});
        } finally {
            System.setOut(sortie);
        }
        // Both messages land in the failures folder as .eml files named after their Message-ID.
        assertArrayEquals(new String[] {"promo@example.com.eml", "rapport@example.org.eml"}, fichiers("sgbd/echecs"));
        assertTrue(traces.toString("UTF-8").contains("[ERREUR] échec de la copie, message écrit dans"));
    }
}
