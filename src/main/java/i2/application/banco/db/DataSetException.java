/*
 * Erreur d'accès à un DataSet : colonne hors limites ou aucune ligne courante.
 */
package i2.application.banco.db;

public class DataSetException extends Exception {

	public DataSetException(String message) {
		super(message);
	}
}
