/*
 * Tests WMSClient against a local HttpServer. The server records the raw query of each request and
 * answers with a PNG of the WIDTH and HEIGHT it was asked for. The tests check the exact query
 * built for GetMap and GetLegendGraphic, and the omission of MAP and BBOX when they have no value.
 * They also check that an existing query in the URL is kept, that the last image is kept when the
 * server is unreachable, and when a layer reports its bounding box.
 */
package gls.wms;

import static org.junit.Assert.*;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class WMSClientTest {

	private HttpServer serveur;
	private String url;
	private String requete;

	/** Serveur de test : garde la requête et répond par un PNG de la taille demandée. */
	@Before
	public void demarre() throws Exception {
		// Port 0 lets the system pick a free port on the loopback address; it is read back to
		// build the URL.
		serveur = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		serveur.createContext("/wms", echange -> {
			requete = echange.getRequestURI().getRawQuery();
			Map<String, String> parametres = new HashMap<>();
			// Splits the raw query on '&' and on the first '=' only; values are not URL-decoded,
			// and a key without '=' maps to "".
			for (String paire : requete.split("&")) {
				String[] cleValeur = paire.split("=", 2);
				parametres.put(cleValeur[0], cleValeur.length > 1 ? cleValeur[1] : "");
			}
			BufferedImage image = new BufferedImage(Integer.parseInt(parametres.get("WIDTH")),
					Integer.parseInt(parametres.get("HEIGHT")), BufferedImage.TYPE_INT_RGB);
			echange.getResponseHeaders().add("Content-Type", "image/png");
			// Length 0 sends the body chunked, because the PNG size is not known in advance.
			echange.sendResponseHeaders(200, 0);
			// Closing the body stream ends the exchange.
			try (OutputStream out = echange.getResponseBody()) {
				ImageIO.write(image, "png", out);
			}
		});
		serveur.start();
		url = "http://127.0.0.1:" + serveur.getAddress().getPort() + "/wms";
	}

	@After
	public void arrete() {
		serveur.stop(0);
	}

	private static RequestParameter parametres(int largeur, int hauteur) {
		RequestParameter p = new RequestParameter();
		p.setSRS("EPSG:4326");
		p.setPixelWidth(largeur);
		p.setPixelHeight(hauteur);
		p.setImageFormat("image/png");
		return p;
	}

	@Test
	public void getMapChargeUneImageDeLaTailleDemandee() {
		WMSClient client = new WMSClient("test", url, "/cartes/demo.map", "zones");
		RequestParameter p = parametres(320, 240);
		// Bounds are doubles, so 40 appears as 40.0 in BBOX.
		p.setBoundingX1(1.5);
		p.setBoundingY1(40);
		p.setBoundingX2(9);
		p.setBoundingY2(50.25);
		p.setVariables("COULEUR=rouge");
		client.getImage(p);

		// Only the prefix is checked, since the t parameter that ends it has a value the test does
		// not fix; the custom variables come last.
		assertTrue(requete, requete.startsWith("MAP=/cartes/demo.map&REQUEST=GetMap&STYLES=&LAYERS=zones&BBOX=1.5,40.0,9.0,50.25"
				+ "&SRS=EPSG:4326&TRANSPARENT=TRUE&WIDTH=320&HEIGHT=240&FORMAT=image/png&VERSION=1.1&SERVICE=WMS&t="));
		assertTrue(requete, requete.endsWith("&COULEUR=rouge"));
		Image image = client.getImageLayer();
		assertEquals(320, image.getWidth(null));
		assertEquals(240, image.getHeight(null));
	}

	@Test
	public void plusieursCouchesSansEmpriseEtAutreMethode() {
		// A null map path omits MAP, and bounds left unset produce no BBOX.
		new WMSClient("test", url, null, "routes,zones").getImage(parametres(10, 10));
		assertTrue(requete, requete.startsWith("REQUEST=GetMap&STYLES=&LAYERS=routes,zones&SRS="));
		assertFalse(requete, requete.contains("BBOX"));

		RequestParameter legende = parametres(10, 10);
		legende.setRequestMethod("GetLegendGraphic");
		// The URL already has a query, so the parameters follow it after '&'; an empty map path is
		// omitted like null.
		new WMSClient("test", url + "?cle=1", "", "zones").getImage(legende);
		// The legend request sends LAYER in the singular, where GetMap sends LAYERS.
		assertTrue(requete, requete.startsWith("cle=1&REQUEST=GetLegendGraphic&STYLES=&LAYER=zones&SRS="));
	}

	@Test
	public void unServeurInjoignableLaisseLImagePrecedente() {
		WMSClient client = new WMSClient("test", url, null, "zones");
		client.getImage(parametres(50, 40));
		Image precedente = client.getImageLayer();
		assertNotNull(precedente);
		// Stopping the server makes the next request fail.
		serveur.stop(0);
		client.getImage(parametres(60, 60));
		// The failed request leaves the previous image in place, even though a different size was
		// asked for.
		assertSame(precedente, client.getImageLayer());
	}

	@Test
	public void emprisesDeLaCouche() {
		LayerInformation couche = new LayerInformation(new ServerInformation());
		couche.setField("minx", "1");
		couche.setField("miny", "40");
		couche.setField("maxx", "9");
		// No box is returned until all four extents are set.
		assertNull(couche.getLatLonBoundingBox());
		couche.setField("maxy", "50");
		// Width and height come from max minus min: 9 minus 1 gives 8, and 50 minus 40 gives 10.
		assertEquals(new java.awt.geom.Rectangle2D.Double(1, 40, 8, 10), couche.getLatLonBoundingBox());
	}
}
