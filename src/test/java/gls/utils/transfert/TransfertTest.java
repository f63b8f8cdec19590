/*
 * Checks that Transfert moves the JPEG photos of a source folder into a folder named after the
 * event under the target. The photos are renamed with a running number and downscaled so their
 * longer side is 800 pixels, and other files are left where they are. A second test checks that a
 * photo already below that size is not rewritten.
 */
package gls.utils.transfert;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TransfertTest {

	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	private static void photo(File fichier, int largeur, int hauteur) throws Exception {
		// Writes a black RGB JPEG of the given size.
		ImageIO.write(new BufferedImage(largeur, hauteur, BufferedImage.TYPE_INT_RGB), "jpeg", fichier);
	}

	@Test
	public void deplacerImagesRenommeEtReduitLesPhotos() throws Exception {
		File source = dossier.newFolder("appareil");
		File cible = dossier.newFolder("albums");
		photo(new File(source, "IMG_0001.JPG"), 2000, 1500);
		// The lower-case .jpeg extension is picked up as well as .JPG.
		photo(new File(source, "img_0002.jpeg"), 1200, 1600);
		File note = new File(source, "note.txt");
		Files.write(note.toPath(), "x".getBytes());

		new Transfert("fete", cible.getPath(), source.getPath()).deplacerImages();

		File evenement = new File(cible, "fete");
		String[] noms = evenement.list();
		// Sorted because File.list gives no order.
		java.util.Arrays.sort(noms);
		assertArrayEquals(new String[] {"fete0.JPEG", "fete1.JPEG"}, noms);
		for (String nom : noms) {
			BufferedImage image = ImageIO.read(new File(evenement, nom));
			// Aspect ratio is kept: 2000 by 1500 becomes 800 by 600, and 1200 by 1600 becomes 600
			// by 800.
			assertEquals(800, Math.max(image.getWidth(), image.getHeight()));
			assertTrue(image.getWidth() == 600 || image.getHeight() == 600);
		}
		// Both photos were moved out of the source; the text file stays.
		assertArrayEquals(new String[] {"note.txt"}, source.list());
	}

	@Test
	public void unePetiteImageResteTelleQuelle() throws Exception {
		File fichier = dossier.newFile("petite.JPEG");
		photo(fichier, 640, 480);
		long taille = fichier.length();
		new ImageAppareilPhoto(fichier).redimensionner();
		// An unchanged byte length means that the 640 by 480 file was not re-encoded.
		assertEquals(taille, fichier.length());
		assertEquals(640, ImageIO.read(fichier).getWidth());
	}
}
