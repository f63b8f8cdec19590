/*
 * Turns one agent's raw interventions into table rows for a detailed report. Each
 * DebutFinIntervention is wrapped in an Intervention that reads six times from its dates map in
 * CLES_HORAIRES order, picks a sort reference and a day, and derives hours for intervention,
 * effective work and travel. construireLignes sorts these wrappers, sums intervention hours per
 * day, then emits one Ligne per intervention whose cells follow the COLONNES order as
 * French-formatted text.
 */
package com.normetec.prismcentral.beans;

import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class SyntheseInterventionAgentDetaillee {

	public static final List<String> COLONNES_MM_1000 = Collections.unmodifiableList(Arrays.asList("Jour",
			"Activité", "1 - Départ du domicile", "2 - Arrivée sur le site d'embauche", "3 - Début de l'intervention",
			"4 - Fin de l'intervention", "5 - Retour au domicile", "6 - Arrivée au domicile", "Durée d'intervention", "Temps travail effectif", "Temps trajet", "Total journalier"));

	public static final List<String> COLONNES_MM_5 = Collections.unmodifiableList(Arrays.asList("Jour",
			"Activité", "1 - Déclenchement de l'intervention", "2 - Arrivée sur le site d'embauche", "3 - Début de l'intervention",
			"4 - Fin de l'intervention", "5 - Départ du site d'embauche ->Retour au domicile", "6 - Arrivée au domicile", "Durée d'intervention", "Temps travail effectif", "Temps trajet", "Total journalier"));
	
	public static final List<String> COLONNES = Collections.unmodifiableList(Arrays.asList("Jour",
			"Activité", "Déclenchement (H1)", "Arrivée site embauche (H2)", "Début d'intervention (H3)",
			"Fin d'intervention (H4)", "Départ site embauche (H5)", "Arrivée domicile (H6)", "Durée d'intervention", "Temps travail effectif", "Temps trajet", "Total journalier"));

	public static final List<String> CLES_HORAIRES_MM1000 = Collections.unmodifiableList(Arrays.asList(
			"dateDepartDomicile", "dateDebutIntervention", "dateArriveeSite", "dateDepartSite",
			"dateRetourDomicile", "dateArriveeDomicile"));
	
	public static final List<String> CLES_HORAIRES_MM5 = Collections.unmodifiableList(Arrays.asList(
			"dateDeclenchementIntervention", "dateDebutIntervention", "dateArriveeSite", "dateDepartSite",
			"dateRetourDomicile", "dateArriveeDomicile"));
	
	public static final List<String> CLES_HORAIRES = Collections.unmodifiableList(Arrays.asList(
			"dateDeclenchementIntervention", "dateArriveeSite", "dateDebutIntervention", "dateFinIntervention",
			"dateDepartSite", "dateArriveeDomicile"));

	private static final DateTimeFormatter HEURE = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");
	private static final DateTimeFormatter JOUR = DateTimeFormatter.ofPattern("EEEE dd/MM", Locale.FRENCH);

	private static final class Intervention {
		final DebutFinIntervention source;
		/**
		 * Slot i holds the value under CLES_HORAIRES key i: 0 trigger, 1 site arrival, 2 start, 3
		 * end, 4 site departure, 5 home arrival.
		 */
		final Timestamp[] horaires = new Timestamp[CLES_HORAIRES.size()];
		final Timestamp repere;
		final LocalDate jour;
		final Double duree;
		final Double travail;
		final Double trajet;

		Intervention(DebutFinIntervention source) {
			this.source = source;
			Map<?, ?> dates = source.getDates();
			if (dates != null) {
				for (int i = 0; i < CLES_HORAIRES.size(); i++) {
					// A missing key leaves the slot null; a value that is not a Timestamp makes
					// this cast throw ClassCastException.
					horaires[i] = (Timestamp) dates.get(CLES_HORAIRES.get(i));
				}
			}
			// Repère de tri : début d'intervention, sinon le plus ancien horaire connu
			Timestamp ouverture = horaires[2];
			if (ouverture == null) {
				for (Timestamp t : horaires) {
					if (t != null && (ouverture == null || t.before(ouverture))) {
						ouverture = t;
					}
				}
			}
			// The source's getDateDebut is used only when none of the six times is known, whether
			// the dates map is empty or missing.
			if (ouverture == null) {
				ouverture = source.getDateDebut();
			}
			repere = ouverture;
			jour = repere == null ? null : repere.toLocalDateTime().toLocalDate();
			duree = heures(horaires[2], horaires[3]);
			travail = heures(horaires[1], horaires[4]);
			Double aller = heures(horaires[0], horaires[1]);
			Double retour = heures(horaires[4], horaires[5]);
			// Travel is trigger-to-site plus site-to-home, e.g. 0.5 h + 0.75 h = 1.25 h, and is
			// null if either leg is missing or reversed.
			trajet = aller == null || retour == null ? null : aller + retour;
		}
	}

	public static final class Ligne {
		private final String[] cellules;

		private Ligne(String[] cellules) {
			this.cellules = cellules;
		}

		public String get(int index) {
			return cellules[index];
		}

		public List<String> getCellules() {
			return Collections.unmodifiableList(Arrays.asList(cellules));
		}
	}

	private SyntheseInterventionAgentDetaillee() {
	}

	/**
	 * Returns elapsed hours, or null when either end is missing or the end precedes the start;
	 * 08:00 to 10:30 gives 9,000,000 ms / 3,600,000 = 2.5, and equal times give 0.
	 */
	private static Double heures(Timestamp debut, Timestamp fin) {
		if (debut == null || fin == null || fin.before(debut)) {
			return null;
		}
		return (fin.getTime() - debut.getTime()) / 3600000d;
	}

	private static String horaire(Timestamp date) {
		return date == null ? "" : HEURE.format(date.toLocalDateTime());
	}

	/**
	 * Formats with at most two decimals and a French comma, so 2.5 prints 2,5, 2.0 prints 2 and
	 * null prints an empty cell.
	 */
	private static String nombre(Double valeur) {
		return valeur == null ? ""
				: new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.FRENCH))
						.format(valeur);
	}

	/**
	 * Strips one or more trailing parenthesised groups with their leading spaces, so "Centre Nord
	 * (2) (ext)" becomes "Centre Nord"; groups holding nested parentheses are kept, and null gives
	 * an empty string.
	 */
	public static String nomAffiche(String nom) {
		if (nom == null) {
			return "";
		}
		// Retire les suffixes entre parenthèses en fin de nom
		return nom.replaceFirst("(?:\\s+\\([^()]*\\))+\\s*$", "").trim();
	}

	public static List<Ligne> construireLignes(InterventionAgentBean agent) {
		List<Intervention> interventions = new ArrayList<>();
		for (DebutFinIntervention brute : agent.getDatesNonTriees()) {
			if (brute != null) {
				interventions.add(new Intervention(brute));
			}
		}

		// Sorts by reference time with null references last; since the day comes from that
		// reference, rows of the same day end up next to each other.
		interventions.sort(Comparator.comparing((Intervention i) -> i.repere,
				Comparator.nullsLast(Comparator.naturalOrder())));

		// Daily totals add only intervention durations, skipping rows without a day or a valid
		// start and end.
		Map<LocalDate, Double> totaux = new HashMap<>();
		for (Intervention inter : interventions) {
			if (inter.jour != null && inter.duree != null) {
				totaux.merge(inter.jour, inter.duree, Double::sum);
			}
		}

		Set<LocalDate> jourEcrit = new HashSet<>();
		List<Ligne> lignes = new ArrayList<>();
		for (Intervention element : interventions) {
			String[] cellules = new String[COLONNES.size()];
			Arrays.fill(cellules, "");
			// Jour et total journalier uniquement sur la première ligne du jour
			if (element.jour != null && jourEcrit.add(element.jour)) {
				String jour = JOUR.format(element.jour);
				// Capitalises the French day name, e.g. lundi 03/02 becomes Lundi 03/02.
				cellules[0] = jour.substring(0, 1).toUpperCase(Locale.FRENCH) + jour.substring(1);
				cellules[11] = nombre(totaux.get(element.jour));
			}
			cellules[1] = element.source.getActivite() == null ? "" : element.source.getActivite();
			for (int i = 0; i < CLES_HORAIRES.size(); i++) {
				cellules[i + 2] = horaire(element.horaires[i]);
			}
			cellules[8] = nombre(element.duree);
			cellules[9] = nombre(element.travail);
			cellules[10] = nombre(element.trajet);
			lignes.add(new Ligne(cellules));
		}
		return lignes;
	}
}
