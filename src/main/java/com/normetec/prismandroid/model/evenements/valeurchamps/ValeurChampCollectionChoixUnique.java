/*
 * Choix unique dans une liste : le code choisi.
 */
package com.normetec.prismandroid.model.evenements.valeurchamps;

public class ValeurChampCollectionChoixUnique extends ValeurChamp {

	private static final long serialVersionUID = 1L;
	private final String valeur;

	public ValeurChampCollectionChoixUnique(final String valeur) {
		this.valeur = valeur;
	}

	public String getValeur() {
		return valeur;
	}
}
