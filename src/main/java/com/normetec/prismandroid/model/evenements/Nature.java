/*
 * Nature d'évènement du référentiel : code, libellé, rang d'affichage et champ de description,
 * dont les valeurs sont les descriptions possibles.
 */
package com.normetec.prismandroid.model.evenements;

import com.normetec.prismandroid.model.evenements.champs.Champ;

import java.io.Serializable;

public class Nature implements NatureOuRaccourci, Serializable {

	private static final long serialVersionUID = 1L;
	private final String code;
	private final String label;
	private final int indice;
	private final Champ description;

	public Nature(final String code, final String label, final int indice, final Champ description) {
		this.code = code;
		this.label = label;
		this.indice = indice;
		this.description = description;
	}

	@Override
	public String getCode() {
		return code;
	}

	@Override
	public String getLabel() {
		return label;
	}

	public int getIndice() {
		return indice;
	}

	public Champ getDescription() {
		return description;
	}
}
