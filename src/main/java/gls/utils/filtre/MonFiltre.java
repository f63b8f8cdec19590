/*
 * Filtre de fichiers par extension, sans tenir compte de la casse : ".JPG" accepte "photo.jpg".
 * Les dossiers ne sont pas acceptés.
 */
package gls.utils.filtre;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MonFiltre implements FileFilter {

	private final List<String> extensions = new ArrayList<String>();

	public void addExtension(String extension) {
		extensions.add(extension.toLowerCase(Locale.ROOT));
	}

	@Override
	public boolean accept(File fichier) {
		if (!fichier.isFile()) {
			return false;
		}
		String nom = fichier.getName().toLowerCase(Locale.ROOT);
		for (String extension : extensions) {
			if (nom.endsWith(extension)) {
				return true;
			}
		}
		return false;
	}
}
