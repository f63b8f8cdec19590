/*
 * Builds a WMS request URL from a server description and layer names, downloads the resulting
 * image and keeps it in imageLayer. The constructor stores server and layer data in a
 * LayerInformation. getImage then assembles the query string from that data and a
 * RequestParameter. It either reads the image straight from the URL or, for https, downloads it to
 * a temporary file first. Failures are logged and leave imageLayer unchanged, so callers read the
 * result through getImageLayer after getImage returns.
 */
package gls.wms;

import gls.outils.GLS;
import gls.utils.FileUtils;

import java.awt.Image;
import java.io.File;
import java.net.URL;
import java.net.URLConnection;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;

/**
 * The Class WMSClient.
 */
public class WMSClient {

	/** The image layer. */
	private Image imageLayer;

	/** The logger. */
	private Logger logger = Logger.getLogger("cartoj.WMS");

	/** The layer information. */
	private LayerInformation layerInformation;

	/**
	 * Instantiates a new wMS client.
	 * 
	 * @param serverName
	 *            the server name
	 * @param serverGetMapUrl
	 *            the server get map url
	 * @param serverGetMapFile
	 *            the server get map file
	 * @param layerNames
	 *            the layer names
	 */
	public WMSClient(String serverName, String serverGetMapUrl, String serverGetMapFile, String layerNames) {
		// Create server information
		ServerInformation serverInformation = new ServerInformation();
		serverInformation.setName(serverName);
		serverInformation.setGetMapURL(serverGetMapUrl);
		serverInformation.setGetMapFile(serverGetMapFile);

		// Create object for storing layer information
		layerInformation = new LayerInformation(serverInformation);

		// J'attribue les couches : plusieurs couches sont séparées par une
		// virgule
		if (layerNames.contains(",")) {
			// Comma-separated names are stored under "layers" and a single name under "layer".
			// getImage sends both as LAYERS for GetMap and uses LAYER only for other request
			// methods.
			this.layerInformation.setField("layers", layerNames);
		} else {
			this.layerInformation.setField("layer", layerNames);
		}
	}

	/**
	 * Gets the image.
	 * 
	 * @param requestParameter
	 *            the request parameter
	 */
	public void getImage(RequestParameter requestParameter) {
		getImage(requestParameter, null);
	}

	/**
	 * Get one image. This image will be changed depending on the parameters
	 * that have been provided
	 * 
	 * @param requestParameter
	 *            the {@link RequestParameter}
	 * @param repCache
	 *            the directory for the temporary image file, or null
	 */
	public void getImage(RequestParameter requestParameter, String repCache) {
		try {
			// Récupération d'une bounding-box en fonction du sytème de
			// projection et de ses limites géographiques
			this.layerInformation.getLatLonBoundingBox();

			// Je construis l'URL de récupération de la couche
			// et mes paramètres
			String request = this.layerInformation.getServerInformation().getGetMapURL();
			// Selon le type de serveur, le paramétrage change
			if ((this.layerInformation.getServerInformation().getGetMapFile() != null)
					&& (!this.layerInformation.getServerInformation().getGetMapFile().equals(""))) {
				request += "?MAP=" + this.layerInformation.getServerInformation().getGetMapFile();
			}
			String requestMethod = null;
			if (requestParameter.getRequestMethod() != null) {
				requestMethod = requestParameter.getRequestMethod();
			} else {
				// A RequestParameter without a method defaults to GetMap.
				requestMethod = "GetMap";
			}

			StringBuffer requestParameters = new StringBuffer(request);

			// Picks ? or & depending on whether the base URL already holds a query string.
			requestParameters.append(request.indexOf("?") == -1 ? "?" : "&");
			requestParameters.append("REQUEST=" + requestMethod);
			requestParameters.append("&STYLES=");
			if (this.layerInformation.getField("layers") != null) {
				requestParameters.append("&LAYERS=" + this.layerInformation.getField("layers"));
			}
			if (this.layerInformation.getField("layer") != null) {
				if (!"GetMap".equals(requestMethod)) {
					// TODO Tenir compte de la version de WMS
					requestParameters.append("&LAYER=" + this.layerInformation.getField("layer"));
				} else {
					requestParameters.append("&LAYERS=" + this.layerInformation.getField("layer"));
				}

			}
			// La bounding box n'est transmise que si elle est renseignée
			if (requestParameter.getBoundingX1() != -1) {
				// A BoundingX1 of -1 marks an absent box. Otherwise the four coordinates are sent
				// in X1,Y1,X2,Y2 order, each formatted through Float.
				requestParameters.append("&BBOX=" + new Float(requestParameter.getBoundingX1()).toString());
				requestParameters.append("," + new Float(requestParameter.getBoundingY1()).toString());
				requestParameters.append("," + new Float(requestParameter.getBoundingX2()).toString());
				requestParameters.append("," + new Float(requestParameter.getBoundingY2()).toString());
			}
			// TRANSPARENT: Spécifie si l'image doit être en fond transparent.
			// Valeur par défaut est false.
			requestParameters.append("&SRS=" + requestParameter.getSRS());
			requestParameters.append("&TRANSPARENT=TRUE");
			requestParameters.append("&WIDTH=" + requestParameter.getPixelWidth() + "&HEIGHT="
					+ requestParameter.getPixelHeight());
			requestParameters.append("&FORMAT=" + requestParameter.getImageFormat());
			requestParameters.append("&VERSION=1.1&SERVICE=WMS");
			// The unique number in t makes every request URL different from the previous ones.
			requestParameters.append("&t=" + GLS.genererNumeroUnique());
			// getVariables is appended as is after &, so an empty value leaves the URL ending with
			// a trailing &.
			requestParameters.append("&" + requestParameter.getVariables());

			this.logger.debug(requestParameters.toString());

			System.out.println(requestParameters.toString());

			// The scheme test looks at the base GetMap URL, not at the assembled request.
			if (this.layerInformation.getServerInformation().getGetMapURL().startsWith("https")) {
				// En https, l'image passe par un fichier temporaire
				File tmp = null;
				if(!GLS.estVide(repCache)){
					// The temporary file goes into repCache when that is not empty, otherwise into
					// the system temporary directory. The suffix "png" has no leading dot.
					tmp = File.createTempFile(GLS.genererNumeroUnique("img_pat"), "png", new File(repCache));
				}else{
					tmp = File.createTempFile(GLS.genererNumeroUnique("img_pat"), "png");
				}

				try {
					URLConnection connection = new URL(requestParameters.toString()).openConnection();
					FileUtils.copyURLToFile(connection.getURL(), tmp);
					// The image is fully decoded into memory before the temporary file is deleted.
					this.imageLayer = ImageIO.read(tmp);
				} finally {
					// Deleted even when the download or the decoding fails.
					tmp.delete();
				}
			} else {
				// ImageIO.read returns null when no registered reader understands the response, so
				// imageLayer can become null without any exception.
				this.imageLayer = ImageIO.read(new URL(requestParameters.toString()));
			}
		} catch (java.net.MalformedURLException e) {
			this.logger.error("", e);
			e.printStackTrace();
		} catch (Exception e) {
			// Any other failure, including I/O errors, is logged with the layer's name field, and
			// imageLayer keeps its previous value.
			this.logger.error("Error loading layer '" + this.layerInformation.getField("name") + "': ", e);
			e.printStackTrace();
		}
	}

	/**
	 * Gets the image layer.
	 * 
	 * @return the image layer
	 */
	public Image getImageLayer() {
		return this.imageLayer;
	}

	/**
	 * Sets the image layer.
	 * 
	 * @param imageLayer
	 *            the new image layer
	 */
	public void setImageLayer(Image imageLayer) {
		this.imageLayer = imageLayer;
	}
}
