/*
 * Starts BrowserSnifferServlet once for the class on a free port; every request sends the same
 * fixed user-agent string. A first call with no parameters gets an HTML detection page and two
 * test cookies. A second call, with the bs4j_ parameters and cookies, gets a plain-text report
 * built from the user agent, parameters and cookies, and both cookies are cleared. The last test
 * checks the INVALIDE and INCONNU outcomes.
 */
package i2.application.banco.exemples.web;

import static org.junit.Assert.*;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class BrowserSnifferServletTest
{
    /**
     * The browser name, version and OS in the report come from this string.
     */
    private static final String IE6 = "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.0)";
    private static Server serveur;
    private static String base;

    @BeforeClass
    public static void demarre() throws Exception
    {
        serveur = BrowserSnifferServlet.demarre(0);
        // The port is read from the first connector because 0 let the system pick it.
        base = "http://127.0.0.1:" + ((ServerConnector) serveur.getConnectors()[0]).getLocalPort() + "/detection";
    }

    @AfterClass
    public static void arrete() throws Exception
    {
        serveur.stop();
    }

    /**
     * The request is only sent when the response is first read; the Cookie header is added only
     * when cookies are given.
     */
    private static HttpURLConnection appel(String requete, String cookies) throws Exception
    {
        HttpURLConnection c = (HttpURLConnection) new URL(base + requete).openConnection();
        c.setRequestProperty("User-Agent", IE6);
        if (cookies != null)
        {
            c.setRequestProperty("Cookie", cookies);
        }
        return c;
    }

    private static String corps(HttpURLConnection c) throws Exception
    {
        // Reading the status code sends the request; the body is read only after a 200.
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream())
        {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void premierAppelEnvoieLaPageDeDetection() throws Exception
    {
        HttpURLConnection c = appel("", null);
        String page = corps(c);
        assertTrue(c.getContentType().startsWith("text/html"));
        // The page carries two return URLs to /detection: one with bs4j_jse=-1 and the other with
        // bs4j_jse=1 and an empty bs4j_jsv value.
        assertTrue(page, page.contains("url=/detection?bs4j_ok=1&bs4j_jse=-1&bs4j_jve=0&bs4j_css=0\""));
        assertTrue(page, page.contains("\"/detection?bs4j_ok=1&bs4j_jse=1&bs4j_jsv=\""));
        // The page has a script block for each JavaScript version, up to 1.9.
        assertTrue(page, page.contains("<script language=\"JavaScript1.9\">var jsVersion = 1.9;</script>"));
        assertTrue(page, page.contains("if (1 == 1)"));
        String cookies = String.join("|", c.getHeaderFields().get("Set-Cookie"));
        assertTrue(cookies, cookies.contains("bs4j_cs=1"));
        // The persistent cookie lasts 3600 seconds, one hour.
        assertTrue(cookies, cookies.contains("bs4j_cp=1") && cookies.contains("Max-Age=3600"));
    }

    @Test
    public void secondAppelAnalyseLeNavigateurEtSupprimeLesCookies() throws Exception
    {
        // Reports JavaScript 1.5, CSS and both cookies, so every check passes.
        HttpURLConnection c = appel("?bs4j_ok=1&bs4j_jse=1&bs4j_jsv=1.5&bs4j_css=1", "bs4j_cs=1; bs4j_cp=1");
        String texte = corps(c);
        assertTrue(texte, texte.contains("nom : Microsoft Internet Explorer\ncode : msie\nversion : 6.0\n"
            + "version majeure : 6\nversion mineure : 0\nOS : Windows NT/2000\nJavaScript : VALIDE 1.5\n"
            + "CSS : VALIDE\ncookies de session : VALIDE\ncookies permanents : VALIDE\n"));
        // The overall result needs at least JavaScript 1.2, CSS and cookies.
        assertTrue(texte, texte.endsWith("validation (JavaScript 1.2, CSS, cookies) : VALIDE\n"));
        List<String> effaces = c.getHeaderFields().get("Set-Cookie");
        // Both test cookies are cleared with Max-Age=0.
        assertEquals(2, effaces.size());
        for (String cookie : effaces)
        {
            assertTrue(cookie, cookie.contains("Max-Age=0"));
        }
    }

    @Test
    public void validerDonneInvalideOuInconnu() throws Exception
    {
        // JavaScript 1.1 is below 1.2, so the overall result is INVALIDE.
        String ancien = corps(appel("?bs4j_ok=1&bs4j_jse=1&bs4j_jsv=1.1&bs4j_css=1", "bs4j_cs=1; bs4j_cp=1"));
        assertTrue(ancien, ancien.endsWith("cookies) : INVALIDE\n"));
        // Without the Cookie header, the session cookie check fails.
        String sansCookie = corps(appel("?bs4j_ok=1&bs4j_jse=1&bs4j_jsv=1.5&bs4j_css=1", null));
        assertTrue(sansCookie, sansCookie.contains("cookies de session : INVALIDE\n"));
        // With bs4j_ok=0 and no version, JavaScript is unknown, printed with a null version, and
        // so is the overall result.
        String inconnu = corps(appel("?bs4j_ok=0", null));
        assertTrue(inconnu, inconnu.contains("JavaScript : INCONNU null\n"));
        assertTrue(inconnu, inconnu.endsWith("cookies) : INCONNU\n"));
    }
}
