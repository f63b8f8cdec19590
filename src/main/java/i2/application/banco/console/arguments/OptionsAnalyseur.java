/*
 * Analyse les arguments d'un programme console. Chaque option est déclarée sous une clé, une forme
 * courte (-x) et une forme longue (--long) ; une option attend une valeur, donnée dans l'argument
 * suivant ou après ':' (-x:valeur), un commutateur n'en attend pas. Après analyse, getOption et
 * estRenseignee répondent par clé.
 */
package i2.application.banco.console.arguments;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OptionsAnalyseur
{
    private static class Option
    {
        String cle;
        char court;
        String nomLong;
        boolean avecValeur;
        boolean obligatoire;
    }

    private List<Option> options = new ArrayList<Option>();

    /** Valeur de chaque clé renseignée (null pour un commutateur). */
    private HashMap<String, String> valeurs = new HashMap<String, String>();


    public void ajouteOption(String cle, char court, String nomLong)
    {
        ajouteOption(cle, court, nomLong, false);
    }

    public void ajouteOption(String cle, char court, String nomLong, boolean obligatoire)
    {
        ajoute(cle, court, nomLong, true, obligatoire);
    }

    public void ajouteCommutateur(String cle, char court, String nomLong)
    {
        ajoute(cle, court, nomLong, false, false);
    }

    private void ajoute(String cle, char court, String nomLong, boolean avecValeur, boolean obligatoire)
    {
        Option option = new Option();
        option.cle = cle;
        option.court = court;
        option.nomLong = nomLong;
        option.avecValeur = avecValeur;
        option.obligatoire = obligatoire;
        options.add(option);
    }

    private Option cherche(String nom)
    {
        for (Option option : options)
        {
            if (nom.equals("-" + option.court) || nom.equals("--" + option.nomLong))
            {
                return option;
            }
        }
        return null;
    }

    /**
     * Lit les arguments : "-x valeur", "--long valeur", "-x:valeur" (coupé au premier ':').
     *
     * @throws OptionsAnalyseurException OPTION_INCONNUE, OPTION_INVALIDE ou OPTION_MANQUANTE
     */
    public void analyse(String[] args) throws OptionsAnalyseurException
    {
        valeurs.clear();
        for (int i = 0; i < args.length; i++)
        {
            String nom = args[i];
            String valeur = null;
            int deuxPoints = nom.indexOf(':');
            if (deuxPoints > 0)
            {
                valeur = nom.substring(deuxPoints + 1);
                nom = nom.substring(0, deuxPoints);
            }
            Option option = cherche(nom);
            if (option == null)
            {
                throw new OptionsAnalyseurException(OptionsAnalyseurException.OPTION_INCONNUE, args[i]);
            }
            if (option.avecValeur && valeur == null
                && i + 1 < args.length && !args[i + 1].startsWith("-"))
            {
                valeur = args[++i];
            }
            if (option.avecValeur ? (valeur == null || valeur.length() == 0) : valeur != null)
            {
                throw new OptionsAnalyseurException(OptionsAnalyseurException.OPTION_INVALIDE, args[i]);
            }
            valeurs.put(option.cle, valeur);
        }
        for (Option option : options)
        {
            if (option.obligatoire && !valeurs.containsKey(option.cle))
            {
                throw new OptionsAnalyseurException(OptionsAnalyseurException.OPTION_MANQUANTE,
                    "option obligatoire manquante : -" + option.court + " (--" + option.nomLong + ")");
            }
        }
    }

    /** Valeur donnée à l'option, ou null. */
    public String getOption(String cle)
    {
        return valeurs.get(cle);
    }

    /** Vrai quand l'option ou le commutateur a été donné. */
    public boolean estRenseignee(String cle)
    {
        return valeurs.containsKey(cle);
    }
}
