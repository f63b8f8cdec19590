/*
 * Outils communs : taille fixe d'un composant, numéros uniques dans le programme en cours, test
 * de texte vide.
 */
package gls.outils;

import java.awt.Dimension;
import java.util.concurrent.atomic.AtomicLong;

import javax.swing.JComponent;

public class GLS {

	private static final AtomicLong COMPTEUR = new AtomicLong();

	private GLS() {
	}

	/** Fixe les tailles préférée, minimale et maximale du composant. */
	public static void fixerTailleObjet(JComponent objet, int largeur, int hauteur) {
		Dimension taille = new Dimension(largeur, hauteur);
		objet.setPreferredSize(taille);
		objet.setMinimumSize(taille);
		objet.setMaximumSize(taille);
	}

	/** Un texte unique dans le programme : l'heure en millisecondes suivie d'un compteur. */
	public static String genererNumeroUnique() {
		return System.currentTimeMillis() + "_" + COMPTEUR.incrementAndGet();
	}

	public static String genererNumeroUnique(String prefixe) {
		return prefixe + genererNumeroUnique();
	}

	/** Vrai pour un texte nul ou blanc. */
	public static boolean estVide(String texte) {
		return texte == null || texte.trim().isEmpty();
	}
}
