/*
 * Moves image files from a source folder into a fresh folder named after an event, renaming each
 * one and resizing the copy. deplacerImages drives the flow: it shows a wait bar, filters the
 * source directory by extension and creates the event folder through creerRepEven. It then calls
 * deplacer per file, which copies through copier and deletes the source only when the copy
 * succeeded; only a copied image is resized. Errors are shown in Swing error dialogs rather than
 * thrown. The default folders and the extension list are public static, so they are shared by
 * every instance.
 */
package gls.utils.transfert;

import gls.utils.filtre.MonFiltre;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JOptionPane;

public class Transfert {

	public static String repCibleDefaut = "H:/Documents and Settings/All Users/Documents/Mes images";
	public static String repImagesDefaut = "H:/Documents and Settings/All Users/Documents/Mes images/Échantillons d'images";
	public String repertoireCible;
	public File cheminAccesImages;
	public String nomEvenement;
	/**
	 * Public and mutable, so a change here affects every later deplacerImages call on any
	 * instance.
	 */
	public static String[] extensionImage = { ".JPEG", ".BMP", ".JPG" };

	public Transfert(final String nomEve, final String repertoire, final String cheminAccesImage) {
		this.cheminAccesImages = new File(cheminAccesImage);
		this.repertoireCible = repertoire;
		this.nomEvenement = nomEve;
	}

	public Transfert(final String nomEve, final String repertoire) {
		this(nomEve, repertoire, repImagesDefaut);
	}

	public Transfert(String nomEve) {
		this(nomEve, repCibleDefaut, repImagesDefaut);
	}

	public boolean creerRepEven() {
		// The event folder is repertoireCible/nomEvenement; e.g. target "D:/photos" and event
		// "fete" give "D:/photos/fete".
		File rep = new File(repertoireCible + "/" + nomEvenement);
		try {
			if (rep.exists()) {
				rep.delete();
			}
			// A folder that mkdir cannot create (parent missing, or an old folder that could not be
			// deleted because it still holds files) goes to the dialog branch and gives false.
			if (!rep.mkdir()) {
				throw new IOException("Impossible de créer le dossier " + rep.getPath());
			}
			return true;
		} catch (Exception erreur) {
			JOptionPane.showMessageDialog(null, erreur.toString(), "Erreur", JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	public void deplacerImages() {
		int j;
		// j'initialise un filtre
		MonFiltre filtre;
		// je cree un barre
		BarreAttente barreProgr = new BarreAttente();
		// je l'affiche
		barreProgr.afficherBarre(true);
		// si le repertoire emettant est accecible en lecture et existe
		if (cheminAccesImages.canRead() && cheminAccesImages.exists() && cheminAccesImages.isDirectory()) {

			// j'ajoute les extensions interessees
			filtre = new MonFiltre();
			for (int k = 0; k < extensionImage.length; k++) {
				filtre.addExtension(extensionImage[k]);
			}

			// je recupere tous les noms de fichiers d'un fichier emmeteur
			File[] fichiers = cheminAccesImages.listFiles(filtre);

			// si le repertoire evenement a ete créé
			if (creerRepEven()) {
				// je copie les fichiers
				for (j = 0; j < fichiers.length; j++) {
					// Every file, whatever its original extension, is renamed to the event name
					// plus its index in the listing with a .JPEG suffix, e.g. event "fete" gives
					// fete0.JPEG, fete1.JPEG and so on.
					File destinataire = new File(repertoireCible + "/" + nomEvenement + "/" + nomEvenement
							+ String.valueOf(j) + ".JPEG");
					// je copie aussi et je supprime du fichier source, puis je redimensionne
					// la taille des images si la copie a réussi
					if (deplacer(fichiers[j], destinataire)) {
						new ImageAppareilPhoto(destinataire).redimensionner();
					}
				}
			}
		} else {
			// Shown when the source path is missing, unreadable or not a directory. The wait bar
			// is still hidden afterwards.
			JOptionPane.showMessageDialog(null, "Le fichier source ne peut pas être lu ou n'existe pas ou n'est pas un repertoire", "Erreur", JOptionPane.ERROR_MESSAGE);
		}
		// je supprime la creation de la barre
		barreProgr.afficherBarre(false);
	}

	/**
	 * Copy source à destination
	 * 
	 * @param fichierSource
	 * @param fichierDestinataire
	 * @return true si la copie a réussi
	 */
	public static boolean copier(File fichierSource, File fichierDestinataire) {
		FileInputStream in = null;
		FileOutputStream out = null;
		boolean copier = false;
		try {
			// createNewFile creates the file only if it is absent. The FileOutputStream then
			// truncates any existing content, so an existing destination is overwritten.
			fichierDestinataire.createNewFile();
			in = new FileInputStream(fichierSource);
			out = new FileOutputStream(fichierDestinataire);
			byte[] buf = new byte[512 * 1024];

			// on lit le fichier par morceaux de 512 ko
			int l;
			while ((l = in.read(buf)) != -1) {
				// on ècrit les donnees dans le fichier de destination jusqu'a
				// la fin du fichier source
				out.write(buf, 0, l);
			}
			// Set only after the whole source has been written. Any exception leaves it false, and
			// that keeps deplacer from deleting the source.
			copier = true;
		}

		// Tout le morceau suivant est la gestion des exceptions

		catch (FileNotFoundException ex) {
			JOptionPane.showMessageDialog(null, ex.toString(), "Erreur", JOptionPane.ERROR_MESSAGE);
		} catch (IOException ex) {
			JOptionPane.showMessageDialog(null, ex.toString(), "Erreur", JOptionPane.ERROR_MESSAGE);
		} finally {
			// Each close sits in its own try, so a failure on one stream, or a stream still null
			// because opening failed, does not skip closing the other.
			try {
				in.close();
			} catch (Exception e) {
			}
			try {
				out.close();
			} catch (Exception e) {
			}
		}
		return copier;
	}

	/**
	 * Copie source à destination et supprime source
	 * 
	 * @param fichierSource
	 * @param fichierDestinataire
	 * @return true si la copie a réussi
	 */
	public static boolean deplacer(File fichierSource, File fichierDestinataire) {
		// la source n'est supprimée que si la copie a réussi
		if (copier(fichierSource, fichierDestinataire)) {
			fichierSource.delete();
			return true;
		}
		return false;
	}

}
