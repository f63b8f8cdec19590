/*
 * Erreur de lecture d'une configuration par un objet Parametres.
 */
package i2.application.banco.configuration;

public class ParametresException extends Exception
{
  public ParametresException(String message)
  {
    super(message);
  }
}
