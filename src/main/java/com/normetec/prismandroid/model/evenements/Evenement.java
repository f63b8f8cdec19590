/*
 * Serializable model of one event: a ValeurNature holding its field values, two generated
 * identifiers, epoch-millisecond timestamps and a set of status flags and codes. The constructor
 * stamps the creation and update times and generates the identifiers, and callers fill in the rest
 * through setters. getLocalisation reads through to the ValeurNature, and getIdUnique joins the
 * two identifiers into one key.
 */
package com.normetec.prismandroid.model.evenements;

import com.normetec.prismandroid.MetierCommun;
import com.normetec.prismandroid.model.MainCourante;
import com.normetec.prismandroid.model.evenements.valeurchamps.ValeurChampLocalisation;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;
import java.util.Vector;

public class Evenement implements Serializable {

	/**
	 * Values for the etat field; every new event starts at ETAT_NON_VALIDE.
	 */
	public static final int ETAT_NON_VALIDE = 1;
	public static final int ETAT_VALIDE = 2;
	public static final int ETAT_ERREUR = 3;

	private static final long serialVersionUID = 7830539741464572491L;
	private int kEventid;

	private long dateCreation;
	private long dateMaj;

	private long dateFin;

	private String idSituation;
	private String idReference;
	private String codeEvenement;
	private int numVersion;

	private String district;
	private String cei;
	private boolean termine;

	private ValeurNature valeurNature;// Valeur de la nature de l'évènement

	private MainCourante mainCourante;
	private List<String> photos;
	private boolean lu;
	private int etat = ETAT_NON_VALIDE;
	private int urgence;
	/**
	 * Defaults to 1 on every new instance; no other value is defined in this class.
	 */
	private int type = 1;

	// Pour erreur validation
	private String erreur = null;

	private boolean publie;

	private String codeUtilisateur;

	private boolean previsionnel;
	private boolean programme;
	private boolean annule;

	private boolean traite;
	/**
	 * The only flag given an explicit initial value; like the other booleans it starts false.
	 */
	private boolean evenementPrincipalHorsFiltre = false;
	private boolean visa;
	private boolean aProgrammer;
	private int idCreateur;


	public Evenement(final ValeurNature valeurNature) {
		super();

		// Starts with an empty list, so getPhotos returns null only if setPhotos was given null.
		photos = new Vector<String>();

		// Creation and update times are both taken from the clock in epoch milliseconds, but by
		// separate reads, so they can differ by a millisecond.
		dateCreation = System.currentTimeMillis();
		dateMaj = System.currentTimeMillis();
		this.valeurNature = valeurNature;
	// Identifiers are generated after the other fields are set. Calling genereId again later
	// replaces both identifiers and so changes getIdUnique.
	genereId();
	}

	public Evenement() {
		// Leaves valeurNature null, so getLocalisation must not be called until setValeurNature
		// supplies a value.
		this(null);
	}

	public void genereId() {
	// Each id is MetierCommun.md5 of a fresh random UUID, prefixed "srid" for the situation and
	// "rid" for the reference, so events created within the same millisecond still get their own.
	idSituation = "srid" + MetierCommun.md5(UUID.randomUUID().toString());
	idReference = "rid" + MetierCommun.md5(UUID.randomUUID().toString());
	}

	public ValeurNature getValeurNature() {
		return valeurNature;
	}

	public void setValeurNature(final ValeurNature valeurNature) {
		this.valeurNature = valeurNature;
	}

	public List<String> getPhotos() {
		return photos;
	}

	public void setPhotos(final List<String> photos) {
		this.photos = photos;
	}

	public long getDateCreation() {
		return dateCreation;
	}

	public void setDateCreation(final long dateCreation) {
		this.dateCreation = dateCreation;
	}

	public String getIdSituation() {
		return idSituation;
	}

	public void setIdSituation(final String idSituation) {
		this.idSituation = idSituation;
	}

	public String getIdReference() {
		return idReference;
	}

	public void setIdReference(final String idReference) {
		this.idReference = idReference;
	}

	/**
	 * Delegates to the ValeurNature, so this throws NullPointerException while valeurNature is
	 * null.
	 */
	public ValeurChampLocalisation getLocalisation() {
		return valeurNature.getLocalisation();
	}

	public int getNumVersion() {
		return numVersion;
	}

	public void setNumVersion(final int numVersion) {
		this.numVersion = numVersion;
	}

	public String getErreur() {
		return erreur;
	}

	public void setErreur(final String erreur) {
		this.erreur = erreur;
	}

	public int getEtat() {
		return etat;
	}

	public void setEtat(final int etat) {
		this.etat = etat;
	}

	public boolean isTermine() {
		return termine;
	}

	public void setTermine(final boolean termine) {
		this.termine = termine;
	}

	/**
	 * @return idSituation-idReference
	 */
	public String getIdUnique() {
		// For example, idSituation "sridA" and idReference "ridB" give "sridA-ridB"; a null part
		// appears as the text "null".
		return idSituation + "-" + idReference;
	}

	public String getCodeUtilisateur() {
		return codeUtilisateur;
	}

	public void setCodeUtilisateur(final String codeUtilisateur) {
		this.codeUtilisateur = codeUtilisateur;
	}

	public MainCourante getMainCourante() {
		return mainCourante;
	}

	public void setMainCourante(final MainCourante mainCourante) {
		this.mainCourante = mainCourante;
	}

	public boolean isLu() {
		return lu;
	}

	public void setLu(final boolean lu) {
		this.lu = lu;
	}

	public int getkEventid() {
		return kEventid;
	}

	public void setkEventid(final int kEventid) {
		this.kEventid = kEventid;
	}

	public long getDateMaj() {
		return dateMaj;
	}

	public void setDateMaj(final long dateMaj) {
		this.dateMaj = dateMaj;
	}

	public boolean isPublie() {
		return publie;
	}

	public void setPublie(final boolean publie) {
		this.publie = publie;
	}

	public boolean isPrevisionnel() {
		return previsionnel;
	}

	public void setPrevisionnel(final boolean previsionnel) {
		this.previsionnel = previsionnel;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(final String district) {
		this.district = district;
	}

	public String getCei() {
		return cei;
	}

	public void setCei(final String cei) {
		this.cei = cei;
	}

	public String getCodeEvenement() {
		return codeEvenement;
	}

	public void setCodeEvenement(final String codeEvenement) {
		this.codeEvenement = codeEvenement;
	}

	public long getDateFin() {
		return dateFin;
	}

	public void setDateFin(long dateFin) {
		this.dateFin = dateFin;
	}

	public boolean isProgramme() {
		return programme;
	}

	public void setProgramme(boolean programme) {
		this.programme = programme;
	}

	public int getUrgence() {
		return urgence;
	}

	public void setUrgence(int urgence) {
		this.urgence = urgence;
	}

	public boolean isAnnule() {
		return annule;
	}

	public void setAnnule(boolean annule) {
		this.annule = annule;
	}

	@Override
	public String toString() {
		// Lists most fields for logging. photos, type, idCreateur, traite, visa, aProgrammer and
		// evenementPrincipalHorsFiltre are not included.
		return "Evenement [kEventid=" + kEventid + ", dateCreation=" + dateCreation + ", dateMaj=" + dateMaj + ", dateFin=" + dateFin + ", idSituation=" + idSituation + ", idReference=" + idReference + ", codeEvenement=" + codeEvenement + ", numVersion=" + numVersion + ", district=" + district + ", cei=" + cei + ", termine=" + termine + ", mainCourante=" + mainCourante + ", lu=" + lu + ", etat=" + etat + ", urgence=" + urgence + ", erreur=" + erreur + ", publie=" + publie + ", codeUtilisateur=" + codeUtilisateur + ", previsionnel=" + previsionnel + ", programme=" + programme + ", annule=" + annule + ", valeurNature=" + valeurNature + "]";
	}

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @return the idCreateur
	 */
	public int getIdCreateur() {
		return idCreateur;
	}

	/**
	 * @param idCreateur the idCreateur to set
	 */
	public void setIdCreateur(int idCreateur) {
		this.idCreateur = idCreateur;
	}

	/**
	 * @return the traite
	 */
	public boolean isTraite() {
		return traite;
	}

	/**
	 * @param traite the traite to set
	 */
	public void setTraite(boolean traite) {
		this.traite = traite;
	}

	/**
	 * @return the evenementPrincipalHorsFiltre
	 */
	public boolean isEvenementPrincipalHorsFiltre() {
		return evenementPrincipalHorsFiltre;
	}

	/**
	 * @param evenementPrincipalHorsFiltre the evenementPrincipalHorsFiltre to set
	 */
	public void setEvenementPrincipalHorsFiltre(boolean evenementPrincipalHorsFiltre) {
		this.evenementPrincipalHorsFiltre = evenementPrincipalHorsFiltre;
	}

	/**
	 * @return the visa
	 */
	public boolean isVisa() {
		return visa;
	}

	/**
	 * @param visa the visa to set
	 */
	public void setVisa(boolean visa) {
		this.visa = visa;
	}

	/**
	 * @return the aProgrammer
	 */
	public boolean isAProgrammer() {
		return aProgrammer;
	}

	/**
	 * @param aProgrammer the aProgrammer to set
	 */
	public void setAProgrammer(boolean aProgrammer) {
		this.aProgrammer = aProgrammer;
	}


}
