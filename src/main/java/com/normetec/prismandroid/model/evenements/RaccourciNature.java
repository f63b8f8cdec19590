/*
 * Raccourci de création : une nature et le rang de la description qu'il choisit.
 */
package com.normetec.prismandroid.model.evenements;

public class RaccourciNature extends NatureOuRaccourci {

	private static final long serialVersionUID = 1L;
	private final Nature nature;
	private final int indexDescription;

	public RaccourciNature(final String code, final String label, final Nature nature, final int indexDescription) {
		super(code, label);
		this.nature = nature;
		this.indexDescription = indexDescription;
	}

	public Nature getNature() {
		return nature;
	}

	public int getIndexDescription() {
		return indexDescription;
	}
}
