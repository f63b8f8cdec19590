/*
 * Outils métier communs : empreinte MD5, découpage des listes "a;b;c", correspondance entre une
 * liste de valeurs et leurs libellés, lecture d'un champ d'évènement, libellés des PR.
 */
package com.normetec.prismandroid;

import com.normetec.prismandroid.model.evenements.Evenement;
import com.normetec.prismandroid.model.evenements.valeurchamps.ValeurChamp;
import com.normetec.prismandroid.model.evenements.valeurchamps.ValeurChampVraiFaux;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MetierCommun {

	private MetierCommun() {
	}

	/** Empreinte MD5 du texte, en hexadécimal minuscule (32 chiffres). */
	public static String md5(final String texte) {
		try {
			final byte[] empreinte = MessageDigest.getInstance("MD5").digest(texte.getBytes(StandardCharsets.UTF_8));
			final StringBuilder hexa = new StringBuilder();
			for (final byte octet : empreinte) {
				hexa.append(String.format("%02x", octet));
			}
			return hexa.toString();
		} catch (final NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Les éléments de "a;b;c" ; null donne un tableau vide. */
	public static String[] getTableauString(final String texte) {
		return texte == null ? new String[0] : texte.split(";");
	}

	/** Le libellé placé au rang de la valeur dans valeurs, "" si elle est absente ou sans libellé. */
	public static String getCorrespondanceValeurListe(final String valeur, final String[] valeurs, final String[] libelles) {
		for (int i = 0; i < valeurs.length; i++) {
			if (valeurs[i].equals(valeur)) {
				return i < libelles.length ? libelles[i] : "";
			}
		}
		return "";
	}

	/** Le champ de ce nom dans la nature de l'évènement, null s'il est absent. */
	public static ValeurChamp getValeurChamp(final Evenement evenement, final String nomChamp) {
		if (evenement == null || evenement.getValeurNature() == null) {
			return null;
		}
		return evenement.getValeurNature().getValeurChamp(nomChamp);
	}

	/** "71PR12", ou "PR12" sans département. */
	public static String getNumeroPr(final String departement, final int pr) {
		return (departement == null || departement.trim().isEmpty() ? "" : departement) + "PR" + pr;
	}

	/** "+350" pour l'abscisse 350. */
	public static String getLibelleAbscissePr(final int abscisse) {
		return "+" + abscisse;
	}

	/** Vrai quand le champ "ddp" de l'évènement est un vrai/faux à vrai. */
	public static boolean estDDP(final Evenement evenement) {
		final ValeurChamp ddp = getValeurChamp(evenement, "ddp");
		return ddp instanceof ValeurChampVraiFaux && ((ValeurChampVraiFaux) ddp).isValeur();
	}
}
