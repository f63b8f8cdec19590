/*
 * Parses XML configuration from a file or stream into a DOM document when the object is built, and
 * answers XPath lookups on it through Jaxen. The constructor first checks that the Jaxen DOM
 * classes can be loaded, then parses with external entity resolution turned off. litParametres
 * selects every node matching the path and collects the value of each node's last child.
 * litParametre takes the first entry of that array. Every failure is turned into a
 * ParametresException carrying a French message.
 */
package i2.application.banco.configuration;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.jaxen.JaxenException;
import org.jaxen.dom.DOMXPath;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class ParametresXML implements Parametres
{
  /**
   * Set once by parseDocument and only read afterwards by selectNodes.
   */
  private Document document;


  public ParametresXML(InputStream is) 
    throws ParametresException
  {
    parseDocument(is );
  }


  public ParametresXML(String fichier) 
    throws ParametresException
  {
    InputStream is = null;
    try
    {
      // The file is opened here, so a missing file is reported as not found before any XML parsing
      // starts.
      is = new FileInputStream(fichier);
      parseDocument(is );
    }
    catch( FileNotFoundException e )
    {
      throw new ParametresException( new StringBuffer("Fichier de configuration non trouvé (")
                                    .append(fichier)
	                            .append(")")
                                    .toString() ); 
    }
    finally
    {
      // The file is released whether parsing succeeded or failed.
      try
      {
        if ( is != null ) is.close();
      }
      catch ( IOException ignore )
      {
      }
    }
  }


  private void parseDocument(InputStream is) 
    throws ParametresException
  {
    // Checks that Jaxen can be loaded before parsing. Without Jaxen, the later DOMXPath calls
    // could not run.
    initJXPath();

    try
    {
      // Instancie un parser sans resolution des entites externes
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // setFeature throws ParserConfigurationException if the parser does not support a feature.
      // That exception reaches the generic catch below.
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      DocumentBuilder parser = factory.newDocumentBuilder();
  
      // Analyse les données avec le parser
      this.document = parser.parse(is);
    }
    catch( IllegalArgumentException e )
    {
      throw new ParametresException(
                       new StringBuffer("Données XML invalides:")
                             .append(e.getMessage()).toString() );
    }
    catch( SAXException e )
    {
      throw new ParametresException(
                       new StringBuffer("Erreur d'analyse des données XML:")
                             .append(e.getMessage()).toString() );
    }
    catch( IOException e )
    {
      throw new ParametresException(
                       new StringBuffer("Erreur de lecture des données XML:")
                             .append(e.getMessage()).toString() );
    }
    catch( Exception e )
    {
      throw new ParametresException(
                       new StringBuffer(
                             "Erreur de chargement du fichier de configuration:")
                             .append(e.getMessage()).toString() );
    }
  }


  private void initJXPath() 
    throws ParametresException
  {
    try
    {
      Class.forName("org.jaxen.dom.DOMXPath");
    }
    catch ( ClassNotFoundException ignore )
    {
        throw new ParametresException("Librairie Jaxen pour DOM, requise et non trouvée");
    }
  }


  /**
   * Compiles the XPath expression anew on each call and evaluates it against the whole document.
   * Jaxen syntax or evaluation errors become a ParametresException.
   */
  private List selectNodes(String xpath) 
    throws ParametresException
  {
    try
    {
      // récupère le noeud
      return new DOMXPath(xpath).selectNodes( document );
    }
    catch ( JaxenException e )
    {
      throw new 
        ParametresException(
          new StringBuffer("Impossible de lire les noeuds du fichiers XLM : ")
                                              .append(e.getMessage())
                                              .toString());
    }
  }


  public String litParametre(String chemin)
    throws ParametresException
  {
    return litParametre( chemin, null );
  }


  public String litParametre(String prs, String prsDfv)
    throws ParametresException
  {
    try
    {
      // Errors from litParametres are wrapped again, so the message names this parameter and then
      // repeats the inner message.
      String valeurs[] = litParametres( prs, prsDfv );
      if ( valeurs != null )
      {
        return valeurs[0];
      }
    }
    catch ( Exception e )
    {
      throw new ParametresException(
        new StringBuffer("Impossible de lire le paramètre '")
                          .append(prs)
                          .append("'")
                          .toString()
        + " : " + e.getMessage() );
    }

    return null;
  }


  public String[] litParametres(String chemin)
    throws ParametresException
  {
    return litParametres( chemin, null );
  }


  public String[] litParametres(String chemin, String valDfv)
    throws ParametresException
  {
    String resultat[] = null;
    String defaut[] = null;

    if ( valDfv != null )
    {
      defaut =  new String[1];
      defaut[0] = valDfv;
    }

    try
    {
      // récupère le noeud
      List noeuds = selectNodes(chemin);
      // The default is returned only when no node matches the path.
      if ( noeuds == null || noeuds.size() == 0 )
      {
        return defaut;
      }

      resultat = new String[noeuds.size()];
      for( int i=0; i<noeuds.size(); i++ )
      {
        Node node = (Node) noeuds.get(i);

        // recupere la valeur de la cle
  	if( node.getLastChild() != null )
        {
          // getNodeValue gives the text for a text or CDATA child, but null for an element child.
          resultat[i] = node.getLastChild().getNodeValue();
        }
      }

      // If the first matched node gave no value, the result is null rather than the default. For
      // example, matching an empty <p/> returns null even when a default was given.
      if( resultat[0] == null )
      {
        return null;
      }
    }
    catch ( Exception e )
    {
      throw new ParametresException(
        new StringBuffer("Impossible de lire les paramètres '")
                          .append(chemin)
                          .append("'")
                          .toString()
        +":"+ e.getMessage() );
    }

    return resultat;
  }
}
