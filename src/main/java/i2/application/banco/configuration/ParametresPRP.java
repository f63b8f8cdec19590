/*
 * Loads a key=value text file once, at construction, into a map from each key to the list of its
 * values in file order, and answers lookups from that map. Blank lines and lines starting with '#'
 * are skipped. Any malformed line makes the constructor throw, so an instance only exists if the
 * whole file was read. Single-value reads return the first value found for a key. Array reads
 * return every value for that key.
 */
package i2.application.banco.configuration;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;

public class ParametresPRP implements Parametres
{
  private String fichier;
  /**
   * Maps each key to an ArrayList of String values. A list is only stored after a value has been
   * added to it, so a stored list is never empty.
   */
  private HashMap params;


  public ParametresPRP(String fichier)
    throws ParametresException
  {
    this.fichier = fichier;
    this.params = new HashMap();
    // Parsing runs inside the constructor, so a read or format error stops construction with a
    // ParametresException.
    parseConfiguration();
  }


  private void parseConfiguration()
    throws ParametresException
  {
    BufferedReader merituxPRPFile = null;
    try
    {
      merituxPRPFile = new BufferedReader(new FileReader(this.fichier));
      while( true )
      {
        String ligne;
        if( (ligne = merituxPRPFile.readLine (  )) == null)
        {
          merituxPRPFile.close();
          break;
        }
        // nettoie la ligne
        ligne = ligne.trim();
        // After trim, a line that is only spaces has length 0 and is skipped like an empty one. A
        // '#' only counts as a comment at the start of the trimmed line.
        if ( ligne == null || ligne.length() == 0 || ligne.startsWith("#") )
        {
          continue;
        }

        // recupere la cle et la valeur
        if( ligne.indexOf("=") < 1  || ligne.endsWith("=") )
        {
          throw new ParametresException("fichier de configuration mal formé");
        }
        // The split is made at the first '='. For example, "url = a=b" gives key "url" and value
        // "a=b".
        int posEgal = ligne.indexOf("=");
        String valeur = "";
        String cle = ligne.substring(0, posEgal).trim();
        if( posEgal < ligne.length()-1  )
        {
          valeur = ligne.substring(posEgal+1, ligne.length()).trim();
        }

        // recupere les parametres deja trouve
        ArrayList al;
        // A key seen again keeps its earlier values. For example, "h=x" followed by "h=y" stores
        // [x, y] under "h".
        if ( this.params.get( cle ) != null )
        {
          al = (ArrayList) this.params.get( cle );
        }
        else
        {
          // la cle n'existe pas, on cree la liste vide
          al = new ArrayList(  );
        }

        // ajoute la valeur a la liste et met a jour la cle
        al.add( valeur );
        this.params.put(cle, al);
      }
    }
    catch ( FileNotFoundException e )
    {
      throw new ParametresException( new StringBuffer("Fichier de configuration '")
                                        .append(this.fichier)
                                        .append("' introuvable")
                                        .toString() );
    }
    catch ( Exception e )
    {
      throw new
        ParametresException( new StringBuffer(
                                    "Erreur lors de la lecture du fichier de configuration '")
                                        .append(this.fichier)
                                        .append("' ")
                                        .append(e.getMessage())
                                        .toString() );
    }
    finally
    {
      // A malformed line or a read error leaves the loop early: the file is released all the same.
      try
      {
        if ( merituxPRPFile != null ) merituxPRPFile.close();
      }
      catch ( Exception ignore )
      {
      }
    }
  }


  /**
   * Retourne la valeur du parametre dont le nom est pr_prs
   *
   * <code>null</code> si le parametre n'existe pas ou qu'aucun parametre 
   * n'a pu &ecirc;tre lu
   *
   * @param    pr_prs              le chemin du param&egrave;tre a lire
   *
   * @return   String le pramame&egrave;tre ou <code>null</code>
   *
   */
  public String litParametre(String pr_prs)
    throws ParametresException
  {
    return litParametre( pr_prs, null );
  }


  /**
   * Retourne la valeur du parametre dont le nom est pr_prs
   * 
   * @param    pr_prs              le chemin du param&egrave;tre a lire 
   * @param    pr_valeurDefaut     valeur par defaut du parametre
   * 
   * @return   String le param&egrave;tre 
   * 
   */
  public String litParametre(String pr_prs, String pr_valeurDefaut)
    throws ParametresException
  {
    // Returns the first value read for the key. If the key is absent, the default is returned
    // instead (null for the one-argument form).
    if (this.params.get( pr_prs ) != null )
    {
      ArrayList al = (ArrayList) this.params.get( pr_prs );
      // la cle existe, verifie que la liste n'est pas vide
      if( al.size() > 0 )
      {
        return (String)al.get( 0 );
      }
    }

    return pr_valeurDefaut;
  }


  /**
   * Retourne le tableau des parametres dont le nom est pr_prs
   * 
   * @param    pr_prs              le chemin du param&egrave;tre a lire 
   * 
   * @return  les pramames&egrave;tres String[]
   * 
   */
  public String[] litParametres(String pr_prs)
    throws ParametresException
  {
    return litParametres( pr_prs, null );
  }


  /**
   * Retourne le tableau des parametres dont le nom est pr_prs 
   * 
   * @param    pr_prs              le chemin du param&egrave;tre a lire 
   * @param    pr_valeurDefaut     valeur par defaut du parametre
   * 
   * @return   les pramames&egrave;tres String[]
   * 
   */
  public String[] litParametres(String pr_prs, String pr_valeurDefaut)
    throws ParametresException
  {
    // A non-null default is wrapped in a one-element array. With no default the method returns
    // null for an unknown key.
    String defaut[] = null;

    if ( pr_valeurDefaut != null )
    {
      defaut =  new String[1];
      defaut[0] = pr_valeurDefaut;
    }

    if ( this.params.get( pr_prs ) != null )
    {
      ArrayList al = (ArrayList) this.params.get( pr_prs );
      // la cle existe, verifie que la liste n'est pas vide
      if( al.size() > 0 )
      {
        // The values are copied into a new array in file order, so changing the result does not
        // alter the stored list.
        String valeurs[] = new String[al.size()];
        for( int i=0; i<al.size(); i++ )
        {
          valeurs[i] = ((String)al.get( i ));
        }

        return valeurs;
      }
    }

    return defaut;
  }
}
