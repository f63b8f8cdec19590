/*
 * Parses PrismActions whose trigger field and trigger parameter stay fixed. It then checks what
 * PrismActionOnChange exposes: the copied fields, the action and trigger predicates, and the
 * numeric and table readings of the trigger value.
 */
package com.normetec.prismandroid.model;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrismActionOnChangeTest {

	private static PrismActionOnChange regle(final String action, final String type, final String valeur, final String parametres) {
		final PrismAction a = new PrismAction();
		a.setAction(action);
		a.setDeclenchement("vitesse");
		a.setParametreDeclencheur("declencheur");
		a.setParametreDeclenchement(valeur);
		a.setTypeDeclenchement(type);
		a.setParametres(parametres);
		return PrismActionOnChange.parse(a);
	}

	@Test
	public void parseRecopieLaRegleEtSesPredicats() {
		// set, heure and inp should make estSet, estHeure and estDateBaseInp true and their
		// counterparts false.
		final PrismActionOnChange p = regle("set", "heure", "12", "inp");
		assertEquals("vitesse", p.getChampDeclenchement());
		assertEquals("declencheur", p.getValeurDeclencheur());
		assertEquals("inp", p.getParametreAction());
		assertTrue(p.estSet());
		assertFalse(p.estUpdate());
		assertTrue(p.estHeure());
		assertFalse(p.estJour());
		assertTrue(p.estDateBaseInp());
		assertFalse(p.estDateBaseSta());
		assertEquals(12, p.getValeurDeclenchementInt());
		assertArrayEquals(new String[] {"12"}, p.getValeurDeclenchementTableau(null));
	}

	@Test
	public void valeurNonNumeriqueEtCorrespondanceEnTableau() {
		// A value that is not a plain integer, or no value at all, reads as -1. A missing value
		// gives an empty table.
		assertEquals(-1, regle("set", "heure", "12a", "inp").getValeurDeclenchementInt());
		assertEquals(-1, regle("set", "heure", null, "inp").getValeurDeclenchementInt());
		assertEquals(0, regle("set", "heure", null, "inp").getValeurDeclenchementTableau(null).length);

		// Values pair with parameters by position, so d maps to Droite. c has no third value and x
		// is not a parameter, so both give an empty string.
		final PrismActionOnChange tableau = regle("correspondance", "TABLEAU", "Gauche;Droite", "g;d;c");
		assertTrue(tableau.estCorrespondance());
		assertEquals("Droite", tableau.getCorrespondance("d"));
		assertEquals("", tableau.getCorrespondance("c"));
		assertEquals("", tableau.getCorrespondance("x"));
		// With the type written in lower case the pairing is not applied, even for the first
		// parameter.
		assertEquals("", regle("correspondance", "tableau", "Gauche", "g").getCorrespondance("g"));
	}
}
