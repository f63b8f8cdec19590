/*
 * Carries the inputs and the result of an agent intervention summary: a list of
 * InterventionAgentBean entries, a period from dateDebut to dateFin, a title, text values and
 * labels for delegation, centre and agent, a module code and a detailed-report flag. Every field
 * is set and read through plain accessors with no checks, so each reference field stays null and
 * the flag stays false until a caller sets it.
 */
package com.normetec.prismcentral.beans;

import java.sql.Timestamp;
import java.util.ArrayList;

public class SyntheseInterventionAgentBean {
	/**
	 * The getter and setter pass the same list reference, so changes a caller makes to that list
	 * are seen here too.
	 */
	private ArrayList<InterventionAgentBean> interventionAgentList;
	private Timestamp dateDebut;
	private Timestamp dateFin;
	private String titre;
	private String delegation;
	private String centre;
	private String agent;
	private String delegationTitre;
	private String centreTitre;
	/**
	 * Boxed, so null means no module code was set.
	 */
	private Integer codeModuleMetier;
	private boolean rapportDetaille;

	public boolean isRapportDetaille() {
		return rapportDetaille;
	}

	public void setRapportDetaille(boolean rapportDetaille) {
		this.rapportDetaille = rapportDetaille;
	}

	public ArrayList<InterventionAgentBean> getInterventionAgentList() {
		return interventionAgentList;
	}

	public void setInterventionAgentList(ArrayList<InterventionAgentBean> interventionAgentList) {
		this.interventionAgentList = interventionAgentList;
	}

	public Timestamp getDateDebut() {
		return dateDebut;
	}

	public void setDateDebut(Timestamp dateDebut) {
		this.dateDebut = dateDebut;
	}

	public Timestamp getDateFin() {
		return dateFin;
	}

	public void setDateFin(Timestamp dateFin) {
		this.dateFin = dateFin;
	}

	public String getTitre() {
		return titre;
	}

	public void setTitre(String titre) {
		this.titre = titre;
	}

	public String getDelegation() {
		return delegation;
	}

	public void setDelegation(String delegation) {
		this.delegation = delegation;
	}

	public String getCentre() {
		return centre;
	}

	public void setCentre(String centre) {
		this.centre = centre;
	}

	public String getAgent() {
		return agent;
	}

	public void setAgent(String agent) {
		this.agent = agent;
	}

	public String getDelegationTitre() {
		return delegationTitre;
	}

	public void setDelegationTitre(String delegationTitre) {
		this.delegationTitre = delegationTitre;
	}

	public String getCentreTitre() {
		return centreTitre;
	}

	public void setCentreTitre(String centreTitre) {
		this.centreTitre = centreTitre;
	}

	public Integer getCodeModuleMetier() {
		return codeModuleMetier;
	}

	public void setCodeModuleMetier(Integer codeModuleMetier) {
		this.codeModuleMetier = codeModuleMetier;
	}

	@Override
	public String toString() {
		// Only the list, the two dates and the title are printed; the other fields are left out,
		// and unset fields print as null.
		return "SyntheseInterventionAgentBean [interventionAgentList=" + interventionAgentList + ", dateDebut="
				+ dateDebut + ", dateFin=" + dateFin + ", titre=" + titre + "]";
	}

}
