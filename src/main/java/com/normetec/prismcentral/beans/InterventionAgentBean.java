/*
 * One agent's interventions, in the order they were read, before SyntheseInterventionAgentDetaillee
 * sorts them into report rows.
 */
package com.normetec.prismcentral.beans;

import java.util.List;

public class InterventionAgentBean {
	private List<DebutFinIntervention> datesNonTriees;

	public List<DebutFinIntervention> getDatesNonTriees() {
		return datesNonTriees;
	}

	public void setDatesNonTriees(List<DebutFinIntervention> datesNonTriees) {
		this.datesNonTriees = datesNonTriees;
	}
}
