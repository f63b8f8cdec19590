/*
 * Erreur de connexion ou d'exécution signalée par RequeteurSQL ; porte la requête SQL en cause
 * quand il y en a une.
 */
package i2.application.banco.db;

public class RequeteurSQLException extends Exception {

	/** Requête SQL en cause, null si aucune. */
	private String sql;

	public RequeteurSQLException(String message) {
		this(message, null);
	}

	public RequeteurSQLException(String message, String sql) {
		super(message);
		this.sql = sql;
	}

	/** Requête SQL en cause, null si aucune. */
	public String getSql() {
		return sql;
	}
}
