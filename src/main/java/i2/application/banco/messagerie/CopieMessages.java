/*
 * Parent commun des composants d'archivage d'une boîte POP3. Il tient la connexion à la boîte
 * (dossier INBOX ouvert en lecture seule, session sur les propriétés système, si bien que
 * mail.pop3.port choisit le port), les traces à seuil, les filtres et le dossier des échecs. Chaque
 * sous-classe vérifie ses propres réglages et copie un message vers sa destination ; un message
 * dont la copie échoue est écrit en .eml dans le dossier des échecs et le traitement continue.
 */
package i2.application.banco.messagerie;

import i2.application.banco.messagerie.filtre.FiltreMessages;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.mail.Address;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public abstract class CopieMessages {

    public static final int DEBUG = 10;
    public static final int INFO = 20;
    public static final int ERREUR = 30;

    private String serveur;
    private String utilisateur;
    private String passe;

    private boolean modeTrace;
    private int niveauTraces = ERREUR;
    private PrintStream sortieTraces = System.out;
    /** Vrai quand les traces vont dans un fichier ouvert ici, à refermer. */
    private boolean fichierTraces;

    private String dirEchecs;
    /** Enregistrement des pièces jointes, et leur dossier (sous-classes XML et base). */
    protected boolean pjValide = true;
    protected String dirPJ;

    private List<FiltreMessages> filtres = new ArrayList<FiltreMessages>();
    private Store store;
    private Folder boite;
    private Message[] messages = new Message[0];

    public CopieMessages(String serveur, String utilisateur, String passe) {
        this.serveur = serveur;
        this.utilisateur = utilisateur;
        this.passe = passe;
    }

    public void setModeTrace(boolean modeTrace) {
        this.modeTrace = modeTrace;
    }

    /** Seuil des traces : DEBUG (10), INFO (20) ou ERREUR (30). */
    public void setNiveauTraces(int niveauTraces) {
        this.niveauTraces = niveauTraces;
    }

    public void setSortieTraces(PrintStream sortieTraces) {
        this.sortieTraces = sortieTraces;
        this.fichierTraces = false;
    }

    /** Les traces sont ajoutées à la fin de ce fichier. */
    public void setSortieTraces(String fichier) throws CopieMessagesException {
        try {
            setSortieTraces(new PrintStream(new FileOutputStream(fichier, true), true, "UTF-8"));
            fichierTraces = true;
        } catch (IOException e) {
            throw new CopieMessagesException("Impossible d'ouvrir le fichier de traces '" + fichier + "' : " + e.getMessage());
        }
    }

    public void setDirEchecs(String dirEchecs) {
        this.dirEchecs = dirEchecs;
    }

    public void setPjValide(boolean pjValide) {
        this.pjValide = pjValide;
    }

    public void setDirPJ(String dirPJ) {
        this.dirPJ = dirPJ;
    }

    /** Écrit la trace si les traces sont actives et que son niveau atteint le seuil. */
    protected void trace(int niveau, String message) {
        if (modeTrace && niveau >= niveauTraces) {
            String libelle = niveau >= ERREUR ? "ERREUR" : (niveau >= INFO ? "INFO" : "DEBUG");
            sortieTraces.println("[" + libelle + "] " + message);
        }
    }

    /** Vérifie qu'un réglage est donné et crée le dossier qu'il nomme. */
    protected static File dossier(String chemin, String reglage) throws CopieMessagesException {
        if (chemin == null || chemin.trim().length() == 0) {
            throw new CopieMessagesException("Paramètre manquant : " + reglage);
        }
        File dossier = new File(chemin.trim());
        if (!dossier.isDirectory() && !dossier.mkdirs()) {
            throw new CopieMessagesException("Impossible de créer le dossier '" + chemin + "' (" + reglage + ")");
        }
        return dossier;
    }

    /** Vérifie les réglages propres à la destination et crée ses dossiers. */
    protected abstract void verifieParametres() throws CopieMessagesException;

    /** Copie un message vers la destination. */
    protected abstract void copieMessage(Message message) throws Exception;

    /** Vérifie les réglages, crée les dossiers et se connecte à la boîte aux lettres. */
    public void initialisation() throws CopieMessagesException {
        dossier(dirEchecs, "dossier des échecs");
        verifieParametres();
        try {
            store = Session.getInstance(System.getProperties()).getStore("pop3");
            store.connect(serveur, utilisateur, passe);
            boite = store.getFolder("INBOX");
            boite.open(Folder.READ_ONLY);
            trace(INFO, "connexion à " + utilisateur + "@" + serveur + " établie");
        } catch (MessagingException e) {
            throw new CopieMessagesException("Connexion à la boîte aux lettres impossible : " + e.getMessage());
        }
    }

    public void ajouterFiltre(FiltreMessages filtre) {
        filtres.add(filtre);
    }

    /** Lit les messages de la boîte. */
    public void litDerniersMessages() throws CopieMessagesException {
        try {
            messages = boite.getMessages();
            trace(INFO, messages.length + " message(s) lu(s)");
        } catch (MessagingException e) {
            throw new CopieMessagesException("Lecture des messages impossible : " + e.getMessage());
        }
    }

    /** Copie chaque message que tous les filtres acceptent. */
    public void copieListeMessages() {
        for (Message message : messages) {
            try {
                boolean accepte = true;
                for (FiltreMessages filtre : filtres) {
                    accepte = accepte && filtre.accepte(message);
                }
                if (!accepte) {
                    trace(DEBUG, "message " + nomFichier(message) + " écarté par les filtres");
                    continue;
                }
                copieMessage(message);
                trace(INFO, "message " + nomFichier(message) + " copié");
            } catch (Exception e) {
                echec(message, e);
            }
        }
    }

    private void echec(Message message, Exception cause) {
        try {
            File fichier = new File(dirEchecs, nomFichier(message) + ".eml");
            try (OutputStream out = new FileOutputStream(fichier)) {
                message.writeTo(out);
            }
            trace(ERREUR, "échec de la copie, message écrit dans " + fichier + " : " + cause.getMessage());
        } catch (Exception e) {
            trace(ERREUR, "échec de la copie (" + cause.getMessage() + "), message non sauvegardé : " + e.getMessage());
        }
    }

    /** Ferme la boîte, la connexion et le fichier de traces. */
    public void fermeture() throws CopieMessagesException {
        try {
            if (boite != null && boite.isOpen()) {
                boite.close(false);
            }
            if (store != null) {
                store.close();
            }
        } catch (MessagingException e) {
            throw new CopieMessagesException("Fermeture de la boîte aux lettres impossible : " + e.getMessage());
        } finally {
            if (fichierTraces) {
                sortieTraces.close();
            }
        }
    }

    /** Nom de fichier du message, tiré de son Message-ID, sinon de son numéro. */
    protected static String nomFichier(Message message) throws MessagingException {
        String id = message instanceof MimeMessage ? ((MimeMessage) message).getMessageID() : null;
        if (id == null) {
            return "message-" + message.getMessageNumber();
        }
        return id.replaceAll("^<|>$", "").replaceAll("[^A-Za-z0-9._@-]", "_");
    }

    /** Les adresses séparées par des virgules, null s'il n'y en a pas. */
    protected static String adresses(Address[] adresses) {
        if (adresses == null || adresses.length == 0) {
            return null;
        }
        return InternetAddress.toUnicodeString(adresses);
    }

    /** Le texte du message : sa première partie text/plain, null s'il n'en a pas. */
    protected static String texte(Part part) throws MessagingException, IOException {
        if (part.isMimeType("text/plain") && !Part.ATTACHMENT.equalsIgnoreCase(part.getDisposition())) {
            return part.getContent().toString();
        }
        if (part.isMimeType("multipart/*")) {
            Multipart multipart = (Multipart) part.getContent();
            for (int i = 0; i < multipart.getCount(); i++) {
                String texte = texte(multipart.getBodyPart(i));
                if (texte != null) {
                    return texte;
                }
            }
        }
        return null;
    }

    /** Les noms des pièces jointes ; elles sont enregistrées dans dirPJ si pjValide. */
    protected List<String> piecesJointes(Part part) throws MessagingException, IOException {
        List<String> noms = new ArrayList<String>();
        if (part.isMimeType("multipart/*")) {
            Multipart multipart = (Multipart) part.getContent();
            for (int i = 0; i < multipart.getCount(); i++) {
                noms.addAll(piecesJointes(multipart.getBodyPart(i)));
            }
        } else if (part.getFileName() != null) {
            String nom = new File(part.getFileName()).getName();
            noms.add(nom);
            if (pjValide) {
                try (InputStream in = part.getInputStream()) {
                    Files.copy(in, new File(dirPJ.trim(), nom).toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                trace(DEBUG, "pièce jointe " + nom + " enregistrée");
            }
        }
        return noms;
    }
}
