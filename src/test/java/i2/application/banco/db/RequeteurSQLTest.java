/*
 * Runs RequeteurSQL against an in-memory H2 database created fresh for each test, with table t.
 * The tests cover update counts and selects into a DataSet, and batches and prepared statements.
 * They also cover manual commit and rollback, how the autoclose flag follows autocommit,
 * exceptions that carry the failing SQL, check() results, and lookup of a data source through
 * simple-jndi.
 */
package i2.application.banco.db;

import static org.junit.Assert.*;

import java.sql.PreparedStatement;

import org.junit.Before;
import org.junit.Test;

public class RequeteurSQLTest {

	/**
	 * The static counter gives each test its own database name. DB_CLOSE_DELAY=-1 keeps the
	 * database alive after a connection closes, so the table created here survives between
	 * statements.
	 */
	private static int numero;
	private RequeteurSQL requeteur;

	@Before
	public void base() throws Exception {
		requeteur = new RequeteurSQL("org.h2.Driver", "jdbc:h2:mem:rq" + (numero++) + ";DB_CLOSE_DELAY=-1");
		requeteur.executeUpdate("create table t(id int primary key, nom varchar(20))");
	}

	@Test
	public void selectDansUnDataSetEtNombreDeLignesModifiees() throws Exception {
		assertEquals(1, requeteur.executeUpdate("insert into t values (1, 'un')"));
		assertEquals(1, requeteur.executeUpdate("insert into t values (2, null)"));
		// The update touches both rows, including the one whose name was null.
		assertEquals(2, requeteur.executeUpdate("update t set nom = 'x'"));

		DataSet ds = requeteur.executeSelect("select id, nom from t order by id");
		assertEquals(2, ds.getNumberOfColumns());
		// H2 reports unquoted identifiers in upper case.
		assertEquals("ID", ds.getColumnName(1));
		assertTrue(ds.next());
		assertEquals(1, ds.getObject(1));
		assertTrue(ds.next());
		assertEquals("x", ds.getObject(2));
		assertFalse(ds.next());
	}

	@Test
	public void lotDeMisesAJourEtRequetePreparee() throws Exception {
		int[] nb = requeteur.executeBatchUpdate(new String[] {"insert into t values (1, 'a')",
				"insert into t values (2, 'b')", "delete from t"});
		// One count per statement, in order; the final delete removes both inserted rows.
		assertArrayEquals(new int[] {1, 1, 2}, nb);
		// Autoclose is on by default in autocommit mode.
		assertTrue(requeteur.getAutoclose());

		PreparedStatement ps = requeteur.prepareStatement("insert into t values (?, ?)");
		ps.setInt(1, 3);
		ps.setString(2, "c");
		// The prepared statement is run through the requeteur, not directly.
		assertEquals(1, requeteur.pstmtExecuteUpdate(ps));
		ps = requeteur.prepareStatement("select nom from t where id = ?");
		ps.setInt(1, 3);
		DataSet ds = requeteur.pstmtExecuteQuery(ps);
		assertTrue(ds.next());
		assertEquals("c", ds.getObject(1));
	}

	@Test
	public void sansAutocommitLeRollbackAnnule() throws Exception {
		requeteur.setAutocommit(false);
		// Turning autocommit off also turns autoclose off.
		assertFalse(requeteur.getAutoclose());
		requeteur.executeUpdate("insert into t values (1, 'a')");
		// The rollback discards row 1, and only row 2 is committed afterwards.
		requeteur.rollback();
		requeteur.executeUpdate("insert into t values (2, 'b')");
		requeteur.commit();
		DataSet ds = requeteur.executeSelect("select id from t");
		assertTrue(ds.next());
		assertEquals(2, ds.getObject(1));
		assertFalse(ds.next());
		// Closed explicitly because autoclose is off.
		requeteur.close();
	}

	@Test
	public void lotSansAutocommitAttendLeCommitEtLotEnEchecRendLAutoclose() throws Exception {
		requeteur.setAutocommit(false);
		// The batch's rows count only once the commit has run.
		requeteur.executeBatchUpdate(new String[] {"insert into t values (1, 'a')", "insert into t values (2, 'b')"});
		requeteur.commit();
		requeteur.setAutocommit(true);
		requeteur.setAutoclose(true);
		DataSet ds = requeteur.executeSelect("select count(*) from t");
		assertTrue(ds.next());
		// Read through Number because the type of count(*) is left to the driver.
		assertEquals(2, ((Number) ds.getObject(1)).intValue());
		try {
			// The second statement fails; the exception carries that statement's SQL, and
			// autoclose stays on.
			requeteur.executeBatchUpdate(new String[] {"insert into t values (3, 'c')", "insert into absente values (1)"});
			fail();
		} catch (RequeteurSQLException e) {
			assertEquals("insert into absente values (1)", e.getSql());
		}
		assertTrue(requeteur.getAutoclose());
	}

	@Test
	public void uneRequeteEnEchecPorteSonSQL() {
		try {
			requeteur.executeSelect("select * from absente");
			fail();
		} catch (RequeteurSQLException e) {
			assertEquals("select * from absente", e.getSql());
			assertTrue(e.getMessage().startsWith("Erreur lors de l'exécution de la requête"));
		}
	}

	@Test
	public void checkSignaleUnPiloteInexistant() {
		// check returns null when the connection works, or an error message otherwise; here the
		// driver class does not exist.
		assertNull(requeteur.check());
		String erreur = new RequeteurSQL("pilote.Inexistant", "jdbc:rien").check();
		assertTrue(erreur, erreur.startsWith("Impossible d'instancier le pilote"));
	}

	@Test
	public void modeJNDIParSimpleJndi() throws Exception {
		// Points simple-jndi at the stubs/jndi folder relative to the working directory, where
		// jdbc/demo must be defined. The properties are cleared afterwards so that other tests do
		// not inherit them.
		System.setProperty("java.naming.factory.initial", "org.osjava.sj.SimpleJndiContextFactory");
		System.setProperty("org.osjava.sj.root", "stubs/jndi");
		System.setProperty("org.osjava.sj.delimiter", "/");
		System.setProperty("org.osjava.sj.space", "java:comp/env");
		try {
			assertNull(new RequeteurSQL("jdbc/demo").check());
			assertTrue(new RequeteurSQL("jdbc/absente").check().startsWith("Impossible d'accéder à la source"));
		} finally {
			for (String cle : new String[] {"java.naming.factory.initial", "org.osjava.sj.root", "org.osjava.sj.delimiter", "org.osjava.sj.space"}) {
				System.clearProperty(cle);
			}
		}
	}
}
