/*
 * Copies mail from a mailbox, reached with a server, user and password, into XML files, driven
 * entirely by an XML configuration file. main first parses the command line, where -h prints help
 * and -c names the configuration file, and loads that file. It then configures a CopieMessagesXML
 * with traces, output directories and attachment handling, and calls initialisation. Optional
 * filters on subject, sender, TO and CC are added next. The copy runs as read, copy, close, and
 * any failure prints a message and exits with status -1.
 */
package i2.application.banco.exemples.console;

import i2.application.banco.configuration.Parametres;
import i2.application.banco.configuration.ParametresException;
import i2.application.banco.configuration.ParametresXML;
import i2.application.banco.console.arguments.OptionsAnalyseur;
import i2.application.banco.console.arguments.OptionsAnalyseurException;
import i2.application.banco.messagerie.CopieMessages;
import i2.application.banco.messagerie.CopieMessagesXML;
import i2.application.banco.messagerie.filtre.FiltreMessagesCC;
import i2.application.banco.messagerie.filtre.FiltreMessagesFROM;
import i2.application.banco.messagerie.filtre.FiltreMessagesSujet;
import i2.application.banco.messagerie.filtre.FiltreMessagesTO;

public class TransfertPopXML
{
		private static void affiche(String s)
		{
				System.out.println(s);
		}

		/**
		 * Anything other than "faux", compared ignoring case and surrounding blanks, counts as
		 * true, so "FAUX" or " faux " gives false while "vrai", "" or null all give true; a
		 * missing setting therefore enables its feature.
		 */
		private static boolean frToBoleen(String s) { return(!"faux".equalsIgnoreCase(s == null ? null : s.trim())); }

	  public static void main(String[] args)
	  {
	   		try
					{
					OptionsAnalyseur options=new OptionsAnalyseur();
					Parametres config;
					try
						{
	   				// HELP is a bare switch (-h or --help), while CONF takes a value (-c or --conf
	   				// followed by a file name).
	   				options.ajouteCommutateur("HELP",'h',"help");
	   				options.ajouteOption("CONF",'c',"conf");
		 				options.analyse(args);
	   				// usage() ends the process, so asking for help never reaches the configuration
	   				// load.
	   				if(options.estRenseignee("HELP")) {usage();}
	   				if(options.getOption("CONF")==null)
	   					{
	   					// With no -c option, the file name is resolved against the current working
	   					// directory.
	   					config=new ParametresXML("msgcopy-config.xml");
	   					}
	   				else
	   					{
	   					config=new ParametresXML(options.getOption("CONF"));
	   		 			}
			 			}
				 		catch(ParametresException e)
				 			{
				   		affiche((new StringBuffer("Erreur de chargement|lecture du fichier de configuration {")).append(e.getMessage()).append("}").toString());
				   		System.exit(-1);
				   		// System.exit never returns, but Java's definite-assignment rule still
				   		// needs config assigned on every path before it is read below.
				   		config=null;
				 			}
				 		catch(OptionsAnalyseurException oae)
				 			{
				   		affiche((new StringBuffer("Erreur lors de l'analyse des arguments {").append(oae.getMessage()).append("}")).toString());
				   		System.exit(-1);
				   		config=null;
				 			}
				 		catch(Exception e)
				 			{
  		 			affiche((new StringBuffer("Erreur d'exécution {")).append(e.getMessage()).append("}").toString());
  		 			System.exit(-1);
  		 			config=null;
  		 			}
  		 		String server=config.litParametre("/proprietes/bal/serveur");
  		 		String user=config.litParametre("/proprietes/bal/utilisateur");
  		 		String pass=config.litParametre("/proprietes/bal/passe");
  		 		CopieMessagesXML bridge=new CopieMessagesXML(server,user,pass);
  		 		// Traces are on unless the value is "faux"; the value is trimmed first, so " faux
  		 		// " also turns them off.
  		 		if(frToBoleen(config.litParametre("/proprietes/traces/actif").trim()))
  		 			{
  		 			bridge.setModeTrace(true);
  		 			String valeur=config.litParametre("/proprietes/traces/niveau");
  		 			// Level mapping is DEBUG to 10, INFO to 20, ERREUR to 30, and any other text
  		 			// also gives 30; for example "info" gives 20 because the match ignores case.
  		 			int niveau=("DEBUG".equalsIgnoreCase(valeur)) ? CopieMessages.DEBUG : CopieMessages.ERREUR;
  		 			niveau=("INFO".equalsIgnoreCase(valeur)) ? CopieMessages.INFO : niveau;
  		 			niveau=("ERREUR".equalsIgnoreCase(valeur)) ? CopieMessages.ERREUR : niveau;
  		 			bridge.setNiveauTraces(niveau);
  		 			String fichier=config.litParametre("/proprietes/traces/fichier").trim();
  		 			// An empty or blank file setting sends traces to standard output; otherwise
  		 			// traces go to the named file.
  		 			if(fichier.length()==0)
  		 				{
  		 				bridge.setSortieTraces(System.out);
  		 				}
  		 			else
  		 				{
  		 				bridge.setSortieTraces(fichier);
  		 				}
  		 			}
  		 		else
  		 			{
  		 			bridge.setModeTrace(false);
  		 			}
  		 		// Directories and the attachment flag are all set before initialisation() is
  		 		// called.
  		 		bridge.setDirEchecs(config.litParametre("/proprietes/copie[@id='xml']/echecs"));
  		 		bridge.setDirXml(config.litParametre("/proprietes/copie[@id='xml']/messages"));
  		 		bridge.setPjValide(frToBoleen(config.litParametre("/proprietes/copie[@id='xml']/pieces-jointes/enregistrer")));
  		 		bridge.setDirPJ(config.litParametre("/proprietes/copie[@id='xml']/pieces-jointes/repertoire"));
  		 		bridge.initialisation();
  		 		// Filters are added only after initialisation(). Each of the four criteria is
  		 		// added only when its terms are non-blank, and its inclusion flag defaults to true
  		 		// through frToBoleen.
  		 		if(frToBoleen(config.litParametre("/proprietes/filtres/actif")))
  		 			{
  		 			String termes=config.litParametre("/proprietes/filtres/sujets/termes").trim();
  		 			boolean inclusion=frToBoleen(config.litParametre("/proprietes/filtres/sujets/inclusion"));
  		 			if(termes.length()!=0)
  		 				{
  		 				bridge.ajouterFiltre(new FiltreMessagesSujet(termes,inclusion));
  		 				}
  		 			termes=config.litParametre("/proprietes/filtres/expediteurs/termes").trim();
  		 			inclusion=frToBoleen(config.litParametre("/proprietes/filtres/expediteurs/inclusion"));
  		 			if(termes.length()!=0)
  		 				{
  		 				bridge.ajouterFiltre(new FiltreMessagesFROM(termes,inclusion));
  		 				}
  		 			termes=config.litParametre("/proprietes/filtres/destinataires-TO/termes").trim();
  		 			inclusion=frToBoleen(config.litParametre("/proprietes/filtres/destinataires-TO/inclusion"));
  		 			if(termes.length()!=0)
  		 				{
  		 				bridge.ajouterFiltre(new FiltreMessagesTO(termes,inclusion));
  		 				}
  		 			termes=config.litParametre("/proprietes/filtres/destinataires-CC/termes").trim();
  		 			inclusion=frToBoleen(config.litParametre("/proprietes/filtres/destinataires-CC/inclusion"));
  		 			if(termes.length()!=0)
  		 				{
  		 				bridge.ajouterFiltre(new FiltreMessagesCC(termes,inclusion));
  		 				}
  		 			}
  		 		// The steps run in order: read the latest messages, copy the list through the
  		 		// filters added above, then close the mailbox connection.
  		 		bridge.litDerniersMessages();
  		 		bridge.copieListeMessages();
  		 		bridge.fermeture();
  		 		}
  		 	catch(Exception e)
  		 		{
  		 		// Any failure after configuration loading ends up here and stops the process with
  		 		// status -1.
  		 		affiche((new StringBuffer("Erreur d'exécution {")).append(e.getMessage()).append("}").toString());
   		 		System.exit(-1);
   		 		}
	   		}
	/**
	 * Usage: Affiche l'aide de l'application usage
	 */
	private static void usage()
		{
		// The help text goes to standard output, and the process exits with -1 even when help was
		// asked for on purpose.
		System.out.println(new StringBuffer("Usage : TransfertPopXml [-h|--help] [-c|--conf fichier]\n").
											   append("[-h|--help] cette aide.\n").
											   append("[-c|--conf fichier]  Fichier de configuration, par défaut le").
											   append("  fichier 'msgcopy-config.xml' du répertoire courant.").
											   append("est utilisé").
											   toString());
		System.exit(-1);
		}
	}
