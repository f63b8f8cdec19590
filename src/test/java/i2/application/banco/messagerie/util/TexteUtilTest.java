/*
 * Pins down the string helpers: truncation, building XML elements with escaping, non-overlapping
 * replacement, doubling SQL quotes and splitting with trimming, including their null and empty
 * cases.
 */
package i2.application.banco.messagerie.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class TexteUtilTest {

    @Test
    public void coupeTexte() {
        assertEquals("abcd", TexteUtil.coupeTexte("abcdef", 4));
        // A length of zero leaves the text whole rather than emptying it.
        assertEquals("abcdef", TexteUtil.coupeTexte("abcdef", 0));
        assertEquals("ab", TexteUtil.coupeTexte("ab", 4));
        assertNull(TexteUtil.coupeTexte(null, 4));
    }

    @Test
    public void creeElementXMLEchappeLesChevronsEtLesEsperluettes() {
        assertEquals("<nom>a&lt;b&gt;</nom>", TexteUtil.creeElementXML("nom", "a<b>"));
        // An existing entity is escaped again, so &lt; in the input becomes &amp;lt;.
        assertEquals("<nom>R&amp;D &amp;lt;</nom>", TexteUtil.creeElementXML("nom", "R&D &lt;"));
        assertEquals("<nom />", TexteUtil.creeElementXML("nom", ""));
        assertEquals("<nom />", TexteUtil.creeElementXML("nom", null));
    }

    @Test
    public void remplaceSansChevauchementEtEscapeSQL() {
        // Scanning left to right, the first two a become b and the lone third a is kept, giving
        // ba.
        assertEquals("ba", TexteUtil.remplace("aaa", "aa", "b"));
        assertEquals("L''ESSAI", TexteUtil.escapeSQL("L'ESSAI"));
        assertNull(TexteUtil.escapeSQL(null));
    }

    @Test
    public void splitTrimIgnoreLesMorceauxVides() {
        assertArrayEquals(new String[] {"a", "b"}, TexteUtil.splitTrim(" a ; ;b ", ";"));
        // Only empty pieces remain after trimming, so null is returned rather than an empty array.
        assertNull(TexteUtil.splitTrim(" ; ", ";"));
        assertNull(TexteUtil.splitTrim(null, ";"));
        assertEquals("", TexteUtil.videSiNul(null));
    }
}
