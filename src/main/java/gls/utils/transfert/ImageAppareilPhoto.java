/*
 * Image d'appareil photo à réduire : son plus grand côté est ramené à 800 pixels au plus, en
 * gardant ses proportions, et le fichier est réécrit en JPEG. Une image plus petite est laissée
 * telle quelle. Les erreurs sont montrées en boîte de dialogue, comme dans Transfert.
 */
package gls.utils.transfert;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

public class ImageAppareilPhoto {

	public static final int COTE_MAXIMUM = 800;

	private final File fichier;

	public ImageAppareilPhoto(File fichier) {
		this.fichier = fichier;
	}

	public void redimensionner() {
		try {
			BufferedImage image = ImageIO.read(fichier);
			if (image == null) {
				throw new IOException("Format d'image inconnu : " + fichier);
			}
			int largeur = image.getWidth();
			int hauteur = image.getHeight();
			if (Math.max(largeur, hauteur) <= COTE_MAXIMUM) {
				return;
			}
			double rapport = (double) COTE_MAXIMUM / Math.max(largeur, hauteur);
			int nouvelleLargeur = Math.max(1, (int) Math.round(largeur * rapport));
			int nouvelleHauteur = Math.max(1, (int) Math.round(hauteur * rapport));
			BufferedImage reduite = new BufferedImage(nouvelleLargeur, nouvelleHauteur, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = reduite.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.drawImage(image, 0, 0, nouvelleLargeur, nouvelleHauteur, null);
			g.dispose();
			if (!ImageIO.write(reduite, "jpeg", fichier)) {
				throw new IOException("Écriture JPEG impossible : " + fichier);
			}
		} catch (IOException erreur) {
			JOptionPane.showMessageDialog(null, erreur.toString(), "Erreur", JOptionPane.ERROR_MESSAGE);
		}
	}
}
