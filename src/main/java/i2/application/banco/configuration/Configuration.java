/*
 * Parent abstrait des configurations modifiables : ouverture, lecture et modification des
 * paramètres. XmlConfiguration en est l'implémentation XML.
 */
package i2.application.banco.configuration;

import java.io.InputStream;

public abstract class Configuration
{
  public abstract String litParametre(String chemin);


  public abstract String litParametre(String chemin, String attribut);


  public abstract void modifieParametre(String chemin, String valeur)
    throws ConfigurationException;


  public abstract void ouvrirConfiguration(InputStream is)
    throws ConfigurationException;


  public abstract void ouvrirConfiguration(String fichier)
    throws ConfigurationException;
}
