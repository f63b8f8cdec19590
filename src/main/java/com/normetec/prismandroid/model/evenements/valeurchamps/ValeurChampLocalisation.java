/*
 * Localisation d'un évènement : commune, axe, PR de début (département, numéro, abscisse, -1 pour
 * aucun), sens du PR, et les points, longitudes en X et latitudes en Y.
 */
package com.normetec.prismandroid.model.evenements.valeurchamps;

public class ValeurChampLocalisation extends ValeurChamp {

	private static final long serialVersionUID = 1L;
	private String commune;
	private String axe;
	private String deptDebut;
	/**
	 * -1 means no value; absPrDebut and sensPr use the same marker, so a reader must test for -1
	 * before using any of the three.
	 */
	private int prDebut = -1;
	private int absPrDebut = -1;
	private int sensPr = -1;
	/**
	 * Starts as an empty array rather than null, so a new localisation has zero points; point i is
	 * (x[i], y[i]), and the setters accept arrays of any length.
	 */
	private double[] x = new double[0];
	private double[] y = new double[0];

	public String getCommune() {
		return commune;
	}

	public void setCommune(final String commune) {
		this.commune = commune;
	}

	public String getAxe() {
		return axe;
	}

	public void setAxe(final String axe) {
		this.axe = axe;
	}

	public String getDeptDebut() {
		return deptDebut;
	}

	public void setDeptDebut(final String deptDebut) {
		this.deptDebut = deptDebut;
	}

	public int getPrDebut() {
		return prDebut;
	}

	public void setPrDebut(final int prDebut) {
		this.prDebut = prDebut;
	}

	public int getAbsPrDebut() {
		return absPrDebut;
	}

	public void setAbsPrDebut(final int absPrDebut) {
		this.absPrDebut = absPrDebut;
	}

	public int getSensPr() {
		return sensPr;
	}

	public void setSensPr(final int sensPr) {
		this.sensPr = sensPr;
	}

	public double[] getX() {
		return x;
	}

	/**
	 * Keeps the array passed in, and getX returns that same array, so editing it afterwards
	 * changes this localisation; a null argument replaces the empty default with null.
	 */
	public void setX(final double[] x) {
		this.x = x;
	}

	public double[] getY() {
		return y;
	}

	public void setY(final double[] y) {
		this.y = y;
	}
}
