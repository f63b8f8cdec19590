/*
 * One raw intervention of an agent: its times keyed by the CLES_HORAIRES names, a start date used
 * when none of those times is known, and the activity label.
 */
package com.normetec.prismcentral.beans;

import java.sql.Timestamp;
import java.util.Map;

public class DebutFinIntervention {
	private Map<String, Timestamp> dates;
	private Timestamp dateDebut;
	private String activite;

	public Map<String, Timestamp> getDates() {
		return dates;
	}

	public void setDates(Map<String, Timestamp> dates) {
		this.dates = dates;
	}

	public Timestamp getDateDebut() {
		return dateDebut;
	}

	public void setDateDebut(Timestamp dateDebut) {
		this.dateDebut = dateDebut;
	}

	public String getActivite() {
		return activite;
	}

	public void setActivite(String activite) {
		this.activite = activite;
	}
}
