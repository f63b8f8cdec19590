/*
 * Utilitaires de fichiers.
 */
package gls.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class FileUtils {

	/**
	 * Copie dans le fichier ce que sert l'URL ; une erreur d'entrée-sortie est transmise à
	 * l'appelant, les deux flux étant refermés.
	 */
	public static void copyURLToFile(URL source, File destination) throws IOException {
		InputStream input = source.openStream();
		OutputStream output = null;
		try {
			output = new FileOutputStream(destination);
			IOUtils.copy(input, output);
		} finally {
			IOUtils.closeQuietly(output);
			IOUtils.closeQuietly(input);
		}
	}

	private FileUtils() {
	}
}
