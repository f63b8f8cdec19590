/*
 * Outils de présentation des évènements.
 */
package com.normetec.prismandroid.vue.util;

import com.normetec.prismandroid.model.evenements.Evenement;

public final class PrismUtils {

	private PrismUtils() {
	}

	/** Vrai quand l'évènement a une main courante, donc une intervention associée. */
	public static boolean aInterventionAssociee(final Evenement evenement) {
		return evenement.getMainCourante() != null;
	}
}
