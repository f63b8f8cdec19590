/*
 * Un code de nature et une description : l'entrée du référentiel de la tablette.
 */
package com.normetec.prismandroid.model.evenements;

import java.io.Serializable;
import java.util.Objects;

public class NatureEtDescription implements Serializable {

	private static final long serialVersionUID = 1L;
	private final String codeNature;
	private final String description;

	public NatureEtDescription(final String codeNature, final String description) {
		this.codeNature = codeNature;
		this.description = description;
	}

	public String getCodeNature() {
		return codeNature;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Two instances are equal when both the code and the description match, with nulls compared
	 * through Objects.equals, so a pair of nulls equals another pair of nulls.
	 */
	@Override
	public boolean equals(final Object autre) {
		if (!(autre instanceof NatureEtDescription)) {
			return false;
		}
		final NatureEtDescription n = (NatureEtDescription) autre;
		return Objects.equals(codeNature, n.codeNature) && Objects.equals(description, n.description);
	}

	/**
	 * Built from the same two fields as equals, so equal pairs hash alike; two ("A", "B")
	 * instances fall into one HashSet entry.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(codeNature, description);
	}
}
