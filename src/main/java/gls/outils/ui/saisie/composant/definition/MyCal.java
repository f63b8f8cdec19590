/*
 * Calendrier que MonCalendrier affiche dans sa fenêtre surgissante.
 */
package gls.outils.ui.saisie.composant.definition;

import com.toedter.calendar.JCalendar;

public class MyCal extends JCalendar {
}
