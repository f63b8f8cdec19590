/*
 * Tests three configuration readers. ParametresPRP reads key=value files, ParametresXML answers
 * XPath queries, and XmlConfiguration reads and modifies XPath values and flattens a file to
 * Properties. Each test writes its input into a temporary file through ecrit. The tests check the
 * results when a key is missing, has several values or is empty, and the exceptions raised for bad
 * syntax or a missing file.
 */
package i2.application.banco.configuration;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigurationTest
{
  @Rule
  public TemporaryFolder dossier = new TemporaryFolder();

  /**
   * Has an attribute, a repeated element and an empty element, so that each lookup case is
   * exercised.
   */
  private static final String XML = "<conf><db hote='h1'><nom>base</nom><port>5432</port></db>"
      + "<filtre>a</filtre><filtre>b</filtre><vide/></conf>";

  private File ecrit(String contenu) throws Exception
  {
    File f = dossier.newFile();
    Files.write(f.toPath(), contenu.getBytes(StandardCharsets.UTF_8));
    return f;
  }

  @Test
  public void prpLitLesValeursDansLOrdreDuFichier() throws Exception
  {
    // The comment and blank lines are skipped, and a value is cut at the first '=' with the spaces
    // around it trimmed. The repeated key h keeps both values in file order, and the single-value
    // read returns the first.
    Parametres p = new ParametresPRP(ecrit("# commentaire\n\nh=x\nurl = a=b\nh = y\n").getPath());
    assertEquals("x", p.litParametre("h"));
    assertArrayEquals(new String[] {"x", "y"}, p.litParametres("h"));
    assertEquals("a=b", p.litParametre("url"));
    assertNull(p.litParametre("absent"));
    assertEquals("d", p.litParametre("absent", "d"));
    // A missing key gives null, not an empty array, unless a default is given; the default then
    // comes back as a one-element array.
    assertNull(p.litParametres("absent"));
    assertArrayEquals(new String[] {"d"}, p.litParametres("absent", "d"));
  }

  @Test
  public void prpRefuseUneLigneMalFormeeOuUnFichierAbsent() throws Exception
  {
    // No '=', an empty key and an empty value are each rejected as malformed.
    for (String ligne : new String[] {"sans egal", "=valeur", "cle="})
    {
      try
      {
        // The valid first line shows that the error comes from the bad line, not from the file as
        // a whole.
        new ParametresPRP(ecrit("a=1\n" + ligne + "\n").getPath());
        fail(ligne);
      }
      catch (ParametresException e)
      {
        assertTrue(e.getMessage(), e.getMessage().contains("mal formé"));
      }
    }
    try
    {
      // A missing file fails in the constructor.
      new ParametresPRP(new File(dossier.getRoot(), "absent.prp").getPath());
      fail();
    }
    catch (ParametresException e)
    {
      assertTrue(e.getMessage().contains("introuvable"));
    }
  }

  @Test
  public void xmlLitParXPathAvecDefautQuandRienNeCorrespond() throws Exception
  {
    Parametres p = new ParametresXML(ecrit(XML).getPath());
    assertEquals("base", p.litParametre("/conf/db/nom"));
    // Attributes are reached with @ in the XPath.
    assertEquals("h1", p.litParametre("/conf/db/@hote"));
    assertArrayEquals(new String[] {"a", "b"}, p.litParametres("/conf/filtre"));
    // The default applies only when the XPath matches nothing.
    assertEquals("d", p.litParametre("/conf/absent", "d"));
    assertNull(p.litParametre("/conf/absent"));
    // un noeud trouvé mais vide donne null, pas le défaut
    assertNull(p.litParametre("/conf/vide", "d"));
  }

  @Test
  public void xmlSignaleUneErreurDeSyntaxeOuDeFichier() throws Exception
  {
    // Built from a stream; an invalid XPath fails at read time, and the message quotes the
    // expression.
    Parametres p = new ParametresXML(new ByteArrayInputStream(XML.getBytes(StandardCharsets.UTF_8)));
    try
    {
      p.litParametre("/conf/[");
      fail();
    }
    catch (ParametresException e)
    {
      assertTrue(e.getMessage().startsWith("Impossible de lire le paramètre '/conf/['"));
    }
    try
    {
      // An unclosed root element fails in the constructor with a parse error.
      new ParametresXML(ecrit("<conf>").getPath());
      fail();
    }
    catch (ParametresException e)
    {
      assertTrue(e.getMessage().startsWith("Erreur d'analyse des données XML"));
    }
  }

  @Test
  public void xmlConfigurationLitModifieEtAplatit() throws Exception
  {
    Configuration c = new XmlConfiguration(ecrit(XML).getPath());
    assertEquals("base", c.litParametre("/conf/db/nom"));
    // Here the second argument names an attribute of the node, not a default as in Parametres.
    assertEquals("h1", c.litParametre("/conf/db", "hote"));
    // A missing path gives an empty string rather than null.
    assertEquals("", c.litParametre("/conf/absent"));
    assertEquals("", c.litParametre("/conf/absent", "hote"));
    // The new value is visible to later reads from the same object; whether the file changes is
    // not checked.
    c.modifieParametre("/conf/db/nom", "autre");
    assertEquals("autre", c.litParametre("/conf/db/nom"));
    try
    {
      // A path that matches nothing cannot be modified.
      c.modifieParametre("/conf/absent", "x");
      fail();
    }
    catch (XmlConfigurationException e)
    {
      assertNotNull(e.getMessage());
    }

    // Keys are element paths from the root joined by dots, so the root name is always part of the
    // key and db.nom does not exist.
    Properties props = XmlConfiguration.xmlToProperties(ecrit(XML).getPath());
    assertEquals("base", props.getProperty("conf.db.nom"));
    assertEquals("5432", props.getProperty("conf.db.port"));
    assertNull(props.getProperty("db.nom"));
    try
    {
      // A missing file raises XmlConfigurationException, caught here through its
      // ConfigurationException supertype.
      XmlConfiguration.xmlToProperties(new File(dossier.getRoot(), "absent.xml").getPath());
      fail();
    }
    catch (ConfigurationException e)
    {
      assertTrue(e instanceof XmlConfigurationException);
    }
  }
}
