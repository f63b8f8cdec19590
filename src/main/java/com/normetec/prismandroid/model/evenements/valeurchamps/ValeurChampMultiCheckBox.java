/*
 * Cases à cocher : les codes cochés.
 */
package com.normetec.prismandroid.model.evenements.valeurchamps;

import java.util.List;

public class ValeurChampMultiCheckBox extends ValeurChamp {

	private static final long serialVersionUID = 1L;
	private final List<String> valeursSelectionnee;

	/**
	 * Keeps the given list itself, not a copy, so later edits by the caller show through
	 * getValeursSelectionnee; null is stored as is.
	 */
	public ValeurChampMultiCheckBox(final List<String> valeursSelectionnee) {
		this.valeursSelectionnee = valeursSelectionnee;
	}

	public List<String> getValeursSelectionnee() {
		return valeursSelectionnee;
	}
}
