/*
 * Donne le contrôleur d'identification de l'application.
 */
package com.normetec.prismandroid.service.identification;

public final class IdentificationControleurFactory {

	/**
	 * Created when the class loads and shared by every caller, so ProfilUtils reads whatever
	 * profile was last set here.
	 */
	private static final IdentificationControleur INSTANCE = new IdentificationControleur();

	private IdentificationControleurFactory() {
	}

	public static IdentificationControleur getInstance() {
		return INSTANCE;
	}
}
