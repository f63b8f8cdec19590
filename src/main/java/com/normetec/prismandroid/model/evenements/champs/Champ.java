/*
 * Champ du référentiel d'une nature, avec la liste de ses valeurs possibles.
 */
package com.normetec.prismandroid.model.evenements.champs;

import java.io.Serializable;
import java.util.List;

public class Champ implements Serializable {

	private static final long serialVersionUID = 1L;
	private final List<String> valeurs;

	public Champ(final List<String> valeurs) {
		this.valeurs = valeurs;
	}

	public List<String> getValeurs() {
		return valeurs;
	}
}
