/*
 * Droits d'un profil : les codes des natures dont il peut créer, clôturer et modifier les
 * évènements.
 */
package com.normetec.prismandroid.model;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class Profil implements Serializable {

	private static final long serialVersionUID = 1L;
	private final Set<String> naturesCreation;
	private final Set<String> naturesCloture;
	private final Set<String> naturesModification;

	/**
	 * Each collection is copied into its own HashSet, so duplicates collapse, order is dropped and
	 * later changes to the caller's collections do not reach the profile; a null argument makes
	 * the copy throw NullPointerException.
	 */
	public Profil(final Collection<String> naturesCreation, final Collection<String> naturesCloture,
			final Collection<String> naturesModification) {
		this.naturesCreation = new HashSet<String>(naturesCreation);
		this.naturesCloture = new HashSet<String>(naturesCloture);
		this.naturesModification = new HashSet<String>(naturesModification);
	}

	/**
	 * Returns the internal set itself, so a caller adding or removing codes changes this profile's
	 * rights; the other two getters work the same way.
	 */
	public Set<String> getNaturesCreation() {
		return naturesCreation;
	}

	public Set<String> getNaturesCloture() {
		return naturesCloture;
	}

	public Set<String> getNaturesModification() {
		return naturesModification;
	}
}
