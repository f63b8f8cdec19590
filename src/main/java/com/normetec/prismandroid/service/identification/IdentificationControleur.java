/*
 * Ce que l'identification donne à l'application : le profil de l'utilisateur pour la tablette et
 * les données métier.
 */
package com.normetec.prismandroid.service.identification;

import com.normetec.prismandroid.model.Profil;

import java.util.Map;

public class IdentificationControleur {

	private Profil profilPourScoop;
	private Map<String, Object> donneesMetiers;

	public Profil getProfilPourScoop() {
		return profilPourScoop;
	}

	public void setProfilPourScoop(final Profil profilPourScoop) {
		this.profilPourScoop = profilPourScoop;
	}

	public Map<String, Object> getDonneesMetiers() {
		return donneesMetiers;
	}

	public void setDonneesMetiers(final Map<String, Object> donneesMetiers) {
		this.donneesMetiers = donneesMetiers;
	}
}
