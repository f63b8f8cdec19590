/*
 * Archives messages from a POP mailbox into a relational database, using settings read from an XML
 * file. main parses -h and -c, loads the configuration, then reads each setting by XPath
 * expression through litParametre and pushes it into a CopieMessagesDB. The mailbox credentials go
 * in at construction, followed by tracing, the database connection, attachment handling and the
 * failure directory. After initialisation it adds up to four header filters, then reads the latest
 * messages, copies them and closes the component, in that fixed order. Any error ends the process
 * with status -1.
 */
package i2.application.banco.exemples.console;

import i2.application.banco.configuration.Parametres;
import i2.application.banco.configuration.ParametresException;
import i2.application.banco.configuration.ParametresXML;
import i2.application.banco.console.arguments.OptionsAnalyseur;
import i2.application.banco.console.arguments.OptionsAnalyseurException;
import i2.application.banco.messagerie.CopieMessages;
import i2.application.banco.messagerie.CopieMessagesDB;
import i2.application.banco.messagerie.filtre.FiltreMessagesCC;
import i2.application.banco.messagerie.filtre.FiltreMessagesFROM;
import i2.application.banco.messagerie.filtre.FiltreMessagesSujet;
import i2.application.banco.messagerie.filtre.FiltreMessagesTO;

/**
 * Le programme permet d'archiver les mails d'un compte pop vers une
 * base relationnelle de données. Il s'exécute et renvoie un code de
 * retour : 0 si l'exécution s'est correctement déroulée, une autre
 * valeur sinon.<br>
 * Les traitements consistent à paramètrer récéption des messages
 * depuis la boite aux lettres placée sur le serveur POP. Les
 * paramètres sont placés dans un fichier de configuration écrit au
 * format XML. Une fois la récéption des messages paramètrée, le
 * programme appelle l'algorithme de traitement inclus dans le
 * composant de récupération des messages. Ces traitements
 * consistent parcourir la liste des messages reéus et de ranger ceux
 * qui vérifient les critères de filtrage (un filtre exclut tout)
 * dans une base de données relationnelles. Les critères sont basés
 * sur les champs From, To, CC, BCC ou Subject de la tête des
 * message, ils sont déclarés dans la cadre de filter du fichier
 * de configuration. L'accès à la base se fait par le biais des
 * paramètres transmis dans le fichier de configuration.
 *
 *
 *    <code>
 * <pre>
 * [Syntaxe du contenu du fichier de configuration]
 * &lt;?xml version="1.0" encoding="ISO-8859-1" standalone="no"?&gt;
 * &lt;proprietes&gt;                                 [balise racine]
 *   &lt;bal&gt;
 *     &lt;serveur&gt;...&lt;/serveur&gt;             [hôte de la BAL]
 *     &lt;utilisateur&gt;...&lt;/utilisateur&gt;     [propriétaire de la BAL]
 *     &lt;passe&gt;...&lt;/passe&gt;                 [mot de passe de la BAL]
 *   &lt;/bal&gt;
 *   &lt;traces>
 *     &lt;actif>vrai|faux&lt;/actif&gt;              [activation des traces]
 *     &lt;niveau>ERREUR|INFO|DEBUG&lt;/niveau&gt;   [seuil de déclenchement]
 *     &lt;fichier>...&lt;/fichier&gt;               [nom du fichier de traces|rien si sortie standard]
 *   &lt;/traces&gt;
 *   &lt;copie id='sgbd'&gt;
 *     &lt;echecs&gt;...&lt;/echecs&gt;               [répertoire de copie des messages en échec]
 *     &lt;pieces-jointes&gt;                             [gestions des pièces jointes]
 *     [&lt;enregistrer&gt;vrai|faux&lt;/enregistrer&gt;]  [is facultatif (vrai si omis)]
 *       &lt;repertoire&gt;test&lt;/repertoire>      [dossier de rangement|racine = cwd ]
 *     &lt;/pieces-jointes&gt;
 *     &lt;db-nom&gt;...&lt;/db-nom&gt;               [nom du compte de connexion]
 *     &lt;db-pilote&gt;...&lt;/db-pilote&gt;         [nom du driver JDBC]
 *     &lt;db-url&gt;...&lt;/db-url&gt;               [URL JDBC de la base]
 *     &lt;db-passe&gt;...&lt;/db-passe&gt;           [mot de passe du compte de connexion]
 *   &lt;/copie&gt;
 *   &lt;filtres&gt;                                    [listes contenant un ou plusieurs items]
 *     &lt;actif&gt;vrai|faux&lt;/actif&gt;             [pris en compte des listes]
 *     &lt;sujets&gt;                                   [filtres sur les sujets de messages]
 *       &lt;inclusion&gt;vrai|faux&lt;/inclusion&gt;   [mode de fonctionnement de la liste]
 *       &lt;termes&gt;terme1;terme2;...&lt;/termes&gt; [termes à matcher par le filtre]
 *     &lt;/sujets&gt;
 *     &lt;expediteurs&gt;                               [CF. sujets]
 *       &lt;inclusion&gt;vrai|faux&lt;/inclusion&gt;   [CF. sujets]
 *       &lt;termes&gt;terme1;terme2;...&lt;/termes&gt; [CF. sujets]
 *     &lt;/expediteurs&gt;
 *     &lt;destinataires-TO&gt;                          [CF. sujets]
 *       &lt;inclusion&gt;vrai|faux&lt;/inclusion&gt;   [CF. sujets]
 *       &lt;termes&gt;terme1;terme2;...&lt;/termes&gt; [CF. sujets]
 *     &lt;/destinataires-TO&gt;
 *     &lt;destinataires-CC&gt;                          [CF. sujets]
 *       &lt;inclusion&gt;vrai|faux&lt;/inclusion&gt;   [CF. sujets]
 *       &lt;termes&gt;terme1;terme2;...&lt;/termes&gt; [CF. sujets]
 *     &lt;/destinataires-CC&gt;
 *   &lt;/filtres&gt;
 * &lt;/proprietes&gt;
 * </pre>
 * </code>
 *
 * <br>
 * - Arguments :<br><br>
 * [-h|--help] Cette aide.
 *
 *
 * @see i2.application.banco.messagerie.CopieMessagesDB
 *
 */
public class TransfertPopDB
{
    private static void affiche(String message)
    {
        // Every message, errors included, goes to standard output.
        System.out.println(message);
    }

    private static boolean frToBoleen(String value)
    {
        // Only the word "faux", in any letter case, gives false; "vrai", "non", "false" or any
        // other text gives true. Surrounding spaces and line breaks are ignored.
        return !value.trim().equalsIgnoreCase("faux");
    }

    /**
     * Point d'entrée du programme.
     *
     * @param argv [-h|--help][-c|--conf fichier]
     */
    public static void main(String[] argv)
    {
        // This outer try catches anything thrown while reading the settings, setting up the
        // component or copying, and turns it into a message and exit status -1.
        try {
            OptionsAnalyseur options = new OptionsAnalyseur();

            // Lecture des options
            Parametres params;
            // Argument errors and configuration errors are caught separately so each prints its
            // own message. The return after System.exit lets the compiler see params as assigned
            // wherever it is used later.
            try {
                options.ajouteCommutateur("HELP", 'h', "help");
                options.ajouteOption("CONF", 'c', "conf");
                
                options.analyse(argv);
                // usage exits the process itself, so with -h nothing after this line runs, and no
                // configuration is loaded.
                if(options.estRenseignee("HELP")) usage();

                // Without -c, the relative file name msgcopy-config.xml is used.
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

            // The mailbox host, user and password feed the constructor, so they are read before
            // any other setting.
            String server = params.litParametre("/proprietes/bal/serveur");
            String user = params.litParametre("/proprietes/bal/utilisateur");
            String password = params.litParametre("/proprietes/bal/passe");

            // Création du composant de copie
            CopieMessagesDB copy = new CopieMessagesDB(server, user, password);

            // Traces
            if(frToBoleen(params.litParametre("/proprietes/traces/actif").trim())) {
                // Tracing is on unless the trimmed actif value reads "faux"; the level and file
                // are read only in this branch.
                copy.setModeTrace(true);

                // Niveaux : 10 = DEBUG, 20 = INFO, 30 = ERREUR (par défaut)
                String value = params.litParametre("/proprietes/traces/niveau");
                // 30 is the default. Each test compares the whole value ignoring case, so "info"
                // gives 20, while an unknown value such as "WARN" keeps 30. Calling
                // equalsIgnoreCase on the literal also gives false rather than failing when value
                // is null.
                int lvl = CopieMessages.ERREUR;
                if("DEBUG".equalsIgnoreCase(value)) lvl = CopieMessages.DEBUG;
                if("INFO".equalsIgnoreCase(value)) lvl = CopieMessages.INFO;
                if("ERREUR".equalsIgnoreCase(value)) lvl = CopieMessages.ERREUR;
                copy.setNiveauTraces(lvl);

                // An empty name after trimming sends traces to System.out; any other text goes to
                // the String overload of setSortieTraces as a file name.
                String trfile = params.litParametre("/proprietes/traces/fichier").trim();
                if(trfile.length() == 0) copy.setSortieTraces(System.out);
                else copy.setSortieTraces(trfile);
            }
            else {
                copy.setModeTrace(false);
            }

            // Base de données
            copy.setDbNom(params.litParametre("/proprietes/copie[@id='sgbd']/db-nom"));
            // Like the account name above it, the password, driver and URL come from the copie
            // element whose id attribute is sgbd, and all four are set before initialisation.
            copy.setDbPasse(params.litParametre("/proprietes/copie[@id='sgbd']/db-passe"));
            copy.setDbPilote(params.litParametre("/proprietes/copie[@id='sgbd']/db-pilote"));
            copy.setDbUrl(params.litParametre("/proprietes/copie[@id='sgbd']/db-url"));

            // Répertoire de rangement des PJ
            copy.setPjValide(frToBoleen(params.litParametre("/proprietes/copie[@id='sgbd']/pieces-jointes/enregistrer")));
            // Saving attachments is on unless enregistrer reads "faux"; the directory is set
            // whether or not saving is on.
            copy.setDirPJ(params.litParametre("/proprietes/copie[@id='sgbd']/pieces-jointes/repertoire"));

            // Répertoire pour les échecs
            copy.setDirEchecs(params.litParametre("/proprietes/copie[@id='sgbd']/echecs"));

            // Initialisation du composant
            copy.initialisation();

            // Filtres
            if(frToBoleen(params.litParametre("/proprietes/filtres/actif"))) {
                // Les sujets
                String terms = params.litParametre("/proprietes/filtres/sujets/termes").trim();
                // A filter is added only when its term list is non-empty after trimming. The
                // inclusion flag is read either way and is true unless it reads "faux". For termes
                // "a;b" with inclusion "faux", a FiltreMessagesSujet is built with "a;b" and
                // false. Filters are added after initialisation and before the messages are read.
                boolean inclusion = frToBoleen(params.litParametre("/proprietes/filtres/sujets/inclusion"));
                if(terms.length() != 0) {
                    copy.ajouterFiltre(new FiltreMessagesSujet(terms, inclusion));
                }

                // Les expéditeurs
                terms = params.litParametre("/proprietes/filtres/expediteurs/termes").trim();
                // Sender filter, built under the same rule; several filters can be active together
                // and all go to the same component.
                inclusion = frToBoleen(params.litParametre("/proprietes/filtres/expediteurs/inclusion"));
                if(terms.length() != 0) {
                    copy.ajouterFiltre(new FiltreMessagesFROM(terms, inclusion));
                }

                // Les destinataires TO
                terms = params.litParametre("/proprietes/filtres/destinataires-TO/termes").trim();
                // Filter on the TO recipients, added only when its terms are non-empty.
                inclusion = frToBoleen(params.litParametre("/proprietes/filtres/destinataires-TO/inclusion"));
                if(terms.length() != 0) {
                    copy.ajouterFiltre(new FiltreMessagesTO(terms, inclusion));
                }

                // Les destinataires CC
                terms = params.litParametre("/proprietes/filtres/destinataires-CC/termes").trim();
                // Filter on the CC recipients, the last of the four header filters.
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
            // Any exception, including one from reading, copying or closing, ends up here. Its
            // message is printed and the process exits with -1, so fermeture is not reached after
            // a failure in an earlier step.
            affiche("Erreur d'exécution {" + ex.getMessage() + "}");
            System.exit(-1);
        }
    }

    private static void usage()
    {
        // The help text names the optional -c file and the default used when it is absent.
        System.out.println("Usage : TransfertPopXml [-h|--help] [-c|--conf fichier]\n"
                + "[-h|--help] cette aide.\n"
                + "[-c|--conf fichier]  Fichier de configuration, par défaut le "
                + " fichier 'msgcopy-config.xml' du répertoire courant.est utilisé");
        // Exits with -1 even when help was requested, so -h always yields a non-zero status.
        System.exit(-1);
    }
}
