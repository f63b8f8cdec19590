/*
 * Checks the identifiers a new Evenement generates, and which field of its nature it returns as
 * localisation.
 */
package com.normetec.prismandroid.model.evenements;

import static org.junit.Assert.*;

import com.normetec.prismandroid.MetierCommun;
import com.normetec.prismandroid.model.evenements.valeurchamps.ValeurChampLocalisation;
import com.normetec.prismandroid.model.evenements.valeurchamps.ValeurChampTexte;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EvenementTest {

	@Test
	public void identifiantsGeneres() {
		final Evenement e = new Evenement(new ValeurNature("ACC"));
		// Each id is its prefix plus 32 lowercase hex digits. The unique id is the situation id, a
		// dash, then the reference id.
		assertTrue(e.getIdSituation(), e.getIdSituation().matches("srid[0-9a-f]{32}"));
		assertTrue(e.getIdReference(), e.getIdReference().matches("rid[0-9a-f]{32}"));
		assertEquals(e.getIdSituation() + "-" + e.getIdReference(), e.getIdUnique());
		// MetierCommun.md5 must give the usual lowercase hex MD5 digest of abc.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MetierCommun.md5("abc"));
		final Set<String> ids = new HashSet<String>();
		// Fifty more events must yield 100 distinct ids, with situation and reference ids checked
		// in one shared set.
		for (int i = 0; i < 50; i++) {
			final Evenement suivant = new Evenement(new ValeurNature("ACC"));
			assertTrue(ids.add(suivant.getIdSituation()));
			assertTrue(ids.add(suivant.getIdReference()));
		}
	}

	@Test
	public void localisationPremierChampDeCeType() {
		final ValeurNature nature = new ValeurNature("ACC");
		nature.setValeurChamp("commentaire", new ValeurChampTexte("x"));
		// A nature whose only field is text gives a null localisation.
		assertNull(new Evenement(nature).getLocalisation());
		final ValeurChampLocalisation loc = new ValeurChampLocalisation();
		nature.setValeurChamp("localisation", loc);
		nature.setValeurChamp("autre", new ValeurChampLocalisation());
		// Of two location fields, the one stored first, under localisation, is expected.
		assertSame(loc, new Evenement(nature).getLocalisation());
	}
}
