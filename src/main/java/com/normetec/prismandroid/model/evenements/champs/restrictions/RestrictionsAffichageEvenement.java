/*
 * Decides whether an event is shown by checking it against a textual list of restrictions. parser
 * turns the text into Definition objects, and estAffiche requires every Definition to pass
 * estValidee. estValidee compares the values read from the event through a Source with the values
 * listed in the restriction. A Source can wrap an Evenement or be supplied directly by the caller.
 */
package com.normetec.prismandroid.model.evenements.champs.restrictions;

import com.normetec.prismandroid.MetierCommun;
import com.normetec.prismandroid.model.evenements.Evenement;
import com.normetec.prismandroid.model.evenements.valeurchamps.ValeurChamp;
import com.normetec.prismandroid.model.evenements.valeurchamps.ValeurChampCollectionChoixUnique;
import com.normetec.prismandroid.model.evenements.valeurchamps.ValeurChampMultiCheckBox;
import com.normetec.prismandroid.model.evenements.valeurchamps.ValeurChampTexte;
import com.normetec.prismandroid.model.evenements.valeurchamps.ValeurChampVraiFaux;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RestrictionsAffichageEvenement {
	/**
	 * Records are separated by ":" and the values inside a valeur entry by ","; the CLE_ keys name
	 * the entries read from each record through RestrictionDefinition.
	 */
	private static final String SEPARATEUR_RESTRICTIONS = ":";
	private static final String SEPARATEUR_VALEURS = ",";
	private static final String CLE_NOM = "nom";
	private static final String CLE_VALEUR = "valeur";
	private static final String CLE_TYPE = "type";
	private static final String CLE_OPERATEUR = "operateur";
	private static final String OPERATEUR_DIFFERENT = "different";

	public static final String ETAT_NON_PROGRAMME = "NON_PROGRAMME";
	/**
	 * Event states are reduced to either this label or ETAT_NON_PROGRAMME before any comparison.
	 */
	public static final String ETAT_PROGRAMME = RestrictionEtatEvenement.EtatEvenement.PROGRAMME.getLabel();

	private RestrictionsAffichageEvenement() {
		// classe utilitaire
	}

	public static List<Definition> parser(final String texte) {
		final List<Definition> definitions = new ArrayList<>();
		// Null or blank text yields an empty list, which estAffiche treats as no restriction, so
		// the event is shown.
		if (texte == null || texte.trim().isEmpty()) {
			return definitions;
		}
		for (final String enregistrement : texte.split(SEPARATEUR_RESTRICTIONS)) {
			if (enregistrement.trim().isEmpty()) {continue;}
			final RestrictionDefinition definition;
			// A record that RestrictionDefinition rejects with a RuntimeException is skipped, as
			// is one without a nom, so a malformed record never hides the event.
			try {
				definition = new RestrictionDefinition(enregistrement);
			} catch (final RuntimeException exception) {
				continue;
			}
			final String nom = definition.get(CLE_NOM);
			if (nom == null || nom.isEmpty()) {continue;}
			final String valeurs = definition.get(CLE_VALEUR);
			final List<String> listeValeurs = new ArrayList<>();
			if (valeurs != null && !valeurs.isEmpty()) {
				// Empty pieces are dropped, so "a,,b" gives ["a","b"]; a missing valeur gives an
				// empty list.
				for (final String valeur : valeurs.split(SEPARATEUR_VALEURS)) {
					if (!valeur.isEmpty()) {
						listeValeurs.add(valeur);
					}
				}
			}
			// Only the exact operator "different" negates the rule; a missing or any other
			// operator means equality.
			final boolean egal = !OPERATEUR_DIFFERENT.equals(definition.get(CLE_OPERATEUR));
			definitions.add(new Definition(nom, definition.get(CLE_TYPE), egal, listeValeurs));
		}
		return definitions;
	}

	public static boolean estAffiche(
		final String texte,
		final Evenement evenement) {
		return estAffiche(texte, source(evenement));
	}

	private static Source source(final Evenement evenement) {
		return new Source() {
			@Override
			public RestrictionEtatEvenement.EtatEvenement getEtat() {
				// A state that cannot be determined falls back to INCONNU, which getEtatAffichage
				// maps to ETAT_NON_PROGRAMME.
				return RestrictionEtatEvenement.getEtatEvenement(evenement, RestrictionEtatEvenement.EtatEvenement.INCONNU);
			}

			@Override
			public ValeurChamp getValeurChamp(final String nomChamp) {
				try {
					return MetierCommun.getValeurChamp(evenement, nomChamp);
				} catch (final Exception exception) {
					return null;
				}
			}
		};
	}

	public static boolean estAffiche(
		final String texte,
		final Source source) {
		// Stops at the first failing definition, so every definition must pass for the event to be
		// shown.
		for (final Definition definition : parser(texte)) {
			if (!estValidee(definition, source)) {
				return false;
			}
		}
		return true;
	}

	static List<String> getValeursEvenement(
		final Definition definition,
		final Source source) {
		if (definition.estEtatEvenement()) {
			return Collections.singletonList(getEtatAffichage(source.getEtat()));
		}
		return getValeursSelectionnees(source.getValeurChamp(definition.getNom()));
	}

	static List<String> getValeursRestriction(final Definition definition) {
		if (!definition.estEtatEvenement()) {
			return definition.getValeurs();
		}
		final List<String> valeurs = new ArrayList<>();
		for (final String valeur : definition.getValeurs()) {
			valeurs.add(getEtatAffichage(valeur));
		}
		return valeurs;
	}

	static boolean estValidee(
		final Definition definition,
		final Source source) {
		final List<String> valeursEvenement = getValeursEvenement(definition, source);
		final List<String> valeursRestriction = getValeursRestriction(definition);
		boolean correspondance = false;
		// Matching any single event value is enough. For example, with egal true and restriction
		// ["1"], a true VraiFaux field gives ["1"], so the rule passes; with operator "different"
		// the same event fails. An event with no values never matches, so it fails an equality
		// rule and passes a "different" rule.
		for (final String valeurEvenement : valeursEvenement) {
			if (valeursRestriction.contains(valeurEvenement)) {
				correspondance = true;
				break;
			}
		}
		return definition.isEgal() == correspondance;
	}

	static String getEtatAffichage(final RestrictionEtatEvenement.EtatEvenement etat) {
		// A null state becomes ETAT_NON_PROGRAMME.
		return getEtatAffichage(etat == null ? null : etat.getLabel());
	}

	static String getEtatAffichage(final String etat) {
		// There are only two outcomes, so a restriction listing any state other than the programme
		// label matches every non-programme state.
		return ETAT_PROGRAMME.equals(etat) ? ETAT_PROGRAMME : ETAT_NON_PROGRAMME;
	}

	/**
	 * Blank strings are skipped and a boolean field becomes "1" or "0". Any other field type,
	 * including null, gives an empty list.
	 */
	static List<String> getValeursSelectionnees(final ValeurChamp champ) {
		final List<String> valeurs = new ArrayList<>();
		if (champ instanceof ValeurChampCollectionChoixUnique) {
			final String valeur = ((ValeurChampCollectionChoixUnique) champ).getValeur();
			if (valeur != null && !valeur.trim().isEmpty()) {
				valeurs.add(valeur);
			}
		} else if (champ instanceof ValeurChampMultiCheckBox) {
			final List<String> selections = ((ValeurChampMultiCheckBox) champ).getValeursSelectionnee();
			if (selections != null) {
				for (final String valeur : selections) {
					if (valeur != null && !valeur.trim().isEmpty()) {
						valeurs.add(valeur);
					}
				}
			}
		} else if (champ instanceof ValeurChampVraiFaux) {
			valeurs.add(((ValeurChampVraiFaux) champ).isValeur() ? "1" : "0");
		} else if (champ instanceof ValeurChampTexte) {
			final String valeur = ((ValeurChampTexte) champ).getValeur();
			if (valeur != null && !valeur.trim().isEmpty()) {
				valeurs.add(valeur);
			}
		}
		return valeurs;
	}

	public interface Source {
		RestrictionEtatEvenement.EtatEvenement getEtat();

		ValeurChamp getValeurChamp(String nomChamp);
	}

	public static final class Definition {
		private final String nom;
		private final String type;
		private final boolean egal;
		private final List<String> valeurs;

		Definition(
			final String nom,
			final String type,
			final boolean egal,
			final List<String> valeurs) {
			this.nom = nom;
			this.type = type;
			this.egal = egal;
			this.valeurs = valeurs;
		}

		public String getNom() {
			return nom;
		}

		public String getType() {
			return type;
		}

		public boolean isEgal() {
			return egal;
		}

		public List<String> getValeurs() {
			return valeurs;
		}

		public boolean estEtatEvenement() {
			// A definition of type "etatEvenement" compares the event state instead of a field
			// named nom.
			return "etatEvenement".equals(type);
		}
	}
}
