/*
 * Holds one field-change rule copied from a PrismAction and answers questions about it. parse
 * fills every field, the est* predicates compare the stored strings against fixed keywords, and
 * the getters return the raw values or forms derived from them. The class has no setters, so
 * instances are filled only through parse, and the no-argument constructor leaves every field
 * null.
 */
package com.normetec.prismandroid.model;

import com.normetec.prismandroid.MetierCommun;

public class PrismActionOnChange {
	private String champDeclenchement;

	private String typeDeclenchement;
	private String valeurDeclenchement;

	private String valeurDeclencheur;
	private String typeAction;

	private String parametreAction;

	public PrismActionOnChange() {
		super();
	}

	/**
	 * A straight field-by-field copy: no value is trimmed, lower-cased or checked, so the
	 * predicates below compare exactly what the PrismAction returned.
	 */
	public static PrismActionOnChange parse(final PrismAction action) {
		final PrismActionOnChange p = new PrismActionOnChange();
		p.typeAction = action.getAction();
		p.champDeclenchement = action.getDeclenchement();
		p.valeurDeclencheur = action.getParametreDeclencheur();
		p.valeurDeclenchement = action.getParametreDeclenchement();
		p.typeDeclenchement = action.getTypeDeclenchement();
		p.parametreAction = action.getParametres();
		return p;
	}

	/**
	 * Each est* predicate calls equals on its field (typeAction, typeDeclenchement or
	 * parametreAction), so that field must be non-null or a NullPointerException is thrown; the
	 * comparison is case-sensitive.
	 */
	public boolean estAjout() {
		return typeAction.equals("ajouter");
	}

	public boolean estSuggestionPhoto() {
		return typeAction.equals("photo");
	}

	public boolean estHeure() {
		return typeDeclenchement.equals("heure");
	}

	public boolean estCircuit() {
		return typeDeclenchement.equals("circuit");
	}

	public boolean estDelegation() {
		return typeDeclenchement.equals("delegation");
	}

	public boolean estCentre() {
		return typeDeclenchement.equals("centre");
	}

	public boolean estJour() {
		return typeDeclenchement.equals("jour");
	}

	public boolean estMois() {
		return typeDeclenchement.equals("mois");
	}

	public boolean estDateBaseInp() {
		return parametreAction.equals("inp");
	}

	public boolean estDateBaseSta() {
		return parametreAction.equals("sta");
	}

	public boolean estSet() {
		return typeAction.equals("set");
	}

	public boolean estUpdate() {
		return typeAction.equals("update");
	}

	public boolean estCorrespondance() {
		return typeAction.equals("correspondance");
	}

	/**
	 * On convertit la valeur de déclenchement en nombre
	 *
	 * @return la valeur de déclenchement, -1 si elle n'est pas un nombre
	 */
	public int getValeurDeclenchementInt() {
		// Any parse failure yields -1, including a null value or text such as "12a", so a stored
		// "-1" cannot be told apart from invalid text.
		try {
			return Integer.parseInt(valeurDeclenchement);
		} catch (final Exception ex){
			return -1;
		}
	}

	public String getValeurDeclenchement() {
		try {
			return valeurDeclenchement;
		} catch (final Exception ex){
			return "";
		}
	}

	/**
	 * @return la valeur de déclenchement découpée selon ';' (n1;n2;...)
	 */
	public String[] getValeurDeclenchementTableau(final String valeur) {
		try {
			// Splits on ";", so "1;3;5" gives {"1","3","5"}; a null value ends in the catch and
			// gives an empty array.
			return valeurDeclenchement.split(";");
		} catch (final Exception ex){
			return new String[0];
		}
	}

	/**
	 * @return le texte correspondant au nombre(nombre)
	 */
	public String getCorrespondance(final String valeur) {
		// Only the upper-case type "TABLEAU" produces a lookup. parametreAction and
		// valeurDeclenchement are each turned into arrays by MetierCommun.getTableauString and
		// passed with valeur to getCorrespondanceValeurListe; every other type yields "".
		if(typeDeclenchement.equals("TABLEAU")) {
			return MetierCommun.getCorrespondanceValeurListe(valeur, MetierCommun.getTableauString(parametreAction), MetierCommun.getTableauString(valeurDeclenchement));
		}
		return "";
	}

	public String getValeurDeclencheur() {
		return valeurDeclencheur;
	}

	public String getChampDeclenchement() {
		return champDeclenchement;
	}

	public String getParametreAction() {
		return parametreAction;
	}
}
