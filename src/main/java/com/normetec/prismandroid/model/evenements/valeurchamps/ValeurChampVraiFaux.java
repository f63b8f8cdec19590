/*
 * Case vrai/faux.
 */
package com.normetec.prismandroid.model.evenements.valeurchamps;

public class ValeurChampVraiFaux extends ValeurChamp {

	private static final long serialVersionUID = 1L;
	/**
	 * ScoopUtils.getChampEvenement turns this into "1" for true and "0" for false;
	 * MetierCommun.estDDP reads it directly.
	 */
	private final boolean valeur;

	public ValeurChampVraiFaux(final boolean valeur) {
		this.valeur = valeur;
	}

	public boolean isValeur() {
		return valeur;
	}
}
