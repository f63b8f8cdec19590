/*
 * Holds one JDBC connection, opened on demand, and runs SQL through it. The connection comes
 * either from a JNDI DataSource lookup or from loading a driver class and calling DriverManager.
 * Every execution path first calls connexion(), which does nothing if a connection is already
 * open, then runs the query on the shared Statement or on a statement the caller prepared. SELECT
 * results are copied into a DataSet, and the connection is closed afterwards when autoclose is
 * set. Mode, credentials and autocommit are plain fields read only when a connection opens, so
 * they must be set before the next connexion() call.
 */
package i2.application.banco.db;

import java.io.PrintStream;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;
import javax.sql.RowSet;

/** Ceci est une classe utilitaire permettant à la fois de posséder une connexion
 * 	à une base de données, mais surtout permettant de simplifier l'exécution de
 * 	requêtes SQL et la récupération des résultats.
 * 
 * <p>
 * De plus, cette classe permet l'emploi de RowSet, et de DataSet, objets
 * 	qui offrent une certaine facilité d'emploi pour les résultats de requêtes.
 * 
 * <P>Concernant la connexion aux bases de données, il est possible d'utiliser soit
 * 	l'annuaire JNDI (mode "JNDI"), soit d'instancier directement le pilote d'accès,
 * et d'obtenir une connexion directement (mode pilote + url base).
 * 
 * <p>Le mode est défini par le constructeur employé ; il peut être changé a posteriori
 * 	par setDatasource(nomDatasource) et setPiloteUrl(pilote,urlBase).
 */
public class RequeteurSQL {

	/** Requête SQL courrante. */
	private String sql;
	
	/** Identifiant de la tache.
	 * Cet identifiant permet de suivre une tache au sein du journal produit.
	 * @label identification pour le suivi des taches.
	 */
	private String tId;
	
	/** Flux des traces ; System.out est utilisé s'il est null. */
	private PrintStream traceStream;

	/** Racine du nom JNDI par défaut. */
	private String JNDIRoot = "java:comp/env";

	/**
	 * Created right after the connection opens and cleared by close(); executeSQL runs every
	 * plain-SQL query on it, so it exists only while connexion is non-null.
	 */
	private Statement stmt = null;

	/** Modes d'accès... */
	
	/** Mode JNDI.
	 * @label accès via DataSource */
	private boolean isJNDI;
	
	/**
	 * @label nom dataSource */
	private String datasource;
	
	/**
	 * @label nom utilisateur */
	private String nom;

	/**
	 * @label mot de passe utilisateur */
	private String passe;

	// allocation des variables internes
	private Connection connexion;
	/**
	 * When true, each execution closes the connection after it runs, so the next call reopens it
	 * and gets a new tId; set false to keep one connection across several calls, as
	 * executeBatchUpdate does.
	 */
	private boolean autoclose;
	/**
	 * Applied to the Connection only inside connexion(), so changing this field alone has no
	 * effect on a connection already open; this is why setAutocommit closes it.
	 */
	private boolean autocommit;

	/**
	 * Indicateur de tracing.
	 * Un message est envoyé au flux de traces lors de l'ouverture et de la fermeture
	 * 	de la connexion, et de l'exécution de chaque requête SQL.
	 */
	private boolean isTracing;
	
	//*********************************************************************************
	
	/** Pilote Jdbc - mode standalone.
	 * Nom de la classe pour la base de données, en standalone mode, i.e. par l'emploi
	 * 	de DriverManager. Ce nom est défini, pour instancier un Driver, par la classe
	 * 	Class :
	 * <code>
	 * 		Class.forName(pilote).newInstance();
	 * </code>
	 * @label pilote Jdbc
	 */
	private String pilote;
	
	/** Chemin JDBC pour la base de données - mode standalone.
	 * Ce chemin correspond au paramètre url exigé par <em>DriverManager</em>.
	 * Il est en général de la forme :
	 * <code>
	 * 	jdbc:&lt;nodeType&gt;://&lt;host&gt;&lt;:port&gt;/&lt;databaseName&gt;;
	 * </code>
	 * L'exemple suivant correspond au cas d'un serveur PostGreSQL.
	 * <code>
	 * 	jdbc:postgresql://db.example/test;
	 * </code> 
	 */
	private String urlBase;
	
	//*********************************************************************************
	
	/** Standard, SANS paramètre d'accès à lDB. 
	 * @param nomDatasource nom JNDI de la source de la base (DataSource).
	 * @throws IllegalArgumentException */
	public RequeteurSQL(String nomDatasource) {
		// Delegates with null credentials, so connexion() later uses the DataSource's no-argument
		// getConnection.
		this(nomDatasource,null,null);
	}

	/** Standard, AVEC paramètres d'accès à lDB. 
	 * @param nomDatasource nom JNDI de la source de la base (DataSource).
	 * @throws IllegalArgumentException */
	public RequeteurSQL(String nomDatasource, String nom, String passe) {
		super();
		// Rejecting a null or empty name here lets connexion() call datasource.startsWith without
		// checking for null.
		if (nomDatasource == null || nomDatasource.length() == 0)
			throw new IllegalArgumentException("Nom de source de données manquante");

		this.isJNDI = true;
		this.datasource = nomDatasource;
		this.nom = nom;
		this.passe = passe;
		this.connexion = null;
		
		// Defaults: each call opens and closes its own connection, autocommit is on and nothing is
		// traced.
		this.autoclose = true;
		this.autocommit = true;
		this.isTracing = false;
	}

	//*********************************************************************************

	/** Standard, SANS paramètre d'accès à lDB. 
	 * @param pilote classe pour le pilote Jdbc (base en mode standalone)
	 * @param urlBase chemin JDBC pour la base de données.
	 * @throws IllegalArgumentException
	 */
	public RequeteurSQL(String pilote, String urlBase) {
		// Delegates with null credentials, so connexion() later calls DriverManager.getConnection
		// with the URL alone.
		this(pilote,urlBase,null,null);
	}
	
	/** Standard, AVEC paramètres d'accès à la base. 
	 * @param pilote classe pour le pilote Jdbc (base en mode standalone)
	 * @param urlBase chemin JDBC pour la base de données.
	 * @param nom nom de l'utilisateur.
	 * @throws IllegalArgumentException
	 */
	public RequeteurSQL(String pilote, String urlBase, String nom, String passe) {
		super();
		// Both values are required here because connexion() passes them straight to Class.forName
		// and DriverManager.
		if (pilote == null || pilote.length() == 0)
			throw new IllegalArgumentException("Nom du pilote JDBC manquant"); 
		if (urlBase == null || urlBase.length() == 0)
			throw new IllegalArgumentException("Chemin de base JDBC manquant");

		this.pilote = pilote;
		this.urlBase = urlBase;
		this.isJNDI = false;
		this.nom = nom;
		this.passe = passe;
		this.connexion = null;
		
		this.autoclose = true;
		this.autocommit = true;
		this.isTracing = false;
	}

	//*********************************************************************************
	
	/** Etablissement d'une connexion JDBC; Ouverture simple dans tous les cas (autocommit ou non).
	 * <p>Il faut déjà avoir défini toutes les valeurs (mode JNDI/standalone, autocommit,...) avant.
	 * <p>En cas d'erreur, une exception est envoyée, intégrant un texte explicatif. */
	private void connexion() throws RequeteurSQLException {
		
		//intervention uniquement si aucune connection ouverte
		if (connexion != null)
			return;
			
		// JNDI mode: resolve the DataSource by name, then ask it for a connection.
		if (isJNDI) {
			InitialContext ctx;
			try {
				ctx = new InitialContext();

				DataSource ds = null;
				Context jndiRoot;

				// A name that already starts with java: is looked up as given from the initial
				// context. Any other name, for example jdbc/base, is resolved inside the context
				// found at JNDIRoot, which is java:comp/env by default.
				if (datasource.startsWith("java:"))
					jndiRoot = null;
				else {
					jndiRoot = (Context) ctx.lookup(JNDIRoot);
				}

				Context c = (jndiRoot == null) ? ctx : jndiRoot; 
				ds = (DataSource) c.lookup(datasource);

				// ouverture de la connexion
				try {
					// A null nom selects the parameterless getConnection; passe is used only
					// together with nom.
					if (nom == null)
						connexion = ds.getConnection();
					else
						connexion = ds.getConnection(nom, passe);
				} catch (SQLException ex) {
					throw new RequeteurSQLException("Impossible de se connecter à la base : " + ex.getMessage());
				}
			} catch (NamingException ex) {
				throw new RequeteurSQLException("Impossible d'accéder à la source de données : " + ex.getMessage());
			}
		} else {
			try {
				// Instantiating the driver class before calling getConnection is what lets
				// DriverManager find a driver for urlBase.
				Class.forName(pilote).newInstance();

				// ouverture de la connexion
				try {
					if (nom == null)
						connexion = DriverManager.getConnection(urlBase);
					else
						connexion = DriverManager.getConnection(urlBase,nom,passe);
				} catch (SQLException ex) {
					throw new RequeteurSQLException("Impossible de se connecter à la base : " + ex.getMessage());
				}
			} catch (Exception ex) {
				throw new RequeteurSQLException("Impossible d'instancier le pilote d'accès à la base : " + ex.getMessage());
			}
			
		}
			
		// A null connection is turned into an exception here; close() then resets the fields
		// before the throw.
		if (connexion == null) {
			close();
			throw new RequeteurSQLException("Connexion invalide (nulle)");
		}

		try {
			// Autocommit is set only once per opening, right after the connection is obtained.
			connexion.setAutoCommit(autocommit);
		} catch (SQLException ex) {
			close();
			throw new RequeteurSQLException("Impossible de spécifier le mode autocommit : " + ex.getMessage());
		}
		
		try {
			// If creating the Statement fails, the connection is closed at once, so a failed
			// opening never leaves a half-built state behind.
			stmt = connexion.createStatement();
		} catch (SQLException ex) {
			close();
			throw new RequeteurSQLException("Impossible de se créer l'objet 'statement' : " + ex.getMessage());			
		}
		
		// A new tId is stamped at each opening, so every query traced before the next close shares
		// the same identifier.
		creeIdentifiant();
		trace("DB : connexion ["+tId+"] ouverte");
	}
	
	//*********************************************************************************
	
	private DataSet convertResultSet(ResultSet rs) throws RequeteurSQLException {

		int i;
		try {
			// JDBC columns are numbered from 1, so both loops run from 1 to nb and address the
			// DataSet with the same indices.
			ResultSetMetaData meta = rs.getMetaData();
			int nb = meta.getColumnCount();

			// méta-données
			DataSet ds = new DataSet(nb);
			for (i=1;i<=nb;i++) {
				// Each column's metadata is stored as a map with the keys nom, type and classe,
				// placed at the column's index.
				HashMap<String,String> hm = new HashMap<String,String>();

				// nom du champ
				String nomChamp = meta.getColumnName(i);
				hm.put("nom", nomChamp);

				// type du champ
				String typeChamp = meta.getColumnTypeName(i);
				hm.put("type", typeChamp);
				
				// classe associée
				String classeChamp = meta.getColumnClassName(i);
				hm.put("classe", classeChamp);
				
				ds.setMetaData(i, hm);
			}

			// données
			while (rs.next()) {
				// Every row is copied value by value with getObject. Because of this, executeSQL
				// can close the connection right after conversion and the caller still has the
				// data.
				ds.addRow();

				for (i=1;i<=nb;i++) {
					ds.setValue(i, rs.getObject(i));
				}
			}

			// The DataSet is reset to before its first row before it is returned, so the caller's
			// iteration starts at the beginning.
			ds.beforeFirst();
			
			return ds;
			
		} catch (SQLException ex) {
			throw new RequeteurSQLException("Impossible de récupérer les résultats : " + ex.getMessage());
		} catch (DataSetException ex) {
			throw new RequeteurSQLException("Impossible de stocker les résultats : " + ex.getMessage());			
		}
	}

	/** Crée un identifiant pour la requête (ou un lot de requêtes pendant une même connexion). */
	private void creeIdentifiant() {
		// The current time in milliseconds, written as a decimal string, serves as the trace
		// identifier.
		tId = Long.toString(System.currentTimeMillis());
	}
	
	/** Retourne un RowSet selon la requête sql passée.
	 * @param sql requête SQL.
	 * @return RowSet à zéro ou plusieurs lignes.
	 * @throws RequeteurSQLException 
	 */
	private RowSet executeSelectToRowSet(String sql) throws RequeteurSQLException {
		this.sql = sql;
		return (RowSet) executeSQL("select-rowset");
	}
		
	/** Tracage d'un message. 
	 * Point central pour tracer un message ; à défaut de flux défini, System.out est retenu. */ 
	private void trace(String msg) {
		// Nothing is written unless modeTrace(true) was called; the System.out fallback is kept in
		// traceStream, so later traces reuse it.
		if (isTracing) {
			if (traceStream == null)
				traceStream = System.out;
			traceStream.println(msg);
		}	
	}
	
	//*********************************************************************************
	/** Exécute un requête à l'aide de la <em>CallableStatement</em> spécifiée.
	 * <p>Des paramètres peuvent avoir été positionnés en entrée avec la <em>CallableStatement</em> préalablement,
	 *  par méthodes idoines.
	 * <p>Retourne un DataSet, ses métadonnées ayant été constituées au préalable.
	 *  @throws RequeteurSQLException */
	public DataSet callableExecuteQuery(CallableStatement cPstmt) throws RequeteurSQLException {
		try {
			// The statement must come from prepareCall on this object, since close() below shuts
			// the connection it belongs to. The result is converted to a DataSet before that
			// close.
			return convertResultSet(cPstmt.executeQuery());
		} catch (SQLException ex) {
			throw new RequeteurSQLException("Erreur d'exécution de la requête : " + ex.getMessage());
		} finally {
			if (autoclose)
				close();
		}		
	}
	
	/** Exécute la <i>CallableStatement</i> spécifiée.
	 * <p>Des paramètres peuvent avoir été positionnés en entrée avec la <i>CallableStatement</i> préalablement,
	 *  par méthodes idoines.
	 * <p>Retourne le nombre de ligne affectées. */
	public int callableExecuteUpdate(CallableStatement cPstmt) throws SQLException {
		// An SQLException from executeUpdate is passed on as is, unlike callableExecuteQuery; the
		// connection is closed all the same when autoclose is on.
		try {
			return cPstmt.executeUpdate();
		} finally {
			if (autoclose)
				close();
		}
	}

	/** Permet de vérifier le requêtage de la base et de détecter d'éventuelles erreurs.
	 * @return null si aucune erreur n'a été produite, sinon retourne le message d'erreur. 
	 */
	public String check() {
		// Opens a connection and closes it again. If a connection was already open, connexion()
		// keeps it and close() still shuts it.
		try {
			connexion();
			close();
			return null;
		} catch (RequeteurSQLException ex) {
			return ex.getMessage();
		}	
	}
	
	/** Fermeture de la connexion. */
	public void close() {
		try {
			// The Statement is closed before its connection. The finally block always clears both
			// fields, so the next connexion() opens a new one even when closing threw.
			if (stmt != null)
				stmt.close();
			connexion.close();
		} catch (Exception ex) {
			trace("DB : erreur lors de la fermeture de la connexion ["+tId+"] : " + ex.getMessage());
		} finally {
			stmt = null;
			connexion = null;
			trace("DB : connexion ["+tId+"] fermee");
		}
	}

	/** Validation de la transaction courrante. 
	 * Utilisé dans le cas d'un autocommit désactivé. */
	public void commit() throws RequeteurSQLException {
		// With autocommit on, each statement is already committed, so nothing is done.
		if (autocommit)
			return;

		try {
			connexion.commit();
		} catch (SQLException ex) {
			throw new RequeteurSQLException("Impossible de valider les transaction : " + ex.getMessage());
		}
	}
	
	/**  exécution d'un batch de requêtes en mise à jour SQL. */
	public int[] executeBatchUpdate(String[] tsql) throws RequeteurSQLException {
		int[] tRet = null;
		int i; 
		// A null or empty array returns null rather than an empty array, and no connection is
		// opened.
		if (tsql == null || tsql.length <= 0)
			return tRet;
		
		tRet = new int[tsql.length];
		
		// la connexion est conservée pendant tout le lot
		boolean autocloseAppelant = autoclose;
		setAutoclose(false);
		
		try {
			for (i=0;i<tsql.length;i++) {
				sql = tsql[i];
				// executeSQL reads the sql field set just above. Each affected-row count goes to the
				// same index, so two statements that touch 1 and 3 rows give {1, 3}.
				Integer aff = (Integer) executeSQL("update");
				tRet[i] = aff.intValue(); 
			}
		} finally {
			// The caller's autoclose comes back, even after a failed statement; without it, as with
			// autocommit off, the connection stays open for the caller's commit or rollback.
			setAutoclose(autocloseAppelant);
			if (autoclose)
				close();
		}
		
		return tRet;
	}
	
	/** Execution de la requête SQL contenue dans le membre interne. 
	 * @param type type de requête (select / update). */
	protected Object executeSQL(String type) throws RequeteurSQLException {

		// Opens a connection only if none is open; callers must set the sql field before calling
		// this.
		connexion();

		Object retour = null;
		try {
			boolean isEffectue = false;
			
			// update...
			if (type.equalsIgnoreCase("update")) {
				int nb = stmt.executeUpdate(sql);
				retour = new Integer(nb);
				trace("DB : {"+sql+"} executee sur ["+tId+"]");
				isEffectue = true;
			}

			// select -> DataSet (ResultSet staticisé)
			if (type.equalsIgnoreCase("select-dataset")) {

				// select-dataset copies all rows at once through convertResultSet, so the result
				// does not depend on the connection staying open.
				ResultSet rSet = stmt.executeQuery(sql);
				retour = convertResultSet(rSet);
				trace("DB : {"+sql+"} executee sur ["+tId+"]");
				isEffectue = true;
			}

			// select -> ResultSet
			if (type.equalsIgnoreCase("select-rowset")) {
				ResultSet rSet = stmt.executeQuery(sql);
				retour = rSet;
				trace("DB : {"+sql+"} executee sur ["+tId+"]");
				isEffectue = true;
			}
			
			// An unknown mode still goes through the finally block, so the connection is closed
			// when autoclose is on.
			if (!isEffectue) {
				throw new RequeteurSQLException("mode d'interrogation inconnu : " + type);
			}
			
		} catch (SQLException ex) {
			// The SQL text is handed to the exception with the message, so the caller can tell
			// which query failed.
			throw new RequeteurSQLException("Erreur lors de l'exécution de la requête : " + ex.getMessage(),sql);
		} finally {
			// Runs on success and on failure alike: with autoclose on, no connection outlives a
			// single executeSQL call.
			if (autoclose)
				close();
		}

		return retour;
	}
	
	/** Retourne un objet DataSet selon la requête sql passée.
	 * @param sql requête SQL.
	 * @return DataSet à zéro ou plusieurs lignes.
	 * @throws RequeteurSQLException
	 */
	public DataSet executeSelect(String sql) throws RequeteurSQLException {
		this.sql = sql;
		return (DataSet) executeSQL("select-dataset");
	}
	
	/** Execution de la requête SQL passée en paramètre, qui doit être de création, de modification, ou encore de destruction.
	 * @param sql Requête SQL quelconque.
	 * @return nombre de lignes (tuples) affectées par la requête.
	 * @throws RequeteurSQLException
	 */
	public int executeUpdate(String sql) throws RequeteurSQLException {
		this.sql = sql;
		// Unboxes the Integer that the update mode builds from executeUpdate's row count.
		Integer retour = (Integer) executeSQL("update");
		return retour.intValue();
	}

	/** Accès à l'autoclose.*/
	public boolean getAutoclose() {
		return autoclose;
	}
	
	/** Accès au mode autocommit. */
	public boolean getAutocommit() {
		return autocommit;
	}
	
	/** Accesseur sur la racine JNDI des connections. */
	public String getJNDIRoot() {
		return JNDIRoot;
	}
	
	/** Accesseur sur la requête SQL en cours. */
	public String getSql() {
		return sql;
	}

	/** Indication du mode tracing. */
	public void modeTrace(boolean mode) {
		isTracing = mode;
	}
	
	/** Prépare une requête, en vue de son exécution.
	 * @param qry requête à exécuter.
	 * @return <i>CallableStatement</i> définie à partir de la requête. */
	public CallableStatement prepareCall(String qry) throws SQLException {
		try {
			connexion();
			// The statement is tied to the connection now open. With autoclose on, any later
			// execution closes that connection, the pstmtExecute and callableExecute methods
			// included.
			return connexion.prepareCall(qry);
		} catch (Exception ex) {
			// Every failure, connection errors included, is rethrown as an SQLException that
			// carries the query text.
			throw new SQLException("Erreur de création du PreparedStement : "+qry+" : : "+ex.getMessage());
		}
	}

	/** Prépare une requête, en vue de son exécution.
	 * @param qry requête à exécuter.
	 * @return <i>CallableStatement</i> définie à partir de la requête. */
	public CallableStatement prepareCall(String qry, int resultSetType, int resultSetConcurency) throws SQLException {
		try {
			connexion();
			// Same as the one-argument form, but passes the result set type and concurrency on to
			// the connection.
			return connexion.prepareCall(qry, resultSetType, resultSetConcurency);
		} catch (Exception ex) {
			throw new SQLException("Erreur de création du PreparedStement : "+qry+" : : "+ex.getMessage());
		}
	}
	
	/** Prépare une requête, en vue de son exécution.
	 * @param qry requête à exécuter.
	 * @return <i>PreparedStatement</i> définie à partir de la requête. */
	public PreparedStatement prepareStatement(String qry) throws SQLException {
		try {
			connexion();
			// Connection handling here is the same as in prepareCall.
			return connexion.prepareStatement(qry);
		} catch (Exception ex) {
			throw new SQLException("Erreur de création du PreparedStement : "+qry+" : : "+ex.getMessage());
		}			
	}
	
	/** Prépare une requête, en vue de son exécution.
	 * @param qry requête à exécuter.
	 * @return <i>PreparedStatement</i> définie à partir de la requête. */
	public PreparedStatement prepareStatement(String qry, int resultSetType, int resultSetConcurency) throws SQLException {
		try {
			connexion();
			// Same as the one-argument form, with the result set type and concurrency passed on.
			return connexion.prepareStatement(qry, resultSetType, resultSetConcurency);
		} catch (Exception ex) {
			throw new SQLException("Erreur de création du PreparedStement : "+qry+" : : "+ex.getMessage());
		}			
	}

	/** Exécute un <i>PreparedStatement</i> sur la base préalablement spécifiée.
	 * <p>Des paramètres peuvent avoir été positionnés en entrée avec la <i>PreparedStatement</i> préalablement,
	 *  par méthodes idoines.
	 * <p>Retourne un DataSet, ses métadonnées ayant été constituées au préalable.
	 *  @throws RequeteurSQLException */
	public DataSet pstmtExecuteQuery(PreparedStatement pstmt) throws RequeteurSQLException {
		try {
			// Converting before the optional close keeps the rows available after the connection
			// is gone.
			return convertResultSet(pstmt.executeQuery());
		} catch (SQLException ex) {
			throw new RequeteurSQLException("Erreur d'exécution de la requête : " + ex.getMessage());
		} finally {
			if (autoclose)
				close();
		}		
	}
	
	/** Exécute la <i>PreparedStatement</i> spécifiée.
	 * <p>Des paramètres peuvent avoir été positionnés en entrée avec la <i>PreparedStatement</i> préalablement,
	 *  par méthodes idoines.
	 * <p>Retourne le nombre de ligne affectées. */
	public int pstmtExecuteUpdate(PreparedStatement pstmt) throws SQLException {
		// On SQLException the exception passes on directly, after the autoclose step.
		try {
			return pstmt.executeUpdate();
		} finally {
			if (autoclose)
				close();
		}
	}

	/** Retourne en arrière la transaction courrante. 
	 * Utilisé dans le cas d'un autocommit désactivé. */
	public void rollback() throws RequeteurSQLException {
		// With autocommit on there is no open transaction to undo, so nothing is done.
		if (autocommit)
			return;

		try {
			connexion.rollback();
		} catch (SQLException ex) {
			throw new RequeteurSQLException("Impossible d'annuler les transaction : " + ex.getMessage());
		}
	}
	
	/** Accès à l'autoclose. */
	public void setAutoclose(boolean mode) {
		autoclose = mode;
	}
	
	/** Change le mode de connexion, entre autocommit / non autocommit. */
	public void setAutocommit(boolean mode) {
		// Switching to false also forces autoclose off, so statements stay on one connection until
		// commit or rollback; switching back to true leaves autoclose unchanged, so call
		// setAutoclose(true) for that.
		autocommit = mode;
		
		// si on invalide un autocommit alors l'autoclose ne peut être possible
		// attention : uniquement pour autocommit -> non autocommit
		if (!mode) 
			autoclose = false;

		// fermer la connexion si elle a été ouverte, le mode autocommit
		// 	étant appliqué à l'ouverture de la connexion
		if (connexion != null)
			close();
	}

	/** Passage en mode JNDI: changement du nom de la datasource */
	public void setDatasource(String nomDatasource) {
		// Takes effect at the next opening; a connection already open stays on the previous source
		// until it is closed.
		datasource = nomDatasource;
		isJNDI = true;
	}
	
	/** Fixe la racine JNDI pour le concept de nom "JNDI". 
	 * @param JNDIRoot Racine JNDI ("java:comp/env" par défaut).
	 */
	public void setJNDIRoot(String JNDIRoot) {
		// Used only for datasource names that do not start with java:.
		this.JNDIRoot = JNDIRoot;
	}
	
	/** Passage en mode standalone: changement du pilote et de l'url base */
	public void setPiloteUrl(String pilote, String urlBase) {
		// Like setDatasource, this affects only connections opened later.
		this.pilote = pilote;
		this.urlBase = urlBase;
		isJNDI = false;
	}
	
	/** Stream de prise en compte des traces.
	 * S'il n'est pas défini, System.out est utilisé. */
	public void setTraceStream(PrintStream traceStream) {
		this.traceStream = traceStream;
	}
	
	/** Au cas de changement en cours de route. */ 
	public void setUtilisateur(String nom, String passe) {
		// Read only when a connection opens; an open connection keeps the credentials it was
		// opened with.
		this.nom = nom;
		this.passe = passe;
	}
} // fin de RequeteurSQL
