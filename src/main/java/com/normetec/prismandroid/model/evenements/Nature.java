/*
 * Nature d'évènement du référentiel : code, libellé, rang d'affichage et champ de description,
 * dont les valeurs sont les descriptions possibles.
 */
package com.normetec.prismandroid.model.evenements;

import com.normetec.prismandroid.model.evenements.champs.Champ;

public class Nature extends NatureOuRaccourci {

	private static final long serialVersionUID = 1L;
	private final int indice;
	private final Champ description;

	public Nature(final String code, final String label, final int indice, final Champ description) {
		super(code, label);
		this.indice = indice;
		this.description = description;
	}

	public int getIndice() {
		return indice;
	}

	public Champ getDescription() {
		return description;
	}
}
