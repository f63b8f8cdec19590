/*
 * Droits du profil sur les natures d'évènements. Un raccourci compte pour sa nature ; un profil ou
 * une nature absents ne donnent aucun droit.
 */
package com.normetec.prismandroid.vue.util;

import com.normetec.prismandroid.model.Profil;
import com.normetec.prismandroid.model.evenements.Nature;
import com.normetec.prismandroid.model.evenements.NatureOuRaccourci;
import com.normetec.prismandroid.model.evenements.RaccourciNature;
import com.normetec.prismandroid.service.identification.IdentificationControleurFactory;

public final class ProfilUtils {

	private ProfilUtils() {
	}

	/**
	 * Takes the profile as an argument, unlike the two methods below, which read the
	 * identification controller's profile. A RaccourciNature is replaced by its Nature first, so a
	 * shortcut is allowed when its nature's code is in naturesCreation, even if the shortcut's own
	 * code is not.
	 */
	public static boolean peutCreerEvenement(final Profil profil, final NatureOuRaccourci natureOuRaccourci) {
		final NatureOuRaccourci nature = natureOuRaccourci instanceof RaccourciNature
				? ((RaccourciNature) natureOuRaccourci).getNature() : natureOuRaccourci;
		// The null checks come first, so a null profile or a null nature, including a shortcut
		// that has no nature, returns false before any set lookup.
		return profil != null && nature != null && profil.getNaturesCreation().contains(nature.getCode());
	}

	public static boolean peutCloturerEvenement(final Nature nature) {
		final Profil profil = IdentificationControleurFactory.getInstance().getProfilPourScoop();
		return profil != null && nature != null && profil.getNaturesCloture().contains(nature.getCode());
	}

	public static boolean peutModifierEvenement(final Nature nature) {
		final Profil profil = IdentificationControleurFactory.getInstance().getProfilPourScoop();
		return profil != null && nature != null && profil.getNaturesModification().contains(nature.getCode());
	}
}
