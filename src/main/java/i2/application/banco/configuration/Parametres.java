/*
 * Contrat de lecture des paramètres d'une configuration, implémenté par ParametresPRP (fichier
 * cle=valeur) et ParametresXML (chemins XPath).
 */
package i2.application.banco.configuration;

public interface Parametres
{
  /**
   * Retourne la valeur du paramètre, <code>null</code> s'il n'existe pas.
   */
  public String litParametre(String chemin)
    throws ParametresException;


  /**
   * Retourne la valeur du paramètre, ou la valeur par défaut s'il n'existe pas.
   */
  public String litParametre(String chemin, String valeurDefaut)
    throws ParametresException;


  /**
   * Retourne toutes les valeurs du paramètre, <code>null</code> s'il n'existe pas.
   */
  public String[] litParametres(String chemin)
    throws ParametresException;


  /**
   * Retourne toutes les valeurs du paramètre, ou la valeur par défaut seule s'il n'existe pas.
   */
  public String[] litParametres(String chemin, String valeurDefaut)
    throws ParametresException;
}
