/*
 * Parses an XML configuration into a DOM document, with external entities turned off, and reads or
 * changes node text and attributes through Xalan's XPathAPI. Documents are loaded by the stream or
 * file constructors, or by ouvrirConfiguration after the no-argument constructor. The select
 * methods need that document to be loaded first. The static xmlToProperties flattens a file into
 * dotted keys stored in a single static Properties object. That object is shared by every call and
 * every instance.
 */
package i2.application.banco.configuration;

import java.io.InputStream;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class XmlConfiguration extends Configuration
{
  /**
   * Static and never cleared, so keys from earlier xmlToProperties calls stay in the returned
   * object.
   */
  private static Properties properties = new Properties();
  private Document          document   = null;
  private DocumentBuilderFactory dbf   = null;


  public XmlConfiguration() 
  {
    dbf   = DocumentBuilderFactory.newInstance();
  }

  public XmlConfiguration(InputStream is)
    throws ConfigurationException
  {
    dbf   = DocumentBuilderFactory.newInstance();
    ouvrirConfiguration(is);
  }

  
  public XmlConfiguration(String fichier)
    throws ConfigurationException
  {
    dbf   = DocumentBuilderFactory.newInstance();
    ouvrirConfiguration(fichier);
  }


  // desactive la resolution des entites externes
  private static void desactiveEntitesExternes(DocumentBuilderFactory factory)
    throws ParserConfigurationException
  {
    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
  }


  /**
   * Builds keys by joining element names with dots. For example,
   * <conf><db><host>h</host></db></conf> stores "conf.db.host"="h". Only a node whose only child
   * is a text node stores a value. Text and empty nodes reached by the loop have no children, so
   * they add nothing. Attributes are not read.
   */
  private static void parseNoeudToProperties(Node  n, String currentKey )
  {
    String data;
    NodeList children = n.getChildNodes();
    Node noeud        = children.item(0);
    String pt         = "";
	
    // No leading dot after an empty key; xmlToProperties starts each top node at its own name.
    if( !"".equals(currentKey) )
    {
      pt = ".";
    }
		
    // parse des filles des noeuds
    if( children.getLength() == 1 && noeud.getNodeType() == Node.TEXT_NODE )
    {
      data = noeud.getNodeValue();
      properties.setProperty(currentKey, data);
      return;
    }
		
    for ( int i=0; i < children.getLength(); i++ )
    {
      parseNoeudToProperties(children.item(i), 
                             currentKey + pt + children.item(i).getNodeName() );
    }
  }


  public static Properties xmlToProperties( String filename ) 
    throws ConfigurationException
  {
    try
    {
      DocumentBuilderFactory dbf   = DocumentBuilderFactory.newInstance();
      desactiveEntitesExternes(dbf);
      DocumentBuilder        db    = dbf.newDocumentBuilder();
      Document doc = db.parse(filename);

      NodeList filles = doc.getChildNodes();
      for ( int i=0; i < filles.getLength(); i++ )
      {
        parseNoeudToProperties(filles.item(i), filles.item(i).getNodeName());
      }
    }
    catch( Exception e )
    {
      // Parse and configuration errors are all reported as the same XmlConfigurationException,
      // without the cause.
      throw new XmlConfigurationException();
    }
	
    return properties;
  }


  public String getAttribute (Node noeud, String attribute)
  {
    // The node must be an Element. Any other node type makes the cast fail; no node gives "".
    if (noeud == null)
      return "";
    return( ((Element)noeud).getAttribute(attribute) );
  }


  public String litParametre(String xpath)
  {
    Node noeud = selectNode(xpath);
    // Gives "" when the path matches nothing, or when the last child is not text, because
    // nodeGetValue catches the failure.
    return( nodeGetValue(noeud) );
  }


  public String litParametre(String xpath, String attr)
  {
    Node noeud = selectNode(xpath);
    return( getAttribute(noeud, attr) );
  }


  public void modifieParametre(String xpath, String value)
    throws ConfigurationException
  {
    try
    {
      // Changes only the in-memory document. A missing node or a non-text last child ends up in
      // the catch.
      Node noeud = selectNode(xpath);
      ((Text)noeud.getLastChild()).setNodeValue(value);
    }
    catch( Exception e )
    {
      throw new XmlConfigurationException();
    }
  }


  public String nodeGetValue (Node noeud)
  {
    try
    {
      // A null node throws NullPointerException and an element child throws ClassCastException.
      // Both are caught and turned into "".
      return ((Text)noeud.getLastChild()).getNodeValue();
    }
    catch (Exception e)
    {
      return "";
    }
  }


  public void ouvrirConfiguration(InputStream is)
    throws ConfigurationException
  {
    try
    {
      // The entity features are set again on the shared factory for every open, then a new builder
      // is made from it.
      desactiveEntitesExternes(dbf);
      DocumentBuilder db = dbf.newDocumentBuilder();
      document           = db.parse(is);
    }
    catch ( Exception e )
    {
      throw new XmlConfigurationException();
    }
  }

	
  public void ouvrirConfiguration(String fichier)
    throws ConfigurationException
  {
    try
    {
      desactiveEntitesExternes(dbf);
      DocumentBuilder db = dbf.newDocumentBuilder();
      document           = db.parse(fichier);
    }
    catch ( Exception e )
    {
      throw new XmlConfigurationException();
    }
  }


  public Node selectNode (String xpath)
  {
    try
    {
      // Returns only the first match in document order. A bad expression gives null instead of an
      // exception.
      return ( XPathAPI.selectSingleNode(document, xpath) );
    }
    catch (Exception e)
    {
      return null;
    }
  }


  public NodeList selectNodes (String xpath)
  {
    try
    {
      return (XPathAPI.selectNodeList(document, xpath));
    }
    catch (Exception e)
    {
      return null;
    }
  }
}
