/*
 * Wraps a JDateChooser whose text field cannot be typed into, so the date changes only through the
 * popup calendar. The button is sized square, and each button click or caret move toggles the
 * popup, which opens under the button on the editor's current date.
 */
package gls.outils.ui.saisie.composant.definition;

import com.toedter.calendar.JDateChooser;

import gls.outils.GLS;
import gls.outils.ui.GlsUI;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JComboBox;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.JTextComponent;

public class MonCalendrier extends JDateChooser implements CaretListener {

	public MonCalendrier(int largeurBouton) {
		// Starts on the current date. The editor's text component is made read-only only after the
		// superclass has built it.
		super(new MyCal(), GregorianCalendar.getInstance().getTime(), null,
				null);
		if (dateEditor.getUiComponent() instanceof JTextComponent) {
			((JTextComponent) (dateEditor.getUiComponent())).setEditable(false);
		}
		GLS.fixerTailleObjet(calendarButton, largeurBouton, largeurBouton);
		// As on a combo box's arrow button, a press on the button does not cancel the open popup,
		// so that actionPerformed closes it.
		calendarButton.putClientProperty("doNotCancelPopup",
				new JComboBox<Object>().getClientProperty("doNotCancelPopup"));
	}

	@Override
	public void setFont(Font font) {
		// The guard skips calls made before the chooser has finished initialising. The editor
		// always gets GlsUI.FONT_LABEL, and only the calendar receives the requested font.
		if (this.isInitialized) {
			dateEditor.getUiComponent().setFont(GlsUI.FONT_LABEL);
			jcalendar.setFont(font);
		}
	}

	@Override
	public void caretUpdate(CaretEvent e) {
		// A caret move in the editor acts like a button click and toggles the popup.
		actionPerformed(null);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (!popup.isVisible()) {
			// The x offset is the button width minus the popup width, e.g. 20 - 200 = -180, which
			// lines up the popup's right edge with the button's. The y offset adds the button's
			// own y and height.
			final int decalageX = calendarButton.getWidth()
					- (int) (popup.getPreferredSize().getWidth());
			final int decalageY = calendarButton.getY()
					+ calendarButton.getHeight();
			final Calendar calendar = Calendar.getInstance();
			final Date saisieDate = dateEditor.getDate();
			// With no date in the editor, the calendar opens on today.
			if (saisieDate != null)
				calendar.setTime(saisieDate);
			jcalendar.setCalendar(calendar);
			popup.show(calendarButton, decalageX, decalageY);
			dateSelected = false;
		} else {
			// The chooser's popup only lets itself be hidden once dateSelected is set.
			dateSelected = true;
			popup.setVisible(false);
		}
	}
}
