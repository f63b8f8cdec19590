/*
 * Une couche d'un serveur WMS : son serveur et ses champs nommés (layer, layers, name, minx,
 * miny, maxx, maxy...).
 */
package gls.wms;

import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Map;

public class LayerInformation {

	private final ServerInformation serverInformation;
	private final Map<String, String> fields = new HashMap<String, String>();

	public LayerInformation(ServerInformation serverInformation) {
		this.serverInformation = serverInformation;
	}

	public ServerInformation getServerInformation() {
		return serverInformation;
	}

	public void setField(String name, String value) {
		fields.put(name, value);
	}

	/** La valeur du champ, null s'il est absent. */
	public String getField(String name) {
		return fields.get(name);
	}

	/** L'emprise de la couche d'après ses champs minx, miny, maxx, maxy ; null s'il en manque un. */
	public Rectangle2D getLatLonBoundingBox() {
		String minx = getField("minx");
		String miny = getField("miny");
		String maxx = getField("maxx");
		String maxy = getField("maxy");
		if (minx == null || miny == null || maxx == null || maxy == null) {
			return null;
		}
		double x = Double.parseDouble(minx);
		double y = Double.parseDouble(miny);
		return new Rectangle2D.Double(x, y, Double.parseDouble(maxx) - x, Double.parseDouble(maxy) - y);
	}
}
