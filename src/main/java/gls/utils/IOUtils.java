/*
 * Static stream helpers: one closes a stream and swallows any IOException, the other copies every
 * byte from an input to an output through a 4 KB buffer. copy delegates to copyLarge and narrows
 * its long count to int. Neither copy method closes or flushes the streams, so the caller keeps
 * ownership of both.
 */
package gls.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Utilitaires d'entrée-sortie.
 */
public class IOUtils {
	/**
	 * The default buffer size to use for the copy methods.
	 */
	private static final int DEFAULT_BUFFER_SIZE = 1024 * 4;

	/**
	 * A null input is ignored and an IOException from close is discarded, so this can be called
	 * unconditionally from a finally block.
	 */
	public static void closeQuietly(InputStream input) {
		try {
			if (input != null) {
				input.close();
			}
		} catch (IOException ioe) {
			// ignore
		}
	}

	/**
	 * Same contract as the InputStream overload: null and close failures are silently ignored.
	 */
	public static void closeQuietly(OutputStream output) {
		try {
			if (output != null) {
				output.close();
			}
		} catch (IOException ioe) {
			// ignore
		}
	}

	/**
	 * Copie des octets depuis un {@link InputStream} vers un
	 * {@link OutputStream} .
	 * <p>
	 * Cette méthode écrit directement les octets d'entrée dans la sortie, sans
	 * aucun traitement (un encodage de caractères n'est jamais appliqué ).
	 * <p>
	 * Si plus de <code>Integer.MAX_VALUE</code> octets sont copiés, la
	 * méthode renvoie -1.
	 *
	 * @param input
	 *            The <code>InputStream</code> to read from
	 * @param output
	 *            The <code>OutputStream</code> to write to
	 * @return the number of bytes copied
	 * @throws NullPointerException
	 *             if the input or output is null
	 * @throws IOException
	 *             if an I/O error occurs
	 */
	public static int copy(InputStream input, OutputStream output) throws IOException {
		long count = copyLarge(input, output);
		// The count is a long, so a copy past 2 GB still completes and only the returned value
		// becomes -1. For example, 3,000,000,000 bytes copied returns -1 with the bytes already
		// written.
		if (count > Integer.MAX_VALUE) {
			return -1;
		}
		return (int) count;
	}

	/**
	 * Copy bytes from a large (over 2GB) <code>InputStream</code> to an
	 * <code>OutputStream</code>.
	 * <p>
	 * This method buffers internally, so there is no need to use a
	 * <code>BufferedInputStream</code>.
	 *
	 * @param input
	 *            the <code>InputStream</code> to read from
	 * @param output
	 *            the <code>OutputStream</code> to write to
	 * @return the number of bytes copied
	 * @throws NullPointerException
	 *             if the input or output is null
	 * @throws IOException
	 *             if an I/O error occurs
	 */
	public static long copyLarge(InputStream input, OutputStream output) throws IOException {
		byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
		long count = 0;
		int n = 0;
		// Reads until end of stream (-1). Only n bytes are written because the last read usually
		// fills the buffer partially, e.g. 10,000 bytes arrive as 4096, 4096 and 1808.
		while (-1 != (n = input.read(buffer))) {
			output.write(buffer, 0, n);
			count += n;
		}
		return count;
	}

	/**
	 * Instances should NOT be constructed. Instead, the class should be used
	 * as <code>IOUtils.copy(input, output);</code>.
	 */
	private IOUtils() {
	}

}
