/*
 * Copies messages from a POP mailbox into a message directory, driven by an XML configuration
 * file. main reads -h and -c, loads the configuration, and passes each setting, read by XPath
 * expression, to a CopieMessagesSRC. The mailbox credentials go in at construction, then the
 * tracing settings, then the failure and archive directories from the copie element with id
 * source. Once initialisation has run, up to four header filters are added; the latest messages
 * are then read and copied, and the component is closed, in that order. Any failure ends the
 * process with exit status -1.
 */
package i2.application.banco.exemples.console;

import i2.application.banco.configuration.Parametres;
import i2.application.banco.configuration.ParametresException;
import i2.application.banco.configuration.ParametresXML;
import i2.application.banco.console.arguments.OptionsAnalyseur;
import i2.application.banco.console.arguments.OptionsAnalyseurException;
import i2.application.banco.messagerie.CopieMessages;
import i2.application.banco.messagerie.CopieMessagesSRC;
import i2.application.banco.messagerie.filtre.FiltreMessagesCC;
import i2.application.banco.messagerie.filtre.FiltreMessagesFROM;
import i2.application.banco.messagerie.filtre.FiltreMessagesSujet;
import i2.application.banco.messagerie.filtre.FiltreMessagesTO;

/**
 * Le programme permet d'archiver les mails d'un compte pop vers le répertoire
 * <code>'messages'</code> du logiciel <code>Satellite</code> et ce au format
 * <code>EML</code>. Il s'exécute et retourne un code d'exécution : 0 si l'exécution
 * s'est correctement déroulée, une autre valeur sinon.<br>
 * Les traitements correspondent à paramètrer la copie des messages placés dans
 * la boite aux lettres située sur le serveur POP. Les paramètres sont placés dans
 * un fichier de configuration écrit au format XML. Une fois la récéption des
 * messages paramètrée, le programme appelle l'algorithme de traitement inclus
 * dans le composant de récupération des messages. Ces traitements consistent
 * à parcourir la liste des messages reéus et à ranger ceux qui vérifient les
 * critères de filtrage (un filtre exclut tout) dans le répertoire des messages
 * du logiciel <code>Satellite</code>. Les critères correspondent soit aux
 * dates de traitement passées qui permettent de filter quelles portions
 * de la boite aux lettres reçoivent un traitement soit aux filtres basés
 * sur les champs <code>From</code>, <code>To</code>, <code>CC</code>, <code>BCC</code>
 * ou <code>Subject</code>. Ces critères sont placés dans la cadre de filtres
 * du fichier de configuration.
 *
 * <br>
 * - Arguments :<br><br>
 * [-h|--help] Cette aide.
 *
 *
 * <pre>
 * [Syntaxe du contenu du fichier de configuration]
 * &lt;?xml version="1.0" encoding="ISO-8859-1" standalone="no"?&gt;
 * &lt;proprietes&gt;                                   [balise racine]
 *   &lt;bal&gt;
 *     &lt;serveur&gt;...&lt;/serveur&gt;               [hôte de la BAL]
 *     &lt;utilisateur&gt;...&lt;/utilisateur&gt;       [propriétaire de la BAL]
 *     &lt;passe&gt;...&lt;/passe&gt;                   [mot de passe de la BAL]
 *   &lt;/bal&gt;
 *   &lt;traces>
 *     &lt;actif>vrai|faux&lt;/actif&gt;                [activation des traces]
 *     &lt;niveau>ERREUR|INFO|DEBUG&lt;/niveau&gt;     [seuil de déclenchement]
 *     &lt;fichier>...&lt;/fichier&gt;                 [nom du fichier de traces|rien si sortie standard]
 *   &lt;/traces&gt;
 *   &lt;copie id='source'&gt;
 *     &lt;echecs&gt;...&lt;/echecs&gt;               [répertoire de copie des messages en échec]
 *     &lt;messages&gt;...&lt;/messages&gt;           [répertoire de copie des messages archivés]
 *   &lt;/copie&gt;
 *   &lt;filtres&gt;                                      [listes contenant un ou plusieurs items]
 *     &lt;actif&gt;vrai|faux&lt;/actif&gt;               [pris en compte des listes]
 *     &lt;sujets&gt;                                     [filtres sur les sujets de messages]
 *       &lt;inclusion&gt;vrai|faux&lt;/inclusion&gt;     [mode de fonctionnement de la liste]
 *       &lt;termes&gt;terme1;terme2;...&lt;/termes&gt;   [termes à matcher par le filtre]
 *     &lt;/sujets&gt;
 *     &lt;expediteurs&gt;                                 [CF. sujets]
 *       &lt;inclusion&gt;vrai|faux&lt;/inclusion&gt;     [CF. sujets]
 *       &lt;termes&gt;terme1;terme2;...&lt;/termes&gt;   [CF. sujets]
 *     &lt;/expediteurs&gt;
 *     &lt;destinataires-TO&gt;                            [CF. sujets]
 *       &lt;inclusion&gt;vrai|faux&lt;/inclusion&gt;     [CF. sujets]
 *       &lt;termes&gt;terme1;terme2;...&lt;/termes&gt;   [CF. sujets]
 *     &lt;/destinataires-TO&gt;
 *     &lt;destinataires-CC&gt;                            [CF. sujets]
 *       &lt;inclusion&gt;vrai|faux&lt;/inclusion&gt;     [CF. sujets]
 *       &lt;termes&gt;terme1;terme2;...&lt;/termes&gt;   [CF. sujets]
 *     &lt;/destinataires-CC&gt;
 *   &lt;/filtres&gt;
 * &lt;/proprietes&gt;
 * </pre>
 *
 * <br>
 */
public class TransfertPopSRC
{
    private static void affiche(String message)
    {
        // Writes to standard output, including error reports.
        System.out.println(message);
    }

    private static boolean frToBoleen(String value)
    {
        // Returns false only for "faux", in any letter case and surrounding blanks aside, and
        // true for every other text.
        return !value.trim().equalsIgnoreCase("faux");
    }

    /**
     * Point d'entrée du programme.
     *
     * @param argv [-h|--help][-c|--conf fichier]
     */
    public static void main(String[] argv)
    {
        // Wraps the whole run so that any exception becomes a printed message and exit status -1.
        try {
            OptionsAnalyseur options = new OptionsAnalyseur();

            // Lecture des options
            Parametres params;
            // The two expected failures, bad arguments and an unreadable configuration, each get
            // their own message. The return after System.exit keeps params definitely assigned for
            // the code below.
            try {
                options.ajouteCommutateur("HELP", 'h', "help");
                options.ajouteOption("CONF", 'c', "conf");
                options.analyse(argv);
                // usage never returns, since it calls System.exit itself.
                if(options.estRenseignee("HELP")) usage();

                // msgcopy-config.xml is the file used when -c is absent.
                if(options.getOption("CONF") == null) {
                    params = new ParametresXML("msgcopy-config.xml");
                }
                else {
                    params = new ParametresXML(options.getOption("CONF"));
                }
            }
            catch(ParametresException ex) {
                affiche("Erreur de chargement|lecture du fichier de configuration {"
                        + ex.getMessage() + "}");
                System.exit(-1);
                return;
            }
            catch(OptionsAnalyseurException ex) {
                affiche("Erreur lors de l'analyse des arguments {"
                        + ex.getMessage() + "}");
                System.exit(-1);
                return;
            }

            // These three values must exist before CopieMessagesSRC can be built, so they come
            // first.
            String server = params.litParametre("/proprietes/bal/serveur");
            String user = params.litParametre("/proprietes/bal/utilisateur");
            String password = params.litParametre("/proprietes/bal/passe");

            // Création du composant de copie
            CopieMessagesSRC copy = new CopieMessagesSRC(server, user, password);

            // Traces
            if(frToBoleen(params.litParametre("/proprietes/traces/actif").trim())) {
                // The trimmed actif value decides tracing; with "faux" the niveau and fichier
                // entries are never read.
                copy.setModeTrace(true);

                // Niveaux : 10 = DEBUG, 20 = INFO, 30 = ERREUR (par défaut)
                String value = params.litParametre("/proprietes/traces/niveau");
                // The level starts at 30, and only an exact case-insensitive match on DEBUG or
                // INFO lowers it, to 10 or 20. A null or unrecognised value leaves 30.
                int lvl = CopieMessages.ERREUR;
                if("DEBUG".equalsIgnoreCase(value)) lvl = CopieMessages.DEBUG;
                if("INFO".equalsIgnoreCase(value)) lvl = CopieMessages.INFO;
                if("ERREUR".equalsIgnoreCase(value)) lvl = CopieMessages.ERREUR;
                copy.setNiveauTraces(lvl);

                // A blank file entry sends traces to System.out; otherwise the trimmed text is
                // handed over as the trace file name.
                String trfile = params.litParametre("/proprietes/traces/fichier").trim();
                if(trfile.length() == 0) copy.setSortieTraces(System.out);
                else copy.setSortieTraces(trfile);
            }
            else {
                copy.setModeTrace(false);
            }

            // Messages en échec / archives
            copy.setDirEchecs(params.litParametre("/proprietes/copie[@id='source']/echecs"));
            // Both directories come from the copie element with id source and must be set before
            // initialisation runs.
            copy.setDirMessages(params.litParametre("/proprietes/copie[@id='source']/messages"));

            // Initialisation du composant
            copy.initialisation();

            // Filtres
            if(frToBoleen(params.litParametre("/proprietes/filtres/actif"))) {
                // Les sujets
                String terms = params.litParametre("/proprietes/filtres/sujets/termes").trim();
                // Each filter is created only for a non-empty trimmed term list, with inclusion
                // true unless the entry reads "faux". Example: termes "x" with inclusion "vrai"
                // gives a FiltreMessagesSujet built with "x" and true.
                boolean inclusion = frToBoleen(params.litParametre("/proprietes/filtres/sujets/inclusion"));
                if(terms.length() != 0) {
                    copy.ajouterFiltre(new FiltreMessagesSujet(terms, inclusion));
                }

                // Les expéditeurs
                terms = params.litParametre("/proprietes/filtres/expediteurs/termes").trim();
                // Sender filter, under the same non-empty rule.
                inclusion = frToBoleen(params.litParametre("/proprietes/filtres/expediteurs/inclusion"));
                if(terms.length() != 0) {
                    copy.ajouterFiltre(new FiltreMessagesFROM(terms, inclusion));
                }

                // Les destinataires TO
                terms = params.litParametre("/proprietes/filtres/destinataires-TO/termes").trim();
                // TO recipient filter, under the same rule.
                inclusion = frToBoleen(params.litParametre("/proprietes/filtres/destinataires-TO/inclusion"));
                if(terms.length() != 0) {
                    copy.ajouterFiltre(new FiltreMessagesTO(terms, inclusion));
                }

                // Les destinataires CC
                terms = params.litParametre("/proprietes/filtres/destinataires-CC/termes").trim();
                // CC recipient filter; after it, the messages are read, copied and the component
                // closed.
                inclusion = frToBoleen(params.litParametre("/proprietes/filtres/destinataires-CC/inclusion"));
                if(terms.length() != 0) {
                    copy.ajouterFiltre(new FiltreMessagesCC(terms, inclusion));
                }
            }

            // Lecture des messages
            copy.litDerniersMessages();

            // Envoi des messages
            copy.copieListeMessages();

            // Déconnections/fermetures
            copy.fermeture();
        }
        catch(Exception ex) {
            // Catches failures from every step, including the final read, copy and close, and
            // exits with -1, skipping fermeture if an earlier step threw.
            affiche("Erreur d'exécution {" + ex.getMessage() + "}");
            System.exit(-1);
        }
    }

    private static void usage()
    {
        System.out.println("Usage : TransfertPopXml [-h|--help] [-c|--conf fichier]\n"
                + "[-h|--help] cette aide.\n"
                + "[-c|--conf fichier]  Fichier de configuration, par défaut le "
                + " fichier 'msgcopy-config.xml' du répertoire courant.est utilisé");
        // Always exits with -1, even after a help request.
        System.exit(-1);
    }
}
