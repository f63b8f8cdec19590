/*
 * Checks the header filters on one message built in memory with a From, two To addresses and a
 * subject but no Cc. Terms are separated by semicolons and matched without regard to case; the
 * boolean chooses inclusion, accepting when a term is found, or exclusion, rejecting when one is.
 */
package i2.application.banco.messagerie.filtre;

import static org.junit.Assert.*;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.Test;

public class FiltreMessagesTest {

    private static MimeMessage message() throws Exception {
        MimeMessage m = new MimeMessage(Session.getInstance(new Properties()));
        m.setFrom(new InternetAddress("Alice <alice@example.org>"));
        m.setRecipients(Message.RecipientType.TO, "archive@localhost, chef@example.org");
        m.setSubject("Rapport Mensuel");
        return m;
    }

    @Test
    public void inclusionEtExclusionSurPlusieursTermesSansCasse() throws Exception {
        MimeMessage m = message();
        // The second term, trimmed to rapport, matches Rapport Mensuel despite the leading space
        // and the case.
        assertTrue(new FiltreMessagesSujet("facture; rapport", true).accepte(m));
        assertFalse(new FiltreMessagesSujet("facture;devis", true).accepte(m));
        assertFalse(new FiltreMessagesSujet("MENSUEL", false).accepte(m));
        assertTrue(new FiltreMessagesSujet("facture", false).accepte(m));
    }

    @Test
    public void chaqueFiltreLitSonEnTete() throws Exception {
        MimeMessage m = message();
        assertTrue(new FiltreMessagesFROM("alice", true).accepte(m));
        assertTrue(new FiltreMessagesTO("CHEF@", true).accepte(m));
        assertFalse(new FiltreMessagesTO("alice", true).accepte(m));
        // sans CC, aucun terme n'est trouvé
        assertFalse(new FiltreMessagesCC("example", true).accepte(m));
        // In exclusion mode the absent Cc header means no term is found, so the message is
        // accepted.
        assertTrue(new FiltreMessagesCC("example", false).accepte(m));
    }
}
