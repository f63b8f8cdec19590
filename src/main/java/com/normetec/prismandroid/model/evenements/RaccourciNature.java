/*
 * Raccourci de création : une nature et le rang de la description qu'il choisit.
 */
package com.normetec.prismandroid.model.evenements;

import java.io.Serializable;

public class RaccourciNature implements NatureOuRaccourci, Serializable {

	private static final long serialVersionUID = 1L;
	private final String code;
	private final String label;
	private final Nature nature;
	private final int indexDescription;

	public RaccourciNature(final String code, final String label, final Nature nature, final int indexDescription) {
		this.code = code;
		this.label = label;
		this.nature = nature;
		this.indexDescription = indexDescription;
	}

	@Override
	public String getCode() {
		return code;
	}

	@Override
	public String getLabel() {
		return label;
	}

	public Nature getNature() {
		return nature;
	}

	public int getIndexDescription() {
		return indexDescription;
	}
}
