/*
 * Ce que l'utilisateur choisit pour créer un évènement : une nature, ou un raccourci vers une
 * nature et l'une de ses descriptions. Tous deux ont un code et un libellé.
 */
package com.normetec.prismandroid.model.evenements;

import java.io.Serializable;

public abstract class NatureOuRaccourci implements Serializable {

	private static final long serialVersionUID = 1L;
	private final String code;
	private final String label;

	protected NatureOuRaccourci(final String code, final String label) {
		this.code = code;
		this.label = label;
	}

	public String getCode() {
		return code;
	}

	public String getLabel() {
		return label;
	}
}
