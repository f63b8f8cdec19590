/*
 * Un enregistrement de restriction "cle=valeur;cle=valeur", par exemple
 * "nom=etat;type=etatEvenement;valeur=PROGRAMME;operateur=different". Une entrée sans '=' rend
 * l'enregistrement invalide.
 */
package com.normetec.prismandroid.model.evenements.champs.restrictions;

import java.util.HashMap;
import java.util.Map;

public final class RestrictionDefinition {

	private final Map<String, String> entrees = new HashMap<String, String>();

	public RestrictionDefinition(final String enregistrement) {
		for (final String entree : enregistrement.split(";")) {
			if (entree.trim().isEmpty()) {
				continue;
			}
			final int egal = entree.indexOf('=');
			if (egal < 0) {
				throw new IllegalArgumentException("Entrée sans '=' : " + entree);
			}
			entrees.put(entree.substring(0, egal).trim(), entree.substring(egal + 1).trim());
		}
	}

	/** La valeur de la clé, null si elle est absente. */
	public String get(final String cle) {
		return entrees.get(cle);
	}
}
