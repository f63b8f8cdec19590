/*
 * Command-line tool and class that reads a ZIP archive, either counting its entries or extracting
 * them into a directory, with the option of deleting the archive afterwards. main declares the
 * options with OptionsAnalyseur, parses the arguments, then builds a ZipUtil on the archive path.
 * The constructor only checks that the file exists. Each size or unzip call opens its own stream,
 * so one instance can be used more than once. All unzip overloads end in unzip(String, boolean),
 * with the archive's own directory as the default destination.
 */
package i2.application.banco.zip;

import i2.application.banco.console.arguments.OptionsAnalyseur;
import i2.application.banco.console.arguments.OptionsAnalyseurException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Utilitaire de décompression d'archives ZIP,
 * construit à partir des librairies standards.
 */

public class ZipUtil {

    /**
     * Taille des données à transférer.
     */

    final int BUFFER = 2048;

    /**
     * Fichier à décompresser.
     */

    File zipFile;

    /**
     * Méthode appelée à l'invocation de l'utilitaire.
     *
     * @param args Tableau des arguments.
     * @exception IOException Erreur d'entrée-sortie.
     */

    static public void main (String args[]) throws IOException {
        // Options and switches must be declared before analyse is called, because the getters
        // below look them up by the symbolic names given here.
        OptionsAnalyseur analyseur = new OptionsAnalyseur();
        try {
            analyseur.ajouteOption("FICHIER",
                                   'f',
                                   "fichier",
                                   true
                                   );
            analyseur.ajouteOption("DIR",
                                   'd',
                                   "destination",
                                   false
                                   );
            analyseur.ajouteCommutateur("TAILLE",
                                        't',
                                        "taille"
                                        );
            analyseur.ajouteCommutateur("EXTRACT",
                                        'x',
                                        "decompresser"
                                        );
            analyseur.ajouteCommutateur("SUPR",
                                        's',
                                        "supprimer"
                                        );
            // A syntax error raised by analyse lands in the catch below, which prints the details
            // and the usage and exits with -1.
            analyseur.analyse(args);

            String filename = analyseur.getOption("FICHIER");
            // Null when -d is absent, which selects extraction into the archive's directory below.
            String destination = analyseur.getOption("DIR");
            boolean extraction = analyseur.estRenseignee("EXTRACT");
            boolean suppression = analyseur.estRenseignee("SUPR");
            boolean taille = analyseur.estRenseignee("TAILLE");

            // Exclusive or: exactly one of -t and -x must be set. With both or neither, for
            // example "-f a.zip -t -x", the usage goes to the error stream and the process exits
            // with -1.
            if (extraction ^ taille) {
                // The constructor throws IllegalArgumentException for a missing archive, and it is
                // not caught in main.
                ZipUtil comp = new ZipUtil(filename);
                if (taille) {
                    // With -t, the -d and -s values are ignored, so counting never deletes the
                    // archive.
                    System.out.println(comp.size()+" fichier(s)");
                } else {

                    // La décompression se fait dans le répertoire
                    // choisi s'il est indiqué, sinon dans le répertoire
                    // de l'archive

                    if (destination == null) {
                        comp.unzip(suppression);
                    } else {
                        comp.unzip(destination, suppression);
                    }
                }
            } else {
                System.err.println(usage());
                System.exit(-1);
            }

        } catch (OptionsAnalyseurException analyse) {

            // Erreur de syntaxe reconnue

            System.err.println(analyse.getMessageDetaille());
            // The usage is printed on standard output here, while the detailed message goes to the
            // error stream.
            System.out.println(usage());
            System.exit(-1);
        }
    }

    /**
     * Description de la méthode d'utilisation de l'utilitaire.
     *
     * @return La description.
     */

    static public String usage() {
        return "usage : ZipUtil -f <zip> -t|-x [-d <destination>] [-s]\n" +
            "   <zip>         : nom de l'archive ZIP\n" +
            "   -t            : indique le nombre de fichiers dans l'archive\n" +
            "   -x            : extrait le contenu de l'archive\n" +
            "   -s            : supprime l'archive apres decompression\n" +
            "   <destination> : repertoire de decompression (repertoire archive si absent)\n";
    }

    /**
     * Constructeur de la classe.
     *
     * @param archiveName Le fichier de l'archive.
     */

    public ZipUtil (String archiveName) {

        // Nom vide ou erroné (fichier disparu ?)

        if ((archiveName == null) || (archiveName.length() == 0)) {
            throw new IllegalArgumentException("Nom du fichier zip manquant");
        }
        zipFile = new File(archiveName);
        // Existence is checked only at construction. A file removed afterward fails only when size
        // or unzip opens it.
        if ((!zipFile.exists()) || (!zipFile.isFile())) {
            throw new IllegalArgumentException("Fichier zip inexistant : "
                                               + archiveName);
        }
    }

    /**
     * Compte le nombre d'entrées de l'archive ZIP.
     *
     * @return Le nombre d'entrées de l'archive.
     * @exception IOException En cas d'erreur d'entrée-sortie.
     */

    public int size () throws IOException {
        FileInputStream fis = new FileInputStream(zipFile);
        // Entries are skipped, not read: each getNextEntry moves past the data of the previous
        // entry.
        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));

        // On compte les entrées enregistrées

        int fichiers = 0;
        try {
            while (zis.getNextEntry() != null) {
                // Every entry counts, directory entries included, so an archive holding dir/ and
                // dir/a.txt gives 2.
                fichiers++;
            }
        } finally {

            // Libère les ressources, même sur une archive corrompue

            zis.close();
            // Closing both streams releases the archive file so it can later be deleted or
            // rewritten.
            fis.close();
        }
        return fichiers;
    }

    /**
     * Décompresse l'archive ZIP sans éliminer l'archive.
     * Cette archive ZIP sera décompressée dans son répertoire
     * d'origine.
     *
     * @exception IOException En cas d'erreur de décompression.
     * @see #unzip(String, boolean)
     */

    public void unzip () throws IOException {
        unzip(false);
    }

    /**
     * Procède à la décompression de l'archive sans éliminer
     * l'archive après extraction des fichiers.
     * Le répertoire d'accueil doit être indiqué.
     *
     * @param destination Le répertoire d'accueil.
     * @exception IOException En cas d'erreur de décompression.
     * @see #unzip(String, boolean)
     */

    public void unzip (String destination) throws IOException {
        unzip(destination, false);
    }

    /**
     * Procède à la décompression dans le répertoire choisi.
     * Le répertoire d'accueil doit être indiqué.
     *
     * @param destination Le répertoire d'accueil.
     * @param suppression <CODE>true</CODE> si l'archive est supprimée
     * après décompression.
     * @exception IOException En cas d'erreur de décompression.
     * @see #unzip(boolean)
     */

    public void unzip (String destination,
                       boolean suppression) throws IOException {
        if ((destination == null) || (destination.length() == 0)) {
            throw new IllegalArgumentException("R\u00e9pertoire de"
                                               + " d\u00e9compression manquant");
        }

        // Ne pas déplacer avant les tests ci-dessus,
        // pour ne pas verrouiller le fichier

        FileInputStream fis = new FileInputStream(zipFile);
        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));

        // The canonical destination plus a trailing separator is the prefix every extracted file
        // must share. The separator stops a sibling such as /tmp/outX from matching /tmp/out.
        String racine = new File(destination).getCanonicalPath() + File.separator;

        try {
            for (;;) {
                ZipEntry entry = zis.getNextEntry();
                if (entry == null) {
                    break;
                }

                // On initialise une nouvelle entrée dans l'archive
                // compressée

                String filename = destination + File.separator
                    + entry.getName();

                // Les entrées qui sortiraient du répertoire d'accueil
                // sont ignorées

                if (!new File(filename).getCanonicalPath().startsWith(racine)) {
                    // For example, destination /tmp/out with entry ../etc/x resolves to
                    // /tmp/etc/x. That path lacks the prefix /tmp/out/, so the entry is skipped and
                    // its data is passed over by the next getNextEntry.
                    continue;
                }

                // On crée les dossiers au fur et à mesure
                // (s'ils existent déjà, il ne se passe rien)

                new File(filename).getParentFile().mkdirs();

                // Une entrée de dossier (nom terminé par '/') est créée, sans contenu à écrire
                if (entry.isDirectory()) {
                    new File(filename).mkdirs();
                    continue;
                }

                // Buffer de décompression

                byte data[] = new byte[BUFFER];

                // Lit dans l'entrée zip courante et écrit dans notre fichier

                FileOutputStream fos = new FileOutputStream(filename);
                // The output is buffered with the same size as the read buffer, 2048 bytes.
                BufferedOutputStream dest =
                    new BufferedOutputStream(fos,BUFFER);
                int count;
                try {
                    // On a ZipInputStream, read returns -1 at the end of the current entry, not of
                    // the archive, so this loop copies exactly one entry.
                    while ((count = zis.read(data, 0, BUFFER)) != -1) {

                        dest.write(data, 0, count);

                    }

                    // Vide le tampon et ferme la sortie

                    dest.flush();
                } finally {
                    // Each output is closed before the next entry, so only one extracted file is
                    // open at any time, even when the copy fails.
                    dest.close();
                }
            }
        } finally {

            // On clôt les flux

            zis.close();
            // The archive is closed before the deletion below, so the file is no longer held
            // open when the delete is attempted, nor after a failed extraction.
            fis.close();
        }

        // Si demandé, on supprime l'archive
        // décompressée.

        if (suppression) {
            // The archive is removed only after every entry has been processed, and the result of
            // delete() is ignored.
            zipFile.delete();
        }
    }

    /**
     * Décompresse l'archive ZIP pouvant être supprimée ou pas,
     * et ce, dans le répertoire de l'archive.
     *
     * @param suppression <CODE>true</CODE> si l'archive est supprimée
     * après décompression.
     * @exception IOException En cas d'erreur de décompression.
     */

    public void unzip (boolean suppression) throws IOException {
    	// The destination is the parent of the archive's absolute path, so /data/a.zip extracts
    	// into /data. A relative name such as a.zip is first resolved against the working
    	// directory.
    	unzip(zipFile.getAbsoluteFile().getParent(), suppression);
    }

}
