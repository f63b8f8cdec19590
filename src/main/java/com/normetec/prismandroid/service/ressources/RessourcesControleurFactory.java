/*
 * Donne le contrôleur des ressources de l'application.
 */
package com.normetec.prismandroid.service.ressources;

public final class RessourcesControleurFactory {

	private static final RessourcesControleur INSTANCE = new RessourcesControleur();

	private RessourcesControleurFactory() {
	}

	public static RessourcesControleur getInstance() {
		return INSTANCE;
	}
}
