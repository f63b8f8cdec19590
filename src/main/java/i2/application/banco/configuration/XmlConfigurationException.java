/*
 * Erreur d'une XmlConfiguration : document illisible, noeud absent ou non modifiable.
 */
package i2.application.banco.configuration;

public class XmlConfigurationException extends ConfigurationException
{
  public XmlConfigurationException()
  {
    super("Erreur de traitement de la configuration XML");
  }
}
