/*
 * Runs an interactive SQL console over a RequeteurSQL. main parses the command-line options into
 * either a JNDI source name or a driver/URL pair, builds the matching RequeteurSQL, wraps it in a
 * SQLTesteur and hands control to evalueCommande. That loop reads one line at a time from standard
 * input. Lines starting with '!' go to internal switches on the broker: trace, autoclose,
 * autocommit, check and export. Every other line is sent to the database, and the loop prints
 * either the rows of a SELECT or a modified-row count. The DataSet from the last SELECT stays in a
 * local variable so the export commands can reuse it.
 */
package i2.application.banco.exemples.console;

import i2.application.banco.console.arguments.OptionsAnalyseur;
import i2.application.banco.console.arguments.OptionsAnalyseurException;
import i2.application.banco.db.DataSet;
import i2.application.banco.db.DataSetException;
import i2.application.banco.db.RequeteurSQL;
import i2.application.banco.db.RequeteurSQLException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Exemple de test du composant d'accès à une base SQL depuis la console de
 * lancement (prompt DOS).
 * 
 */
public class SQLTesteur {

    // Composant d'accès à la base de données
    private RequeteurSQL broker;

    /**
     * Constructeur. 
     * 
     * @param broker
     *            L'objet d'accès à la base de données.
     */
    public SQLTesteur(RequeteurSQL broker) {
        // The broker is kept for the whole session, and every switch and statement in
        // evalueCommande goes through this one instance, so a mode change such as autocommit-off
        // stays in force for all later statements.
        this.broker = broker;
    }

    /**
     * Boucle de traitement pour évaluer et exécuter des commandes SQL 
     * passées depuis la console de lancement.
     * 
     * @throws java.io.IOException
     *             En cas d'erreur de lecture sur la console.
     * @throws i2.application.banco.db.RequeteurSQLException
     *             En cas d'erreur de requêtage SQL.
     * @throws i2.application.banco.db.DataSetException
     *             En cas d'erreur de lecture du ResultSet.
     */
    public void evalueCommande()
            throws IOException, 
                    RequeteurSQLException, 
                    DataSetException 
    {
        // Standard input is wrapped once, outside the loop, so characters buffered while reading
        // one line are still there for the next readLine.
        BufferedReader scanner = new BufferedReader(new InputStreamReader(System.in));
        // Holds the result of the most recent SELECT. Only a successful SELECT reassigns it, so an
        // update or a failed statement leaves the previous result available to !export-xml and
        // !export-csv.
        DataSet dataSet = null;

        System.out.println("Entrer une commande (\"!stop\" pour sortir, \"!?\" pour la liste des commandes):");

        // The loop has no exit condition of its own; it ends only through the return on !stop,
        // !exit or the end of the input, or when one of the declared exceptions escapes the method.
        do {
            System.out.print("\nSQL>");

            // Commande SQL inscrite dans la console
            String commande = scanner.readLine();
            // Fin de l'entrée (fin de fichier) : arrêt comme par !stop
            if(commande == null) {
                return;
            }
            // Suppression des blancs en début et en fin de commande
            commande = commande.trim();
            
            // Commande interne
            if(commande.startsWith("!")) {
                // Drops the leading '!' so the name can be compared directly; "!trace-on" yields
                // "trace-on". A name that matches none of the tests below does nothing, and the
                // loop simply prompts again.
                String sousCommande = commande.substring(1, commande.length());
                // Arrêt de l'exécution du testeur
                if(
                    sousCommande.equals("stop") 
                    || 
                    sousCommande.equals("exit")) 
                {
                    // Returning is the only normal way out of the loop; control goes back to main,
                    // which has nothing left to run after evalueCommande.
                    return;
                }
                // Liste des sous commandes
                if(
                    sousCommande.equals("?") 
                    || 
                    sousCommande.equals("help")) 
                {
                    System.out.println("SQL> !trace-on       : activer les traces");
                    System.out.println("SQL> !trace-off      : désactiver les traces");
                    System.out.println("SQL> !autoclose-on   : déconnexion automatique");
                    System.out.println("SQL> !autoclose-off  : déconnexion manuelle");
                    System.out.println("SQL> !autocommit-on  : validation automatique");
                    System.out.println("SQL> !autocommit-off : validation manuelle");
                    System.out.println("SQL> !check          : test de connexion");
                }
                // Trace
                if(sousCommande.equals("trace-on")) {
                    broker.modeTrace(true);
                    System.out.println("SQL> =>traces activees");
                }
                // Pas de trace
                if(sousCommande.equals("trace-off")) {
                    broker.modeTrace(false);
                    System.out.println("SQL> => traces desactivees");
                }
                // Déconnexion automatique
                if(sousCommande.equals("autoclose-on")) {
                    broker.setAutoclose(true);
                    System.out.println("SQL> => deconnexion automatique");
                }
                // Déconnexion manuelle
                if(sousCommande.equals("autoclose-off")) {
                    broker.setAutoclose(false);
                    System.out.println("SQL> => deconnexion manuelle");
                }
                // Validation automatique
                if(sousCommande.equals("autocommit-on")) {
                    broker.setAutocommit(true);
                    System.out.println("SQL> => validation automatique");
                }
                // Validation manuelle
                if(sousCommande.equals("autocommit-off")) {
                    broker.setAutocommit(false);
                    System.out.println("SQL> => validation manuelle");
                }
                // Test de connexion
                if(sousCommande.equals("check")) {
                    // check returns null for a valid connection; otherwise it returns a message
                    // describing the problem, which is printed after the colon.
                    String err = broker.check();
                    if(err == null) {
                        System.out.println("SQL> => Connexion valide");
                    }
                    else {
                        System.out.println("SQL> => Connexion invalide : " + err);
                    }
                }
                // Export demandé avant tout SELECT réussi : rien à exporter
                if(dataSet == null
                    && (sousCommande.equals("export-xml") || sousCommande.equals("export-csv"))) {
                    System.out.println("SQL> => aucun resultat a exporter");
                    continue;
                }
                // Export XML du dernier resultset obtenu
                if(sousCommande.equals("export-xml")) {
                    // Exports the DataSet kept from the last SELECT, so a SELECT must have run
                    // earlier in the session; updates run since then do not change what is
                    // exported.
                    System.out.println(dataSet.exportXML());
                }
                // Export CSV du dernier resultset obtenu
                if(sousCommande.equals("export-csv")) {
                    System.out.println(dataSet.exportCSV(true, ","));
                }
            }
            else {
                // -1 marks that no update ran. It stays -1 after a SELECT and is replaced by the
                // row count after any other statement, and the display step below branches on it.
                int nbLignesModifiees = -1;

                // Execution de la commande SQL
                try {
                    // Récupére la commande sans le ';' final si besoin
                    if(commande.endsWith(";")) {
                        // A single trailing semicolon is removed before the statement reaches the
                        // broker: "select * from t;" becomes "select * from t". Only one is
                        // stripped, so "x;;" keeps one.
                        commande = commande.substring(0, commande.length()-1);
                    }

                    // Distingue les commandes de lecture et autres
                    boolean lectureSeule = commande.toLowerCase().startsWith("select");

                    // Execute la requête dans un dataSet si besoin
                    if(lectureSeule) {
                        // Only text beginning with "select", in any letter case, goes through
                        // executeSelect and replaces dataSet; every other statement, whatever its
                        // kind, goes through executeUpdate.
                        dataSet = broker.executeSelect(commande);
                    }
                    else {
                        nbLignesModifiees = broker.executeUpdate(commande);
                    }
                }
                catch(RequeteurSQLException ex) {
                    // A failed statement prints its message and the SQL text between braces, then
                    // continue skips the display and prompts again, so one bad statement does not
                    // end the session.
                    System.out.println(ex.getMessage() + " {" + ex.getSql() + "}");
                    continue;
                }

                // Affiche les résultats
                StringBuffer resultat = new StringBuffer();
                // -1 here means the statement was a SELECT, so the column names are printed as a
                // header followed by the row values.
                if (nbLignesModifiees == -1) {
                    int colonne;
                    // Columns are numbered from 1 up to getNumberOfColumns inclusive; for three
                    // columns the loop visits 1, 2 and 3.
                    for(colonne=1; colonne <= dataSet.getNumberOfColumns(); colonne++) {
                        resultat.append(dataSet.getColumnName(colonne));
                        resultat.append(" ");
                    }
                    resultat.append("\n");
                    // No line break is appended between rows, so every value of every row lands on
                    // the single line after the header, separated by spaces.
                    while(dataSet.next()) {
                        for(colonne=1; colonne <= dataSet.getNumberOfColumns(); colonne++) {
                            resultat.append(dataSet.getObject(colonne));
                            resultat.append(" ");
                        }
                    }
                }
                else {
                    // For an update count of 3 this prints "3ligne(s) modifiee(s)", with no space
                    // after the number.
                    resultat.append(nbLignesModifiees + "ligne(s) modifiee(s)");
                }
                System.out.println(resultat.toString());
            }
        }
        while(true);
    }

    /**
     * Test de la classe {@link RequeteurSQL}.
     * 
     * @param argv
     * 			Les arguments sous la forme "-option{:]valeur}".
     * <ul>
     * <li>Les options possibles sont : </li>
     * <li><i>n/nom</i> : Le nom du compte d'accès à la base.</li>
     * <li><i>p/passe</i> : Le mot de passe du compte d'accès à la base.</li>
     * <li><i>s/source</i> : La source de données JNDI.</li>
     * <li><i>d/driver</i> : Le pilote JDBC d'accès à la base.</li>
     * <li><i>u/url</i> : L'URL de la base incluant le nom d'hôte et le nom
     * de la base. Cette URL respecte la syntaxe propre au pilote utilisé. </li> 
     * </ul>
     * 
     * @exception Exception
     * 				En cas d'erreur d'exécution.
     * @see i2.application.banco.db.RequeteurSQL
     */
    public static void main(String[] argv) throws Exception {
        // Each option is registered with an internal key, a one-letter form and a long form, then
        // read back by key; the code treats a null result as "not supplied".
        OptionsAnalyseur options = new OptionsAnalyseur();
        String nom = null;
        String passe = null;
        String sourceJNDI = null;
        String sourcePilote = null;
        String sourceURL = null;

        try {
            // Définition et renseignement des options
            options.ajouteOption("JNDI", 's', "source");
            options.ajouteOption("NOM", 'n', "nom");
            options.ajouteOption("PASSE", 'p', "passe");
            options.ajouteOption("PILOTE", 'd', "driver");
            options.ajouteOption("URL", 'u', "url");
            options.analyse(argv);
            nom = options.getOption("NOM");
            passe = options.getOption("PASSE");
            sourceJNDI = options.getOption("JNDI");
            sourcePilote = options.getOption("PILOTE");
            sourceURL = options.getOption("URL");
        }
        catch(OptionsAnalyseurException ex) {
            // An unparseable argument list prints the detailed message and the usage text, then
            // exits with status -1 before any connection is attempted.
            System.err.println(ex.getMessageDetaille());
            usage();
            System.exit(-1);
        }
        // On doit spécifier la source des données
        if(sourceJNDI == null && sourcePilote == null) {
            System.err.println("source de donnees manquante");
            usage();
            System.exit(-1);
        }

        // Invitation
        System.out.println("----------------------------------------");
        System.out.println("Test du composant RequeteurSQL");
        System.out.println("- Commandes internes : faire preceder de '!'");
        System.out.println("    -> exemple : !stop pour sortir");

        // Création de l'accès à la base par requêteur JNDI
        if(sourceJNDI != null) {
            System.out.println("- Source de donnees JNDI : " + sourceJNDI);
            System.out.println("----------------------------------------");
            // The three-argument constructor takes the JNDI name with the account name and
            // password.
            RequeteurSQL requeteurSQL = new RequeteurSQL(sourceJNDI, nom, passe);
            SQLTesteur sqlTesteur = new SQLTesteur(requeteurSQL);
            sqlTesteur.evalueCommande();
        }
        // Création de l'accès à la base par requeteur JDBC
        else {
            System.out.println("- Acces par pilote/URL : " + sourcePilote + "/" + sourceURL);
            System.out.println("----------------------------------------");
            // The four-argument constructor takes the driver and JDBC URL before the account; as
            // in the JNDI branch, the console loop starts right after construction.
            RequeteurSQL requeteurSQL = new RequeteurSQL(sourcePilote, sourceURL, nom, passe);
            SQLTesteur sqlTesteur = new SQLTesteur(requeteurSQL);
            sqlTesteur.evalueCommande();
        }
    }

    /**
     * Affiche l'usage de la classe de test.
     */
    public static void usage() {
        // Printed on standard output, while the error message shown just before it goes to
        // standard error.
        System.out.println("Usage :");
        System.out.println("    java SQLTesteur -d <pilote> -u <url> [-n <nom>] [-p <passe>]");
        System.out.println("   ou :");
        System.out.println("    java SQLTesteur -s <source de données> [-n <nom>] [-p<passe>]");
    }
}
