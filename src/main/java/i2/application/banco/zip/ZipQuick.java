/*
 * Builds a ZIP archive from files and directory trees given by path. The constructor opens the
 * output stream at once. add and addDir walk the file system and send every regular file to
 * addFile(String, FileFilter, boolean), which works out the entry name. That method then hands an
 * open input stream to addFile(InputStream, String) for the byte copy. close must be called last
 * to finish the archive. zipName is shared by every call: it keeps the archive from being added to
 * itself and serves as the base for naming entries relative to its directory. Optionally, files
 * and emptied subdirectories are deleted once archived.
 */
package i2.application.banco.zip;

import java.io.IOException;

/**
 * Utilitaire de création d'archives ZIP à partir de fichiers
 * et de répertoires.
 */

public class ZipQuick {

    /**
     * Flux d'écriture dans l'archive ZIP.
     */

    protected java.util.zip.ZipOutputStream zip;

    /**
     * Nom de l'archive ZIP.
     */

    protected String zipName;

    /**
     * Méthode exécutée à l'invocation de l'utilitaire.
     * Le premier argument correspond au nom de l'archive ZIP.
     *
     * @param args Tableau des arguments
     * @exception IOException En cas de problème de compression.
     */

    static public void main (String args[]) throws IOException {
        // Only IOException is caught here, so an IllegalArgumentException for a missing or empty
        // path still propagates out of main.
        try {

            // On doit avoir au minimum le nom de l'archive
            // et au moins un fichier

            if (args.length > 1) {

                // On crée l'archive zip

                ZipQuick zip = new ZipQuick(args[0]);

                // On ajoute tous les fichiers passés en argument

                for (int i = 1; i < args.length; i++) {
                    // Each remaining argument may be a file or a directory, and they are written
                    // in argument order. A missing path throws at once, so later arguments are not
                    // processed.
                    zip.add(args[i]);
                }

                // On referme l'archive zip

                zip.close();
            } else {

                // On précise au niveau de la ligne de commandes
                // la syntaxe à adopter

                System.out.println(usage());
            }
        } catch (IOException ex) {

            // On affiche le message de l'exception

            System.out.println(new StringBuffer("Erreur de compression : ")
                               .append(ex.getMessage())
                               .toString()
                               );
        }
    }

    /**
     * Accesseur à la syntaxe de lancement de l'utilitaire.
     *
     * @return La syntaxe de l'utilitaire.
     */

    static public String usage () {
        return "usage : ZipQuick archive.zip "
            + "fichier_1 [fichier_2  ... fichier_N]";
    }

    /**
     * Constructeur de la classe.
     * Le nom de l'archive doit être fourni.
     *
     * @param zipName Le nom de l'archive zip à créer.
     * @exception IOException En cas d'erreur de création de l'archive.
     */

    public ZipQuick (String zipName) throws IOException {
        // A null or empty name is rejected before any file is created.
        if ((zipName == null) || (zipName.length() == 0)) {
            throw new IllegalArgumentException("Nom du fichier zip manquant");
        }
        this.zipName = zipName;
        // FileOutputStream creates the archive file immediately and replaces any existing file of
        // that name, so the target exists on disk from construction onward.
        this.zip = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(zipName));
    }

    /**
     * Equivalent à la méthode add(String, FileFilter, boolean) sans filtre
     * ni suppression.
     */

    public void add (String filename) throws IOException {
        // With a null filter every file is accepted, and nothing is deleted.
        add(filename, null, false);
    }

    /**
     * Méthode utilitaire permettant d'ajouter un fichier ou
     * un noeud d'arborescence de fichiers (une méthode récursive
     * est en fait invoquée).
     *
     * @param filename Le nom du fichier ou du répertoire.
     * @param filtre Le filtre sélectionnant les fichiers.
     * @param supprimer Supprime le fichier après compression
     * si et seulement si le paramètre a la valeur <CODE>true</CODE>.
     * @exception IOException En cas d'erreur de compression.
     */

    public void add (String filename,
                     java.io.FileFilter filtre,
                     boolean supprimer) throws IOException {
        java.io.File f = new java.io.File(filename);

        // Elimine les fichiers inexistants

        if (!f.exists()) {
            // Existence is checked once here. The branch below sends anything that is not a
            // regular file to addDir, which checks again that it is really a directory.
            throw new IllegalArgumentException("Objet non trouv\u00e9"+"'"+f);
        }

        // Ajout récursif

        if (f.isFile()) {
            addFile(filename, filtre, supprimer);
        } else {
            addDir(filename, filtre, supprimer);
        }
    }

    /**
     * Equivalent à la méthode addDir() sans filtre ni suppression.
     *
     * @exception IOException En cas d'erreur de compression.
     * @see #addDir(String, java.io.FileFilter, boolean)
     */

    public void addDir (String dirname) throws IOException {
        addDir(dirname, null, false);
    }

    /**
     * Ajoute récursivement le contenu d'un répertoire, avec un filtre
     * éventuel, la suppression des éléments après compression étant
     * au choix de l'utilisateur.
     *
     * @exception IOException En cas d'erreur de compression.
     * @see #addDir(String)
     */

    public void addDir (String dirname,
                        java.io.FileFilter filtre,
                        boolean supprimer) throws IOException {

        // Rejette les invalidités probables (nom absent,
        // répertoire inexistant)

        if ((dirname == null) || (dirname.length() == 0)) {
            throw new IllegalArgumentException("Nom du r\u00e9pertoire manquant");
        }
        java.io.File dir = new java.io.File(dirname);
        // Paths that exist but are not directories, such as regular files, are rejected as well.
        if ((!dir.exists()) || (!dir.isDirectory())) {
            throw new IllegalArgumentException("R\u00e9pertoire inexistant : "
                                               +dirname);
        }

        // On liste les fichiers du répertoire courant
        // avant de les ajouter au fur et à mesure

        java.io.File[] files = dir.listFiles(filtre);
        // The same filter is given to listFiles, so it selects subdirectories as well as files. A
        // filter that accepts only names ending in ".txt" also stops the walk from entering any
        // directory whose name does not match. Files that pass listFiles are tested again by the
        // filter inside addFile.
        for (int i = 0; i < files.length; i++) {

            // Ajout de l'élément courant

            if (files[i].isFile()) {
                addFile(files[i].getPath(),
                        filtre,
                        supprimer
                        );
            } else {
                // Recursion is depth first, so a subdirectory's contents are archived, and deleted
                // if requested, before the subdirectory itself is deleted below.
                addDir(files[i].getPath(),
                       filtre,
                       supprimer
                       );

                // Si la suppression est demandée, on élimine
                // le noeud d'arborescence parcouru au fur et à
                // mesure. Sinon, les répertoires vides restent
                // sur le disque.

                if (supprimer) {
                    // delete() on a directory succeeds only when it is empty, so a directory still
                    // holding filtered-out files stays on disk; the boolean result is ignored. The
                    // top directory given to addDir is never deleted here, only the directories
                    // below it.
                    files[i].delete();
                }

            }
        }
    }

    /**
     * Ajoute à l'archive le contenu d'un flux sous le nom donné.
     *
     * @param fis Flux prêt à la lecture du fichier.
     * @param filename Le nom du fichier.
     */

    public void addFile (java.io.InputStream fis,
                         String filename) throws IOException {

        // On initialise une entrée dans le fichier zip
        // avec le nom du fichier,

        java.util.zip.ZipEntry ze = new java.util.zip.ZipEntry(filename);
        // putNextEntry starts a new entry named exactly as given. Any directory part in that name
        // becomes the path inside the archive.
        zip.putNextEntry(ze);

        // On lit le fichier et on envoie les données dans le fichier
        // zip

        int c;
        // The stream is copied one byte at a time until read returns -1. It is left open here, so
        // the caller owns it and must close it.
        for (;;) {
            c = fis.read();
            if (c == -1)
                break;
            // Each byte goes into the current entry and is compressed by the ZipOutputStream.
            zip.write(c);
        }

        // On clôt l'entrée zip courante

        zip.closeEntry();

    }

    /**
     * Equivalent à la méthode addFile() sans filtre ni suppression.
     *
     * @exception IOException En cas d'erreur de compression.
     * @see #addFile(String, java.io.FileFilter, boolean)
     */

    public void addFile (String filename) throws IOException {
        addFile(filename, null, false);
    }

    /**
     * Ajoute un fichier à l'archive, avec un filtre éventuel, la
     * suppression du fichier après compression étant au choix de
     * l'utilisateur. L'archive elle-même n'est jamais ajoutée.
     *
     * @exception IOException En cas d'erreur de compression.
     * @see #addFile(String)
     */

    public void addFile (String filename,
                         java.io.FileFilter filtre,
                         boolean supprimer) throws IOException {

        // Rejette les invalidités (nom absent,
        // fichier inexistant)

        if ((filename == null) || (filename.length() == 0)) {
            throw new IllegalArgumentException("Nom du fichier \u00e0 ajouter "
                                               +"manquant");
        }
        // Both paths are kept as File objects so their canonical forms can be compared below. A
        // file whose canonical path equals the archive's, ignoring case, is skipped without error,
        // which keeps a directory walk from zipping the archive being written.
        java.io.File fzip = new java.io.File(zipName);
        java.io.File f = new java.io.File(filename);
        // A directory given here is rejected, unlike add, which passes directories to addDir.
        if ((!f.exists()) || (!f.isFile())) {
            throw new IllegalArgumentException("Fichier inexistant : "
                                               +f);
        }

        // On tire le dossier principal de l'archive

        String zipDirName
            = fzip.getCanonicalFile().getParentFile().getCanonicalPath();

        // On trouve le nom particulier du fichier dans l'archive zip :
        // le fichier sera placé dans le bon sous-répertoire

        if (!fzip.getCanonicalPath().equalsIgnoreCase(f.getCanonicalPath())) {

            // Ajoute le fichier au flux si et seulement
            // si le filtre n'est pas spécifié ou si le fichier le valide

            if ((filtre == null) || (filtre.accept(f))) {

                // zipDirName is the canonical directory holding the archive, taken with its final
                // separator (the root "/" already has one). For example, archive /data/out.zip and
                // file /data/logs/a.txt give the prefix /data/ and entry name logs/a.txt. A file
                // outside that directory, /data2/b.txt included, keeps the filename string exactly
                // as passed in.
                if (!zipDirName.endsWith(java.io.File.separator)) {
                    zipDirName += java.io.File.separator;
                }
                int prefixLength = zipDirName.length();
                String nameInZipName =
                    ((f.getCanonicalPath().startsWith(zipDirName)) ?
                     f.getCanonicalPath().substring(prefixLength) :
                     filename);

                // On ouvre le fichier à ajouter

                java.io.FileInputStream fis = new java.io.FileInputStream(f);

                // L'ajout du fichier se fait à travers un flux
                // d'entrée

                addFile(fis, nameInZipName);

                // Fermeture du flux d'entrée

                fis.close();

                // On élimine le fichier ajouté si requis

                if (supprimer) {
                    // The file is deleted only after its input stream has been closed; the result
                    // of delete() is not checked.
                    f.delete();
                }

            }
        }

    }

    /**
     * Fermeture du flux d'écriture de l'archive ZIP.
     *
     * @exception IOException En cas d'erreur de fermeture.
     */

    public void close() throws IOException {
        // Closing the ZipOutputStream finishes the archive, writing its central directory, and
        // also closes the underlying file stream. No add call may follow.
        zip.close();
    }

}
