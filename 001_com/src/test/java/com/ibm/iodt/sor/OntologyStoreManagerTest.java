package com.ibm.iodt.sor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.sql.ResultSet;
import java.util.List;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.iodt.sor.db.DAO;
import com.ibm.iodt.sor.element.Individual;
import com.ibm.iodt.sor.utils.Config;

public class OntologyStoreManagerTest {

	public static final String UB = "http://univ-bench.example/univ-bench-dl.owl#";
	public static final String WINE = "http://www.w3.org/TR/2003/PR-owl-guide-20031209/wine#";

	@BeforeClass
	public static void configure() throws Exception {
		Config.setConfigFile(new FileInputStream("configuration/sor-db2.cfg"));
	}

	static OntologyStoreManager fresh(String store) throws Exception {
		OntologyStoreManager.deleteOntologyStore(store);
		assertTrue(OntologyStoreManager.newOntologyStore(store));
		return new OntologyStoreManager(store);
	}

	public static int count(DAO dao, String sql) throws Exception {
		ResultSet rs = dao.executeQuery(sql);
		rs.next();
		int n = rs.getInt(1);
		rs.close();
		return n;
	}

	@Test
	public void storesAreCreatedListedSelectedAndDeleted() throws Exception {
		fresh("s1");
		assertFalse(OntologyStoreManager.newOntologyStore("s1"));
		assertTrue(OntologyStoreManager.getKBNameMap().containsKey("s1"));
		assertTrue(OntologyStoreManager.getKBNameMap().containsKey("default"));
		OntologyStoreManager sor = new OntologyStoreManager();
		assertTrue(sor.selectOntologyStore("s1"));
		assertEquals(OntologyStoreManager.getKBNameMap().get("s1"), new Integer(sor.getDefaultOntologyStore()));
		assertTrue(OntologyStoreManager.deleteOntologyStore("s1"));
		assertFalse(OntologyStoreManager.deleteOntologyStore("s1"));
		assertFalse(OntologyStoreManager.getKBNameMap().containsKey("s1"));
		assertFalse(sor.selectOntologyStore("s1"));
	}

	@Test
	public void owlDocumentsAreLoadedFromFileAndStreamAndDeleted() throws Exception {
		OntologyStoreManager sor = fresh("s2");
		DAO dao = DAO.getInstance("s2");
		int kb = sor.getDefaultOntologyStore();
		assertEquals("http://univ-bench.example/univ-bench-dl.owl",
				sor.addOWLDocument(new FileInputStream("testcases/univ-bench-dl.owl"), null, false));
		assertEquals("file:///E:/eclipse/workspace/WSRR_20061202/testcases/1-ub-dl-univ0-dept0.owl",
				sor.addOWLDocument("testcases/1-ub-dl-univ0-dept0.owl", true));
		sor.commit();
		assertNotNull(dao.checkPrimitiveClass(UB + "GraduateStudent"));
		assertTrue(dao.checkProperty(UB + "takesCourse").isObjectProperty());
		assertTrue(dao.checkProperty(UB + "subOrganizationOf").isTransitive());
		assertTrue(dao.checkProperty(UB + "name").isDatatypeProperty());
		Individual student = dao.checkIndividual("http://www.Department0.University0.edu/GraduateStudent0");
		assertNotNull(student);
		assertTrue(count(dao, "select count(*) from relationshiplit" + kb + " where subjectid = " + student.getID()) >= 2);
		assertEquals(0, dao.checkInstanceOf(student, dao.checkPrimitiveClass(UB + "GraduateStudent")));
		assertEquals(1, dao.checkInstanceOf(student, dao.checkPrimitiveClass(UB + "Person")));

		sor.deleteOntology("file:///E:/eclipse/workspace/WSRR_20061202/testcases/1-ub-dl-univ0-dept0.owl");
		assertNull(dao.checkIndividual("http://www.Department0.University0.edu/GraduateStudent0"));
		assertNotNull(dao.checkPrimitiveClass(UB + "GraduateStudent"));
		assertEquals(1, count(dao, "select count(*) from ontology" + kb));
	}

	@Test
	public void assertionsAreAddedAndDeleted() throws Exception {
		OntologyStoreManager sor = fresh("food");
		DAO dao = DAO.getInstance("food");
		int kb = sor.getDefaultOntologyStore();
		sor.addOWLDocument("testcases/testliterals.owl", false);
		sor.commit();
		String wine = WINE + "StMichelleMuscadet";
		sor.setGroupCommitment();
		sor.addTypeOfAssertion(wine, WINE + "Muscadet");
		sor.addObjectRoleAssertion(wine, WINE + "hasMaker4", WINE + "Marietta");
		sor.addDatatypeRoleAssertion(wine, WINE + "hasMaker6", "Marietta", "en", null);
		sor.commitAssertions(true, true);
		Individual i = dao.checkIndividual(wine);
		assertEquals(0, dao.checkInstanceOf(i, dao.checkPrimitiveClass(WINE + "Muscadet")));
		assertEquals(1, dao.checkInstanceOf(i, dao.checkPrimitiveClass(WINE + "Wine")));
		assertEquals(0, dao.checkRelationship(i, dao.checkProperty(WINE + "hasMaker4"), dao.checkIndividual(WINE + "Marietta")));
		assertEquals(1, count(dao, "select count(*) from relationshiplit" + kb + " where subjectid = " + i.getID()));

		sor.deleteDatatypeRoleAssertion(wine, WINE + "hasMaker6", "Marietta", "en", null);
		sor.deleteObjectRoleAssertion(wine, WINE + "hasMaker4", WINE + "Marietta");
		sor.deleteTypeofAssertion(wine, WINE + "Muscadet");
		assertEquals(0, count(dao, "select count(*) from relationshiplit" + kb + " where subjectid = " + i.getID()));
		assertEquals(-1, dao.checkInstanceOf(i, dao.checkPrimitiveClass(WINE + "Wine")));

		assertTrue(sor.addOWLClass(WINE + "Sweet", "http://www.w3.org/TR/2003/PR-owl-guide-20031209/food"));
		assertFalse(sor.addOWLClass(WINE + "Sweet", "http://www.w3.org/TR/2003/PR-owl-guide-20031209/food"));
		assertTrue(sor.addOWLClass(WINE + "Dessert", "http://www.w3.org/TR/2003/PR-owl-guide-20031209/food"));
		assertTrue(sor.addClassSubsumption(WINE + "Muscadet", WINE + "Sweet"));
		assertTrue(sor.addClassSubsumption(WINE + "Sweet", WINE + "Dessert"));
		assertEquals(1, count(dao, "select count(*) from subclassof" + kb + " where subid = "
				+ dao.checkPrimitiveClass(WINE + "Muscadet").getID() + " and superid = "
				+ dao.checkPrimitiveClass(WINE + "Dessert").getID()));
	}

	@Test
	public void storeIsExportedAndImported() throws Exception {
		OntologyStoreManager sor = fresh("export");
		sor.importOntologies(new ZipInputStream(new FileInputStream("testcases/imports.zip")));
		DAO dao = DAO.getInstance("export");
		assertEquals(0, dao.checkInstanceOf(dao.checkIndividual("http://example.org/imports/fleet#Car1"),
				dao.checkPrimitiveClass("http://example.org/imports/base#Car")));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		sor.exportOntologies(new ZipOutputStream(bytes));

		OntologyStoreManager copy = fresh("import");
		copy.importOntologies(new ZipInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		DAO imported = DAO.getInstance("import");
		assertEquals(2, imported.listOntologyURI().size());
		Individual car = imported.checkIndividual("http://example.org/imports/fleet#Car1");
		assertEquals(0, imported.checkInstanceOf(car, imported.checkPrimitiveClass("http://example.org/imports/base#Car")));
		assertEquals(1, imported.checkInstanceOf(car, imported.checkPrimitiveClass("http://example.org/imports/base#Vehicle")));
	}

	@Test
	public void classesOntologiesIndividualsAndSummaryGraph() throws Exception {
		OntologyStoreManager sor = fresh("lifecycle");
		sor.addOWLDocument("testcases/lifecycle.owl", false);
		sor.commit();
		String ns = "http://www.sample-org.example/Lifecycle#";
		List roots = sor.getRootClassOfOntology("http://www.sample-org.example/Lifecycle#LifecycleOntology");
		assertEquals(1, roots.size());
		assertEquals(ns + "State", roots.get(0));
		assertEquals("http://www.sample-org.example/Lifecycle#LifecycleOntology",
				sor.getOntologyURIOfPrimitiveClass(ns + "InitialState"));

		assertFalse(sor.isSummary());
		sor.buildSummaryGraph(false);
		assertTrue(sor.isSummary());
		DAO dao = DAO.getInstance("lifecycle");
		int kb = sor.getDefaultOntologyStore();
		assertEquals(2, count(dao, "select count(*) from summarynode" + kb));
		assertEquals(1, count(dao, "select count(*) from relationships" + kb));

		sor.deleteIndividual(ns + "Created");
		assertFalse(sor.isSummary());
		assertEquals(0, count(dao, "select count(*) from individual" + kb + " where uri = '" + ns + "Created'"));
		assertEquals(0, count(dao, "select count(*) from relationshipind" + kb));
	}
}
