/*
 * Static string helpers: truncation, null-to-empty substitution, substring replacement, and token
 * splitting with trimming. Two more helpers are built on replacement: one builds an XML element
 * and one doubles quotes for SQL text. remplace is the shared engine for creeElementXML and
 * escapeSQL. Its behaviour on null or empty input is to return that input unchanged, and both
 * callers inherit it. No state is held, and the private constructor keeps the class from being
 * instantiated.
 */
package i2.application.banco.messagerie.util;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Boite à outils pour la manipulation de chaines de caractères.
 */

public class TexteUtil {
    /**
     * Constructeur de la classe.
     */

    private TexteUtil() {
        super();
    }

    /**
     * Fournit une chaine de caractères tronquée à la longueur donnée. Si
     * la chaine d'entrée est nulle, ne dépasse pas la longueur, ou si la
     * longueur n'est pas positive, elle est fournie telle quelle.
     *
     * @param chaine La chaine de caractères à tronquer.
     * @param longueur La longueur maximale à fournir.
     * @return La chaine de caractères tronquée.
     */

    public static String coupeTexte (String chaine, int longueur) {
        // A zero or negative length turns truncation off instead of giving an empty string. For
        // example, coupeTexte("abcdef", 0) returns "abcdef".
        if (longueur <= 0) {
            return chaine;
        } else if ((chaine != null) && (chaine.length() > longueur)) {
            // substring(0, longueur) keeps exactly longueur characters, so coupeTexte("abcdef", 4)
            // gives "abcd". The null test in the condition lets a null input with a positive
            // length fall through to the last branch.
            return chaine.substring(0, longueur);
        } else {
            return chaine;
        }
    }

    /**
     * Fabrique une déclaration d'élément XML, contenant éventuellement une
     * valeur.
     *
     * @param element Le nom de l'élément.
     * @param valeur La valeur associée.
     * @return L'élément et sa valeur au format XML.
     */

    public static String creeElementXML (String element,
                                         String valeur) {

        // The result is built in one buffer: the opening tag, then either a self-closing end or
        // the escaped value followed by the closing tag. The element name is inserted as given,
        // with no escaping. For example, ("nom", "a<b&c") gives <nom>a&lt;b&amp;c</nom>, and
        // ("nom", "") gives <nom />.
        StringBuffer sb = new StringBuffer();

        // Charge l'élément ouvrant

        sb.append(new StringBuffer("<").append(element).toString());

        // Si la valeur est vide, on referme par (" />")
        // permettant de se passer de l'élément fermant

        if ((valeur == null) || (valeur.length() == 0)) {
            sb.append(" />");
        } else {

            // L'élément porte en valeur la chaine fournie

            sb.append(">");

            // Remplace les esperluettes, les crochets ouvrants et les
            // crochets fermants si nécessaire

            valeur = remplace(valeur, "&", "&amp;");
            valeur = remplace(valeur, "<", "&lt;");
            // Only ampersands, first, and angle brackets are replaced; every other character of
            // the value passes through unchanged.
            valeur = remplace(valeur, ">", "&gt;");

            sb.append(valeur);

            // Charge l'élément fermant à la suite de la valeur

            sb.append(new StringBuffer("</")
                      .append(element)
                      .append(">")
                      .toString()
                      );

        }

        // Retourne l'élément au format XML

        return sb.toString();

    }

    /**
     * Permet d'échapper une chaine de caractères : remplace les ' en ''
     * (utilisation dans les requêtes SQL : la chaine L'ESSAI devient
     * L''ESSAI).
     *
     * @param chaine: la chaine de caractères à échapper
     * @return La chaine de caractères mise en forme
     */

    public static String escapeSQL (String chaine) {
        // Each single quote becomes two, so L'ESSAI becomes L''ESSAI. A null string comes back as
        // null through remplace.
        return remplace(chaine,"'","''");
    }

    /**
     * Généralisation de la méthode <CODE>String.replace</CODE>.
     * Remplace toutes les occurrences d'une sous-chaine de caractères par
     * une autre sous-chaine dans une chaine donnée.
     *
     * @param chaineOriginale La chaine de caractères originale.
     * @param recherchee La chaine de caractères à remplacer.
     * @param remplacante La chaine de caractères pour remplacer.
     * @return La chaine de caractères modifiée.
     */

    public static String remplace (String chaineOriginale,
                                   String recherchee,
                                   String remplacante) {
        // When there is nothing to replace, the very same instance is returned, so null, empty or
        // match-free input never produces a new object.
        if ((chaineOriginale == null)
            || (chaineOriginale.length() == 0)
            || (chaineOriginale.indexOf(recherchee) == -1)) {
            return chaineOriginale;
        }

        StringBuffer sb = new StringBuffer();

        int positionIdentique = 0;
        int positionSuivante = 0;

        // The scan runs left to right, and each search starts just past the previous match.
        // Replaced text is therefore never rescanned, and occurrences do not overlap: replacing
        // "aa" by "b" in "aaa" gives "ba".
        while ((positionSuivante = chaineOriginale.indexOf(recherchee,
                                                           positionIdentique))
               != -1) {

            sb.append(chaineOriginale.substring(positionIdentique,
                                                positionSuivante));
            sb.append(remplacante);
            // The position moves past the whole matched text, not one character, which is what
            // keeps matches from overlapping.
            positionIdentique = positionSuivante + recherchee.length();

        }

        // This copies the tail after the last match. When the string ends with a match, the tail
        // is an empty substring.
        sb.append(chaineOriginale.substring(positionIdentique,
                                            chaineOriginale.length()));
        return sb.toString();

    }

    /**
     * Scinde une chaine de caractères en une suite de sous-chaines
     * séparées dans la chaine d'origine par un ou plusieurs séparateurs.
     * Les sous-chaines sont automatiquement "trimées" pour éliminer les
     * blancs au début et à la fin.
     *
     * @param chaine La chaine à scinder.
     * @param sep Une chaine donnant la liste des séparateurs.
     * @return Le tableau de sous-chaines.
     */

    public static String[] splitTrim (String chaine, String sep) {
        // Null or empty input gives null rather than an empty array, so callers must test the
        // result for null.
        if ((chaine == null) || (chaine.length() == 0)) {
            return null;
        }

        // On utilise une fonction standard

        StringTokenizer tok = new StringTokenizer(chaine, sep);
        ArrayList v = new ArrayList();

        // StringTokenizer treats every character of sep as a delimiter and returns no empty token
        // between adjacent delimiters. For example, " a , ,b " split on "," gives " a ", " " and
        // "b ", which trim to "a", "" and "b".
        while(tok.hasMoreElements()) {

            // Ramène la sous-chaine par troncature s'il reste
            // des blancs au début ou à la fin

            String sousChaine = tok.nextToken().trim();

            // On ne prend pas les sous-chaines vides

            if ((sousChaine != null) && (sousChaine.length() != 0)) {
                // Tokens made only of blanks are empty after trim and are dropped here, so the
                // example above yields {"a", "b"}.
                v.add(sousChaine);
            }

        }

        // S'il n'y a aucun élément dans la liste, on ne
        // retourne tout simplement pas de tableau

        if (v.size() == 0) {
            // A string made only of separators or blanks also returns null, the same as empty
            // input.
            return null;
        }

        // On recopie les éléments dans le tableau

        String[] elements = new String[v.size()];
        // The untyped list holds Objects, hence the cast back to String while copying.
        for (int i = 0; i < v.size(); i++) {
            elements[i] = (String)v.get(i);
        }

        return elements;

    }

    /**
     * Substitue une chaine de caractères vide si besoin,
     * pour ne pas avoir à manipuler systématiquement
     * une référence nulle.
     *
     * @param chaine La chaine à examiner
     * @return La chaine ou une nouvelle chaine vide
     * si la chaine d'origine est nulle.
     */

    public static String videSiNul (String chaine) {
        // Never returns null: a null argument gives an empty string, and any other reference is
        // returned as is.
        if (chaine != null) {
            return chaine;
        } else {
            return "";
        }
    }

}
