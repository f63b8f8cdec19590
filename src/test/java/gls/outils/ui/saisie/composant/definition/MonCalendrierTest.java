package gls.outils.ui.saisie.composant.definition;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Test;

public class MonCalendrierTest {

	private MonCalendrier calendrier;
	private JFrame fenetre;
	private JButton bouton;
	private boolean visible;

	private void edt(Runnable action) throws Exception {
		SwingUtilities.invokeAndWait(action);
	}

	@Test
	public void champEnLectureSeuleEtBoutonQuiOuvreEtFermeLeCalendrier() throws Exception {
		edt(() -> {
			calendrier = new MonCalendrier(24);
			fenetre = new JFrame();
			fenetre.add(calendrier);
			fenetre.pack();
			fenetre.setVisible(true);
			for (Component c : calendrier.getComponents()) {
				if (c instanceof JButton) {
					bouton = (JButton) c;
				}
			}
		});
		try {
			for (int i = 0; i < 50 && !visible; i++) {
				Thread.sleep(100);
				edt(() -> visible = calendrier.isShowing());
			}
			assertFalse(((JTextComponent) calendrier.getDateEditor().getUiComponent()).isEditable());
			assertEquals(new Dimension(24, 24), bouton.getPreferredSize());
			edt(() -> bouton.doClick());
			edt(() -> visible = calendrier.getJCalendar().isShowing());
			assertTrue(visible);
			edt(() -> bouton.doClick());
			edt(() -> visible = calendrier.getJCalendar().isShowing());
			assertFalse(visible);
		} finally {
			edt(() -> fenetre.dispose());
		}
	}
}
