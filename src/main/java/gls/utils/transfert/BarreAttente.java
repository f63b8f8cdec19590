/*
 * Petite fenêtre sans bordure, centrée à l'écran, avec une barre de progression indéterminée et
 * les mots "Transfert en cours".
 */
package gls.utils.transfert;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;

public class BarreAttente {

	private JWindow fenetre;

	public void afficherBarre(boolean afficher) {
		if (fenetre == null) {
			fenetre = new JWindow();
			JPanel panneau = new JPanel(new BorderLayout(5, 5));
			panneau.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			panneau.add(new JLabel("Transfert en cours"), BorderLayout.NORTH);
			JProgressBar barre = new JProgressBar();
			barre.setIndeterminate(true);
			panneau.add(barre, BorderLayout.CENTER);
			fenetre.setContentPane(panneau);
			fenetre.pack();
			fenetre.setLocationRelativeTo(null);
		}
		fenetre.setVisible(afficher);
		if (!afficher) {
			fenetre.dispose();
		}
	}
}
