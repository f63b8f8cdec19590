/*
 * Réponse du serveur : les entrées de la main courante.
 */
package com.normetec.prismandroid.model.echanges;

import java.io.Serializable;
import java.util.List;

public class MainCouranteReponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Public fields with no checks, so date and valeur hold whatever the sender put in.
	 */
	public static class EntreeDeMainCourante implements Serializable {
		private static final long serialVersionUID = 1L;
		public long date;
		public String valeur;
	}

	/**
	 * Null until setValeurs is called; the setter keeps the caller's list rather than a copy.
	 */
	private List<EntreeDeMainCourante> valeurs;

	public List<EntreeDeMainCourante> getValeurs() {
		return valeurs;
	}

	public void setValeurs(final List<EntreeDeMainCourante> valeurs) {
		this.valeurs = valeurs;
	}
}
