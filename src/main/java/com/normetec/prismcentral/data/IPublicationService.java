/*
 * Declares a publication service: reading published events, bars, natures, configuration and
 * publication dates as JSON, XML or other text, publishing and withdrawing external events,
 * reloading configuration, and exporting events, positions, missions, patrols and vehicle
 * statistics. Exports are driven by raw Map filters, so the compiler checks neither key nor value
 * types, and callers must pass whatever keys an implementation reads.
 */
package com.normetec.prismcentral.data;

import com.normetec.prismcentral.beans.DatePublication;
import com.normetec.prismcentral.beans.EvenementPublication;
import com.normetec.prismcentral.beans.Extension;

import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Extends Serializable, so every implementation is a Serializable type.
 */
public interface IPublicationService extends Serializable {

	public String getEvenementsPubliesJSON();

	/**
	 * Retourne sous format XML les informations de lecture d'un barreau
	 * 
	 * @param idSite identifiant du site
	 * @param numSailHisto num sail du système spécifique
	 */
	public String getBarreauxXMLString(String idSite, String numSailHisto);
	
    public String getBarreauxJSON(boolean fauchage);

	/**
	 * Overloads taking an axis number and direction, the second also taking an axis traffic level.
	 */
	public String getEvenementsPubliesJSON(String numeroAxe, String sensAxe);

	public String getEvenementsPubliesJSON(String numeroAxe, String sensAxe, String niveauCirculationAxe);

	public Calendar getDatePublication();

	public List<EvenementPublication> getEvenementsPubliesPrevisonnels();

	public String getEvenementsPubliesLogipro();

	public String getNaturesJSON();

	public void publierEvenementExterne(EvenementPublication evenement);

	public void depublierEvenementExterne(EvenementPublication evenement);

	public void depublierTousEvenementsExternes();

	public List<EvenementPublication> getEvenementsPubliesEnCours();

	public void verifierReferentielMaj();

	public Map<String, Object> getConfigurationPublication();

	public String getMessageAlerteJSON();

	public String getMessageSyntheseJSON();

	public Extension getConfiguration();

	public String getConfigurationJSON();

	/**
	 * Both export overloads take the same filters and write to the given byte stream or character
	 * writer instead of returning a value.
	 */
	public void getEvenementsExport(Map filtres, OutputStream out);

	public void getEvenementsExport(Map filtres, Writer out);

	public String getDerniereDatePublication();

	public String getDerniereDatePublicationJSON();

	public String getDerniereDatePublicationJSON(DatePublication datePublication);

	public String getCoordonneesEvenementsJSON();

	public String getVHPubliesLogipro();

	public String getTronconsFauchageLogipro();

	public Calendar getDateCalculSchemaFauchage();

	public void rechargerConfiguration();

	/**
	 * Retourne un export des positions en cours des VH
	 */
	public String getPositionsExport(Map filtres);

	/**
	 * Retourne un export xml des missions d'un camion ou dim en cours ou sur une période donnée.
	 * 
	 * @return XML
	 */
	public String getMissionsExport(ISuiviActiviteService suiviActiviteService, Map filtres);

	public String getPatrouillesESH(Map filtres);
	
	/** Retourne les statistiques des VH avec historique sur un intervalle de date
	 * 
	 * @return map sérialisée en json
	 */
	public String getStatistiquesCamionsVH(Map filtres);
	public String getStatistiquesPatrouillesVH(Map filtres);

}
