/*
 * Texte libre.
 */
package com.normetec.prismandroid.model.evenements.valeurchamps;

public class ValeurChampTexte extends ValeurChamp {

	private static final long serialVersionUID = 1L;
	private final String valeur;

	/**
	 * Any string is kept as given, null included; ScoopUtils.getChampEvenement returns it
	 * unchanged.
	 */
	public ValeurChampTexte(final String valeur) {
		this.valeur = valeur;
	}

	public String getValeur() {
		return valeur;
	}
}
