/*
 * Erreur d'ouverture, de lecture ou de modification d'une Configuration.
 */
package i2.application.banco.configuration;

public class ConfigurationException extends Exception
{
  public ConfigurationException(String message)
  {
    super(message);
  }
}
