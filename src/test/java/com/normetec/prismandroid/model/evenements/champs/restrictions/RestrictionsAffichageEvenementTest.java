/*
 * Checks RestrictionsAffichageEvenement.estAffiche against one event with a single-choice, a
 * multi-checkbox, a true/false and a text field. The cases show the syntax: records separated by
 * ':', each made of key=value pairs separated by ';', with alternative values separated by ','.
 * Every record must hold, operateur=different inverts a record, and type=etatEvenement tests the
 * event state instead of a field.
 */
package com.normetec.prismandroid.model.evenements.champs.restrictions;

import static org.junit.Assert.*;

import com.normetec.prismandroid.model.evenements.Evenement;
import com.normetec.prismandroid.model.evenements.ValeurNature;
import com.normetec.prismandroid.model.evenements.valeurchamps.ValeurChampCollectionChoixUnique;
import com.normetec.prismandroid.model.evenements.valeurchamps.ValeurChampMultiCheckBox;
import com.normetec.prismandroid.model.evenements.valeurchamps.ValeurChampTexte;
import com.normetec.prismandroid.model.evenements.valeurchamps.ValeurChampVraiFaux;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RestrictionsAffichageEvenementTest {

	private static Evenement evenement() {
		final ValeurNature nature = new ValeurNature("ACC");
		nature.setValeurChamp("gravite", new ValeurChampCollectionChoixUnique("grave"));
		nature.setValeurChamp("voies", new ValeurChampMultiCheckBox(Arrays.asList("v1", " ", "v3")));
		nature.setValeurChamp("ddp", new ValeurChampVraiFaux(true));
		nature.setValeurChamp("note", new ValeurChampTexte("route barrée"));
		return new Evenement(nature);
	}

	private static boolean affiche(final String restrictions) {
		return RestrictionsAffichageEvenement.estAffiche(restrictions, evenement());
	}

	@Test
	public void chaqueTypeDeChamp() {
		// No restriction at all shows the event.
		assertTrue(affiche(null));
		// Either listed choice matches, so leger,grave accepts the stored grave.
		assertTrue(affiche("nom=gravite;valeur=leger,grave"));
		assertFalse(affiche("nom=gravite;valeur=leger"));
		assertTrue(affiche("nom=voies;valeur=v3"));
		assertFalse(affiche("nom=voies;valeur=v2"));
		// A true value is written 1 and false 0.
		assertTrue(affiche("nom=ddp;valeur=1"));
		assertFalse(affiche("nom=ddp;valeur=0"));
		assertTrue(affiche("nom=note;valeur=route barrée"));
		// A restriction on a field the nature lacks hides the event.
		assertFalse(affiche("nom=absent;valeur=x"));
	}

	@Test
	public void operateurDifferentEtToutesLesRestrictions() {
		assertFalse(affiche("nom=gravite;valeur=grave;operateur=different"));
		// With different, a missing field shows the event.
		assertTrue(affiche("nom=absent;valeur=x;operateur=different"));
		// Both records must hold, so a false ddp record hides the event even though gravite
		// matches.
		assertFalse(affiche("nom=gravite;valeur=grave:nom=ddp;valeur=0"));
		assertTrue(affiche("nom=gravite;valeur=grave:nom=ddp;valeur=1"));
	}

	@Test
	public void etatDeLEvenement() {
		final String programme = "nom=etat;type=etatEvenement;valeur=PROGRAMME";
		final Evenement e = evenement();
		// A new event is not PROGRAMME until setProgramme(true), while a fresh event counts as
		// EN_COURS.
		assertFalse(RestrictionsAffichageEvenement.estAffiche(programme, e));
		e.setProgramme(true);
		assertTrue(RestrictionsAffichageEvenement.estAffiche(programme, e));
		assertFalse(RestrictionsAffichageEvenement.estAffiche(programme + ";operateur=different", e));
		assertTrue(RestrictionsAffichageEvenement.estAffiche("nom=etat;type=etatEvenement;valeur=EN_COURS", evenement()));
		// With no state given, getEtatEvenement returns the default passed as its second argument.
		assertEquals(RestrictionEtatEvenement.EtatEvenement.INCONNU,
				RestrictionEtatEvenement.getEtatEvenement(null, RestrictionEtatEvenement.EtatEvenement.INCONNU));
	}

	@Test
	public void unEnregistrementMalFormeEstIgnore() {
		// A pair without '=' drops its whole record, so only the second record decides.
		assertTrue(affiche("nom=gravite;valeur;x:nom=gravite;valeur=grave"));
		assertFalse(affiche("nom=gravite;valeur;x:nom=gravite;valeur=leger"));
		// A record without nom shows the event.
		assertTrue(affiche("valeur=rien"));
		try {
			// Built directly, the same kind of record throws an IllegalArgumentException that
			// names the bad pair.
			new RestrictionDefinition("nom=a;sansEgal");
			fail();
		} catch (final IllegalArgumentException e) {
			assertTrue(e.getMessage().contains("sansEgal"));
		}
	}
}
