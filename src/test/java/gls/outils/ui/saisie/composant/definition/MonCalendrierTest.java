/*
 * Drives a MonCalendrier date picker with real mouse clicks through java.awt.Robot, so it needs a
 * screen and fails in a headless environment. It builds the component in a frame, checks that the
 * text field is read-only and the button is 24 by 24, then clicks the button three times to open,
 * close and reopen the popup calendar. It then clicks a day button and checks that the popup
 * closes and the field shows that date in the component's own format. Every Swing access goes
 * through edt, and results come back through fields because lambdas cannot assign local variables.
 */
package gls.outils.ui.saisie.composant.definition;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Test;

public class MonCalendrierTest {

	private MonCalendrier calendrier;
	private JFrame fenetre;
	private JButton bouton;
	private JButton jour;
	private boolean visible;
	private Point centre;
	private String texte;

	/**
	 * Runs the action on the event dispatch thread and blocks until it is done, so the next step
	 * sees its result.
	 */
	private void edt(Runnable action) throws Exception {
		SwingUtilities.invokeAndWait(action);
	}

	// Un vrai clic de souris (appui puis relâchement) au centre du bouton.
	private void cliquer(Robot robot, JButton cible) throws Exception {
		edt(() -> {
			// The screen position is read on the event thread and stored in a field for the robot,
			// which runs on the test thread.
			centre = cible.getLocationOnScreen();
			centre.translate(cible.getWidth() / 2, cible.getHeight() / 2);
		});
		robot.mouseMove(centre.x, centre.y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		// Waits until the event queue has handled the click, so the visibility check that follows
		// sees its effect.
		robot.waitForIdle();
	}

	private boolean calendrierVisible() throws Exception {
		edt(() -> visible = calendrier.getJCalendar().isShowing());
		return visible;
	}

	@Test
	public void champEnLectureSeuleEtClicsSurLeBoutonQuiOuvrentEtFermentLeCalendrier() throws Exception {
		// Picks day 1, or day 2 when today is the 1st, so the clicked day always differs from
		// today's day of the month.
		final int jourChoisi = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1;
		edt(() -> {
			calendrier = new MonCalendrier(24);
			fenetre = new JFrame();
			fenetre.add(calendrier);
			fenetre.pack();
			fenetre.setVisible(true);
			// Keeps the last JButton among the component's direct children as the toggle button.
			for (Component c : calendrier.getComponents()) {
				if (c instanceof JButton) {
					bouton = (JButton) c;
				}
			}
		});
		try {
			// Polls for up to 50 times 100 ms, about 5 seconds, until the frame is shown on
			// screen; the clicks need a real on-screen location.
			for (int i = 0; i < 50 && !visible; i++) {
				Thread.sleep(100);
				edt(() -> visible = calendrier.isShowing());
			}
			assertFalse(((JTextComponent) calendrier.getDateEditor().getUiComponent()).isEditable());
			assertEquals(new Dimension(24, 24), bouton.getPreferredSize());
			final Robot robot = new Robot();
			// Adds a 50 ms pause after each robot event.
			robot.setAutoDelay(50);
			cliquer(robot, bouton);
			assertTrue(calendrierVisible());
			cliquer(robot, bouton);
			assertFalse(calendrierVisible());
			cliquer(robot, bouton);
			assertTrue(calendrierVisible());
			edt(() -> {
				for (Component c : calendrier.getJCalendar().getDayChooser().getDayPanel().getComponents()) {
					// Keeps the visible button labelled with the chosen day; the cast assumes
					// every child of the day panel is a JButton.
					if (c.isVisible() && ((JButton) c).getText().equals(String.valueOf(jourChoisi))) {
						jour = (JButton) c;
					}
				}
			});
			cliquer(robot, jour);
			assertFalse(calendrierVisible());
			// Expected date is today with the chosen day; comparing through the date format
			// ignores any time fields the format leaves out.
			final Calendar attendu = Calendar.getInstance();
			attendu.set(Calendar.DAY_OF_MONTH, jourChoisi);
			edt(() -> texte = ((JTextComponent) calendrier.getDateEditor().getUiComponent()).getText());
			assertEquals(new SimpleDateFormat(calendrier.getDateFormatString()).format(attendu.getTime()), texte);
		} finally {
			// The frame is disposed even when an assertion fails.
			edt(() -> fenetre.dispose());
		}
	}
}
