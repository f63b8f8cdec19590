/*
 * État d'un évènement vu par les restrictions d'affichage : programmé ou en cours.
 */
package com.normetec.prismandroid.model.evenements.champs.restrictions;

import com.normetec.prismandroid.model.evenements.Evenement;

public final class RestrictionEtatEvenement {

	public enum EtatEvenement {
		PROGRAMME, EN_COURS, INCONNU;

		public String getLabel() {
			return name();
		}
	}

	private RestrictionEtatEvenement() {
	}

	/** Le défaut pour un évènement nul, PROGRAMME s'il est programmé, sinon EN_COURS. */
	public static EtatEvenement getEtatEvenement(final Evenement evenement, final EtatEvenement defaut) {
		if (evenement == null) {
			return defaut;
		}
		return evenement.isProgramme() ? EtatEvenement.PROGRAMME : EtatEvenement.EN_COURS;
	}
}
