/*
 * Élément de l'application désigné par son identifiant.
 */
package com.normetec.prismandroid.model;

import java.io.Serializable;

public class Circuit implements Serializable {

	private static final long serialVersionUID = 1L;
	private final int id;

	public Circuit(final int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
