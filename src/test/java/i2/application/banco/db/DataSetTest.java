/*
 * Builds a two-column DataSet whose column names come from the "nom" metadata and whose columns
 * are numbered from 1. It checks the CSV and XML exports, that the exports leave the cursor before
 * the first row, and the errors for a bad column index or a missing current row.
 */
package i2.application.banco.db;

import static org.junit.Assert.*;

import java.util.HashMap;

import org.junit.Test;

public class DataSetTest {

	private static DataSet jeu() throws DataSetException {
		DataSet ds = new DataSet(2);
		for (int i = 1; i <= 2; i++) {
			HashMap<String, String> meta = new HashMap<String, String>();
			meta.put("nom", i == 1 ? "ID" : "NOM");
			ds.setMetaData(i, meta);
		}
		// setValue writes into the row just added; column 2 of the second row is never set.
		ds.addRow();
		ds.setValue(1, 1);
		ds.setValue(2, "a<b");
		ds.addRow();
		ds.setValue(1, 2);
		// Rewinds so there is no current row, which the second test relies on.
		ds.beforeFirst();
		return ds;
	}

	@Test
	public void exportsCSVEtXMLLaissentLeCurseurAvantLaPremiereLigne() throws Exception {
		DataSet ds = jeu();
		// The header line appears only when asked for, and an unset cell exports as an empty
		// field.
		assertEquals("ID;NOM\n1;a<b\n2;\n", ds.exportCSV(true, ";"));
		assertEquals("1,a<b\n2,\n", ds.exportCSV(false, ","));
		// Text is XML-escaped, an unset cell becomes an empty element named after its column, and
		// there is no newline after the closing tag.
		assertEquals("<dataset>\n<ligne><ID>1</ID><NOM>a&lt;b</NOM></ligne>\n<ligne><ID>2</ID><NOM /></ligne>\n</dataset>",
				ds.exportXML());
		// After three exports, next still lands on the first row.
		assertTrue(ds.next());
		assertEquals(1, ds.getObject(1));
	}

	@Test
	public void colonneHorsLimitesOuSansLigneCourante() throws Exception {
		DataSet ds = jeu();
		// Valid columns are 1 and 2, so 0 and 3 are both out of range.
		for (int colonne : new int[] {0, 3}) {
			try {
				ds.getColumnName(colonne);
				fail();
			} catch (DataSetException e) {
				assertTrue(e.getMessage().contains("hors limites"));
			}
		}
		try {
			// No next has been called yet, so there is no current row.
			ds.getObject(1);
			fail();
		} catch (DataSetException e) {
			assertEquals("Aucune ligne courante", e.getMessage());
		}
	}
}
