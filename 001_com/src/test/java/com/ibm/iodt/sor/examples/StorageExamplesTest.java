/*
 * Runs the storage example programs against a configured store and checks their results through
 * the DAO, raw counts and SPARQL. The tests share stores such as univ, test and food, and later
 * example steps depend on what earlier ones left in them. assertInferred is public and static so
 * another test can apply the same checks to the university store loaded with a different TBox
 * engine.
 */
package com.ibm.iodt.sor.examples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static com.ibm.iodt.sor.OntologyStoreManagerTest.UB;
import static com.ibm.iodt.sor.OntologyStoreManagerTest.count;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.zip.ZipFile;

import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.iodt.sor.OntologyStoreManager;
import com.ibm.iodt.sor.SPARQLQueryEngine;
import com.ibm.iodt.sor.db.DAO;
import com.ibm.iodt.sor.query.SPARQLResultSet;
import com.ibm.iodt.sor.utils.Config;
import com.ibm.iodt.sor.utils.SORException;

/**
 * The storage examples on the structural TBox engine.
 */
public class StorageExamplesTest {

	@BeforeClass
	public static void configure() throws Exception {
		// Every store and DAO call reads this configuration, and wrongConfigurationsAreRefused
		// calls this method again to restore it.
		Config.setConfigFile(new FileInputStream("configuration/sor-db2.cfg"));
	}

	/** the inferred subclasses are stored and a superclass query returns the subclass members */
	public static void assertInferred(String store) throws Exception {
		// FullProfessor must reach Person through a stored row marked as inferred, while for Chair
		// under Professor any row counts.
		DAO dao = DAO.getInstance(store);
		int kb = dao.getDefaultOntologyStore();
		assertEquals(1, count(dao, "select count(*) from subclassof" + kb + " where inferred = 1 and subid = "
				+ dao.checkPrimitiveClass(UB + "FullProfessor").getID() + " and superid = "
				+ dao.checkPrimitiveClass(UB + "Person").getID()));
		assertEquals(1, count(dao, "select count(*) from subclassof" + kb + " where subid = "
				+ dao.checkPrimitiveClass(UB + "Chair").getID() + " and superid = "
				+ dao.checkPrimitiveClass(UB + "Professor").getID()));
		// Every individual typed Person, directly or through a subclass, must come back sorted by
		// URI: five in all, each followed by one space, the last included.
		SPARQLResultSet rs = new SPARQLQueryEngine(store).getQueryResult(
				"PREFIX ub: <" + UB + "> select ?x where { ?x rdf:type ub:Person } order by ?x");
		StringBuilder people = new StringBuilder();
		while (rs.next())
			people.append(rs.getString("x")).append(' ');
		assertEquals("http://www.Department0.University0.edu/FullProfessor0 "
				+ "http://www.Department0.University0.edu/GraduateStudent0 "
				+ "http://www.Department0.University0.edu/UndergraduateStudent0 "
				+ "http://www.Department1.University0.edu/Person1 "
				+ "http://www.Department1.University0.edu/Professor1 ", people.toString());
	}

	@Test
	public void univLoadedWithTheStructuralEngine() throws Exception {
		StorageDemo.loadOWLDocuments();
		assertInferred("univ");
	}

	@Test
	public void storageDemoSteps() throws Exception {
		// Each demo step runs on the store as the previous step left it. The stream load adds a
		// class, and deleteOntology then removes it together with the instance data, leaving one
		// ontology.
		StorageDemo.loadOWLDocuments();
		StorageDemo.loadOWLDocumentsfromInputStream();
		DAO univ = DAO.getInstance("univ");
		assertNotNull(univ.checkPrimitiveClass("http://example.org/unspcs/Class432115"));
		StorageDemo.deleteOntology();
		assertNull(DAO.getInstance("univ").checkPrimitiveClass("http://example.org/unspcs/Class432115"));
		assertNull(DAO.getInstance("univ").checkIndividual("http://www.Department0.University0.edu/GraduateStudent0"));
		assertEquals(1, DAO.getInstance("univ").listOntologyURI().size());

		StorageDemo.loadEODMModel();
		assertNotNull(DAO.getInstance("test").checkIndividual("http://www.w3.org/TR/2003/PR-owl-guide-20031209/food#Dinner"));
		StorageDemo.importFromZippedFile();
		assertNotNull(DAO.getInstance("test").checkIndividual("http://example.org/imports/fleet#Car1"));
		// The export file is deleted first so the zip read below is the one main writes.
		new File("testcases/exports.zip").delete();
		StorageDemo.main(new String[0]);
		ZipFile exported = new ZipFile("testcases/exports.zip");
		assertEquals(2, exported.size());
		exported.close();

		// food is recreated with the literal test ontology before addClass, which must then store
		// abc as a subclass of dce.
		OntologyStoreManager.deleteOntologyStore("food");
		OntologyStoreManager.newOntologyStore("food");
		new OntologyStoreManager("food").addOWLDocument("testcases/testliterals.owl", false);
		StorageDemo.addClass();
		DAO food = DAO.getInstance("food");
		int kb = food.getDefaultOntologyStore();
		assertEquals(1, count(food, "select count(*) from subclassof" + kb + " where subid = "
				+ food.checkPrimitiveClass("abc").getID() + " and superid = " + food.checkPrimitiveClass("dce").getID()));
	}

	@Test
	public void triplesAreLoadedAndCounted() throws Exception {
		// The arguments are the store, its namespace and the triples file; the loaded store must
		// have its summary graph built.
		LoadTriplesIntoSOR.main(new String[] { "dl1", UB, "testcases/univ-triples.txt" });
		OntologyStoreManager dl1 = new OntologyStoreManager("dl1");
		assertTrue(dl1.isSummary());
		DAO dao = DAO.getInstance("dl1");
		int kb = dao.getDefaultOntologyStore();
		assertEquals(5, count(dao, "select count(*) from individual" + kb));
		assertEquals(4, count(dao, "select count(*) from summarynode" + kb));
		// The university store is loaded as well, so the record count covers it.
		StorageDemo.loadOWLDocuments();

		// The report is deleted first so the one read here comes from this run.
		new File("dbcount-oracle.txt").delete();
		CountDBRecords.main(new String[0]);
		String[] lines = new String(Files.readAllBytes(new File("dbcount-oracle.txt").toPath())).split("\n");
		// The report is read by position: rows at index 5, 7 and 14 hold the table names, the univ
		// store and the triples store, tab-separated, with individual in column 23 and
		// relationship in column 5.
		String[] names = lines[5].trim().split("\t");
		String[] univ = lines[7].trim().split("\t");
		String[] triples = lines[14].trim().split("\t");
		assertEquals("individual", names[23]);
		assertEquals(String.valueOf(count(DAO.getInstance("univ"), "select count(*) from individual"
				+ DAO.getInstance("univ").getDefaultOntologyStore())), univ[23]);
		assertEquals("5", triples[23]);
		assertEquals("relationship", names[5]);
		assertEquals("5", triples[5]);
	}

	@Test
	public void wrongConfigurationsAreRefused() throws Exception {
		Properties props = new Properties();
		props.load(new FileInputStream("configuration/sor-db2.cfg"));
		// Without the ConnectionPool key the configuration is refused.
		props.remove("ConnectionPool");
		try {
			Config.setConfigProperties(props);
			fail();
		} catch (SORException expected) {
		}
		// Loading the file again puts the removed key back, so this time only the unknown driver
		// class is wrong.
		props.load(new FileInputStream("configuration/sor-db2.cfg"));
		props.setProperty("Driver", "org.example.NoSuchDriver");
		try {
			Config.setConfigProperties(props);
			fail();
		} catch (SORException expected) {
		} finally {
			// Restores the valid configuration in every case, so later tests still have one.
			configure();
		}
	}
}
