/*
 * Règle de changement de champ telle que le référentiel la décrit ; PrismActionOnChange.parse en
 * recopie les six valeurs.
 */
package com.normetec.prismandroid.model;

import java.io.Serializable;

/**
 * Mutable bean with only the implicit no-argument constructor: all six strings start null and each
 * one is set on its own, so a reader must treat any of them as possibly null.
 */
public class PrismAction implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * No setter checks or trims its argument, so empty or malformed text is kept exactly as given
	 * and handed back unchanged by the matching getter.
	 */
	private String action;
	private String declenchement;
	private String parametreDeclencheur;
	private String parametreDeclenchement;
	private String typeDeclenchement;
	private String parametres;

	public String getAction() {
		return action;
	}

	public void setAction(final String action) {
		this.action = action;
	}

	public String getDeclenchement() {
		return declenchement;
	}

	public void setDeclenchement(final String declenchement) {
		this.declenchement = declenchement;
	}

	public String getParametreDeclencheur() {
		return parametreDeclencheur;
	}

	public void setParametreDeclencheur(final String parametreDeclencheur) {
		this.parametreDeclencheur = parametreDeclencheur;
	}

	public String getParametreDeclenchement() {
		return parametreDeclenchement;
	}

	public void setParametreDeclenchement(final String parametreDeclenchement) {
		this.parametreDeclenchement = parametreDeclenchement;
	}

	public String getTypeDeclenchement() {
		return typeDeclenchement;
	}

	public void setTypeDeclenchement(final String typeDeclenchement) {
		this.typeDeclenchement = typeDeclenchement;
	}

	public String getParametres() {
		return parametres;
	}

	public void setParametres(final String parametres) {
		this.parametres = parametres;
	}
}
