/*
 * Description d'un serveur WMS : son nom, l'URL de GetMap et, pour MapServer, le fichier de carte
 * passé en paramètre MAP.
 */
package gls.wms;

public class ServerInformation {

	private String name;
	private String getMapURL;
	private String getMapFile;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGetMapURL() {
		return getMapURL;
	}

	public void setGetMapURL(String getMapURL) {
		this.getMapURL = getMapURL;
	}

	public String getGetMapFile() {
		return getMapFile;
	}

	public void setGetMapFile(String getMapFile) {
		this.getMapFile = getMapFile;
	}
}
