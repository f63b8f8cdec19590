/*
 * Checks how an agent's unsorted interventions become the rows of the detailed summary table, and
 * how display names are cleaned. The first test feeds a null entry, an entry with no date,
 * interventions spread over two days and one with the full travel timeline. It then checks the row
 * count, sort order, day labels, durations in hours with a decimal comma, and per-day totals. The
 * second test covers removal of bracketed suffixes and the null case.
 */
package com.normetec.prismcentral.beans;

import static org.junit.Assert.*;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class SyntheseInterventionAgentDetailleeTest {

	/**
	 * Builds an intervention from alternating key and time pairs. It appends seconds because
	 * Timestamp.valueOf expects yyyy-mm-dd hh:mm:ss. An odd number of strings makes the last key
	 * read past the array.
	 */
	private static DebutFinIntervention intervention(String activite, String... clesEtHeures) {
		Map<String, Timestamp> dates = new HashMap<>();
		for (int i = 0; i < clesEtHeures.length; i += 2) {
			dates.put(clesEtHeures[i], Timestamp.valueOf(clesEtHeures[i + 1] + ":00"));
		}
		DebutFinIntervention d = new DebutFinIntervention();
		d.setActivite(activite);
		d.setDates(dates);
		return d;
	}

	@Test
	public void construireLignesTrieTotaliseParJourEtCalculeLeTrajet() {
		DebutFinIntervention apresMidi = intervention("B", "dateDebutIntervention", "2025-02-03 14:00",
				"dateFinIntervention", "2025-02-03 15:00");
		DebutFinIntervention matin = intervention("A", "dateDeclenchementIntervention", "2025-02-03 07:30",
				"dateArriveeSite", "2025-02-03 08:00", "dateDebutIntervention", "2025-02-03 08:00",
				"dateFinIntervention", "2025-02-03 10:30", "dateDepartSite", "2025-02-03 11:00",
				"dateArriveeDomicile", "2025-02-03 11:45");
		// Has no date map; its date comes only from setDateDebut, so sorting must also look at
		// that field.
		DebutFinIntervention lendemain = intervention(null);
		lendemain.setDateDebut(Timestamp.valueOf("2025-02-04 09:00:00"));
		DebutFinIntervention sansDate = new DebutFinIntervention();

		InterventionAgentBean agent = new InterventionAgentBean();
		// Five entries give four rows below, so the null entry is dropped while the dateless one
		// is kept.
		agent.setDatesNonTriees(Arrays.asList(sansDate, apresMidi, lendemain, null, matin));
		List<SyntheseInterventionAgentDetaillee.Ligne> lignes = SyntheseInterventionAgentDetaillee.construireLignes(agent);

		// Expected order: morning A, afternoon B, the next day, then the dateless entry last.
		assertEquals(4, lignes.size());
		SyntheseInterventionAgentDetaillee.Ligne l0 = lignes.get(0);
		assertEquals("Lundi 03/02", l0.get(0));
		assertEquals("A", l0.get(1));
		assertEquals("03/02/2025 07:30", l0.get(2));
		// 08:00 to 10:30 gives 2,5 hours of intervention; column 9 is site arrival 08:00 to site
		// departure 11:00, printed as 3 with no decimals.
		assertEquals("2,5", l0.get(8));
		assertEquals("3", l0.get(9));
		// Travel time is 07:30 to 08:00 (0.5) plus 11:00 to 11:45 (0.75), which makes 1,25.
		assertEquals("1,25", l0.get(10));
		// The day total sits on the first row of the day: 2.5 hours for A plus 1 hour for B gives
		// 3,5.
		assertEquals("3,5", l0.get(11));

		SyntheseInterventionAgentDetaillee.Ligne l1 = lignes.get(1);
		assertEquals("B", l1.get(1));
		// Later rows of the same day leave the day label and the total cells empty.
		assertEquals("", l1.get(0));
		assertEquals("", l1.get(11));
		assertEquals("1", l1.get(8));
		assertEquals("", l1.get(10));

		assertEquals("Mardi 04/02", lignes.get(2).get(0));
		// The next day has a start date but no end, so it has no duration and its total stays
		// empty.
		assertEquals("", lignes.get(2).get(11));
		// Even a row with no dates still has all 12 cells, all empty.
		assertEquals(12, lignes.get(3).getCellules().size());
		assertEquals("", lignes.get(3).get(0));
	}

	@Test
	public void nomAfficheRetireLesSuffixesEntreParentheses() {
		assertEquals("Centre Nord", SyntheseInterventionAgentDetaillee.nomAffiche("Centre Nord (2) (ext)"));
		// Only the trailing flat suffixes are removed; a nested group is left unchanged.
		assertEquals("A (b (c))", SyntheseInterventionAgentDetaillee.nomAffiche("A (b (c))"));
		assertEquals("", SyntheseInterventionAgentDetaillee.nomAffiche(null));
	}
}
