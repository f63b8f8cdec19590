/*
 * Exercises ZipQuick, which writes archives, and ZipUtil, which counts and extracts them, both
 * through their main methods and by direct calls. Each test works inside a temporary folder,
 * building archives with ZipQuick or, for crafted entries such as a path climbing out of the
 * target or an explicit directory entry, by hand with ZipOutputStream. The checks cover the entry
 * count, extracted contents, entry names, whether the archive survives extraction, and whether an
 * archive placed inside the folder it archives ends up storing itself.
 */
package i2.application.banco.zip;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipTest {

    @Rule
    public TemporaryFolder dossier = new TemporaryFolder();

    private static String lit(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void archiveUnDossierPuisLeCompteEtLExtrait() throws Exception {
        File source = dossier.newFolder("source");
        Files.write(new File(source, "a.txt").toPath(), "A".getBytes());
        new File(source, "sous").mkdir();
        Files.write(new File(source, "sous/b.txt").toPath(), "B".getBytes());
        File archive = new File(dossier.getRoot(), "archive.zip");

        // Arguments are the archive path, then the folder to add; entries keep the folder name,
        // since the extraction below finds the files under cible/source.
        ZipQuick.main(new String[] {archive.getPath(), source.getPath()});

        PrintStream sortie = System.out;
        ByteArrayOutputStream capture = new ByteArrayOutputStream();
        System.setOut(new PrintStream(capture, true));
        try {
            // -t prints only the count, expected as 2 for a.txt and sous/b.txt, with the sous
            // folder itself not counted.
            ZipUtil.main(new String[] {"-f", archive.getPath(), "-t"});
        } finally {
            System.setOut(sortie);
        }
        assertEquals("2 fichier(s)", capture.toString().trim());

        File cible = new File(dossier.getRoot(), "cible");
        ZipUtil.main(new String[] {"-f", archive.getPath(), "-x", "-d", cible.getPath()});
        assertEquals("A", lit(new File(cible, "source/a.txt")));
        assertEquals("B", lit(new File(cible, "source/sous/b.txt")));
        // Extraction without the extra flag leaves the archive in place, unlike the call with true
        // in the next test.
        assertTrue(archive.exists());
    }

    @Test
    public void uneEntreeSortantDeLaDestinationEstIgnoree() throws Exception {
        File archive = new File(dossier.getRoot(), "piege.zip");
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(archive))) {
            zos.putNextEntry(new ZipEntry("../evade.txt"));
            zos.write('X');
            zos.closeEntry();
            zos.putNextEntry(new ZipEntry("sain.txt"));
            zos.write('S');
            zos.closeEntry();
        }
        File cible = dossier.newFolder("cible");
        // With true the archive is expected to be deleted afterwards; the ../evade.txt entry must
        // not be written outside cible, while sain.txt still is.
        new ZipUtil(archive.getPath()).unzip(cible.getPath(), true);
        assertFalse(new File(dossier.getRoot(), "evade.txt").exists());
        assertEquals("S", lit(new File(cible, "sain.txt")));
        assertFalse(archive.exists());
    }

    @Test
    public void uneEntreeDeDossierDevientUnDossier() throws Exception {
        File archive = new File(dossier.getRoot(), "dossiers.zip");
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(archive))) {
            // A name ending in a slash marks a directory entry, which must become a folder so that
            // photos/a.txt can be written inside it.
            zos.putNextEntry(new ZipEntry("photos/"));
            zos.closeEntry();
            zos.putNextEntry(new ZipEntry("photos/a.txt"));
            zos.write('A');
            zos.closeEntry();
        }
        File cible = dossier.newFolder("cible");
        new ZipUtil(archive.getPath()).unzip(cible.getPath());
        assertEquals("A", lit(new File(cible, "photos/a.txt")));
    }

    @Test
    public void unDossierVoisinDontLeNomProlongeCeluiDeLArchiveGardeSonChemin() throws Exception {
        // data2 has data, the archive's folder name, as a prefix; the test expects the entry to
        // keep the full path of b.txt rather than one made relative to data.
        File voisin = dossier.newFolder("data2");
        Files.write(new File(voisin, "b.txt").toPath(), "B".getBytes());
        File archive = new File(dossier.newFolder("data"), "out.zip");
        ZipQuick zip = new ZipQuick(archive.getPath());
        zip.add(voisin.getPath());
        zip.close();
        try (java.util.zip.ZipFile lu = new java.util.zip.ZipFile(archive)) {
            assertEquals(new File(voisin, "b.txt").getPath(), lu.entries().nextElement().getName());
        }
    }

    @Test
    public void lArchiveNeSeContientPasElleMeme() throws Exception {
        File source = dossier.newFolder("source");
        Files.write(new File(source, "a.txt").toPath(), "A".getBytes());
        // The archive lies inside the folder being added; the expected size of 1 means only a.txt
        // is stored, not soi.zip itself.
        File archive = new File(source, "soi.zip");
        ZipQuick zip = new ZipQuick(archive.getPath());
        zip.add(source.getPath());
        zip.close();
        assertEquals(1, new ZipUtil(archive.getPath()).size());
    }
}
