/*
 * Paramètres d'une requête WMS : méthode (null pour GetMap), emprise X1,Y1,X2,Y2 (boundingX1 à -1 :
 * pas d'emprise envoyée), système de projection, taille en pixels, format d'image et variables
 * ajoutées telles quelles à la fin de la requête.
 */
package gls.wms;

/**
 * Mutable set of WMS request values, read and written through plain accessors with no checks
 * between them. Until set, requestMethod, SRS and imageFormat are null, boundingX1 is -1, the
 * other three corners and both pixel sizes are 0, and variables is an empty string.
 */
public class RequestParameter {

	private String requestMethod;
	/**
	 * Only this corner starts away from the numeric default; Y1, X2 and Y2 begin at 0.
	 */
	private double boundingX1 = -1;
	private double boundingY1;
	private double boundingX2;
	private double boundingY2;
	private String SRS;
	private int pixelWidth;
	private int pixelHeight;
	private String imageFormat;
	/**
	 * Starts empty rather than null, so it can be appended as is, but setVariables accepts null
	 * and stores it unchanged.
	 */
	private String variables = "";

	public String getRequestMethod() {
		return requestMethod;
	}

	public void setRequestMethod(String requestMethod) {
		this.requestMethod = requestMethod;
	}

	public double getBoundingX1() {
		return boundingX1;
	}

	public void setBoundingX1(double boundingX1) {
		this.boundingX1 = boundingX1;
	}

	public double getBoundingY1() {
		return boundingY1;
	}

	public void setBoundingY1(double boundingY1) {
		this.boundingY1 = boundingY1;
	}

	public double getBoundingX2() {
		return boundingX2;
	}

	public void setBoundingX2(double boundingX2) {
		this.boundingX2 = boundingX2;
	}

	public double getBoundingY2() {
		return boundingY2;
	}

	public void setBoundingY2(double boundingY2) {
		this.boundingY2 = boundingY2;
	}

	public String getSRS() {
		return SRS;
	}

	public void setSRS(String SRS) {
		this.SRS = SRS;
	}

	public int getPixelWidth() {
		return pixelWidth;
	}

	public void setPixelWidth(int pixelWidth) {
		this.pixelWidth = pixelWidth;
	}

	public int getPixelHeight() {
		return pixelHeight;
	}

	public void setPixelHeight(int pixelHeight) {
		this.pixelHeight = pixelHeight;
	}

	public String getImageFormat() {
		return imageFormat;
	}

	public void setImageFormat(String imageFormat) {
		this.imageFormat = imageFormat;
	}

	public String getVariables() {
		return variables;
	}

	public void setVariables(String variables) {
		this.variables = variables;
	}
}
