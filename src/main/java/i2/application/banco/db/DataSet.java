/*
 * Copie détachée d'un résultat de requête : les métadonnées de chaque colonne (nom, type, classe)
 * et les lignes, lues par un curseur comme un ResultSet. Les colonnes sont numérotées à partir de
 * 1, comme en JDBC. Les exports XML et CSV parcourent toutes les lignes et laissent le curseur
 * avant la première.
 */
package i2.application.banco.db;

import i2.application.banco.messagerie.util.TexteUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataSet {

	/** Métadonnées par colonne (clés nom, type, classe), indice 0 pour la colonne 1. */
	private List<HashMap<String, String>> metaDonnees = new ArrayList<HashMap<String, String>>();

	private List<Object[]> lignes = new ArrayList<Object[]>();

	/** Indice de la ligne courante, -1 avant la première. */
	private int courante = -1;

	public DataSet(int nbColonnes) {
		for (int i = 0; i < nbColonnes; i++) {
			metaDonnees.add(new HashMap<String, String>());
		}
	}

	private void verifieColonne(int colonne) throws DataSetException {
		if (colonne < 1 || colonne > metaDonnees.size())
			throw new DataSetException("Colonne hors limites : " + colonne);
	}

	private Object[] ligneCourante() throws DataSetException {
		if (courante < 0 || courante >= lignes.size())
			throw new DataSetException("Aucune ligne courante");
		return lignes.get(courante);
	}

	public void setMetaData(int colonne, HashMap<String, String> meta) throws DataSetException {
		verifieColonne(colonne);
		metaDonnees.set(colonne - 1, meta);
	}

	/** Ajoute une ligne vide, qui devient la ligne courante. */
	public void addRow() {
		lignes.add(new Object[metaDonnees.size()]);
		courante = lignes.size() - 1;
	}

	public void setValue(int colonne, Object valeur) throws DataSetException {
		verifieColonne(colonne);
		ligneCourante()[colonne - 1] = valeur;
	}

	public void beforeFirst() {
		courante = -1;
	}

	/** Passe à la ligne suivante ; faux quand il n'y en a plus. */
	public boolean next() {
		if (courante < lignes.size())
			courante++;
		return courante < lignes.size();
	}

	public Object getObject(int colonne) throws DataSetException {
		verifieColonne(colonne);
		return ligneCourante()[colonne - 1];
	}

	public int getNumberOfColumns() {
		return metaDonnees.size();
	}

	public String getColumnName(int colonne) throws DataSetException {
		verifieColonne(colonne);
		return metaDonnees.get(colonne - 1).get("nom");
	}

	/** Les lignes en XML : un élément par ligne, un élément par colonne nommé comme elle. */
	public String exportXML() {
		StringBuffer sb = new StringBuffer("<dataset>\n");
		for (Object[] ligne : lignes) {
			sb.append("<ligne>");
			for (int i = 0; i < ligne.length; i++) {
				sb.append(TexteUtil.creeElementXML(metaDonnees.get(i).get("nom"),
						ligne[i] == null ? null : ligne[i].toString()));
			}
			sb.append("</ligne>\n");
		}
		beforeFirst();
		return sb.append("</dataset>").toString();
	}

	/** Les lignes en CSV, précédées des noms de colonnes si demandé ; null donne un champ vide. */
	public String exportCSV(boolean entete, String separateur) {
		StringBuffer sb = new StringBuffer();
		if (entete) {
			for (int i = 0; i < metaDonnees.size(); i++) {
				sb.append(i > 0 ? separateur : "").append(metaDonnees.get(i).get("nom"));
			}
			sb.append("\n");
		}
		for (Object[] ligne : lignes) {
			for (int i = 0; i < ligne.length; i++) {
				sb.append(i > 0 ? separateur : "").append(ligne[i] == null ? "" : ligne[i].toString());
			}
			sb.append("\n");
		}
		beforeFirst();
		return sb.toString();
	}
}
