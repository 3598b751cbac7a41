/*
 * Integration tests for the ontology store manager against a configured database. Each test builds
 * its own store with fresh, loads OWL data from files, streams or the zoo and labelled builders,
 * and checks the result through DAO lookups, raw SQL row counts and SPARQL answers. Store tables
 * carry the store number as a suffix, which the counting queries and rows rely on. The static
 * helpers are also used by the storage example tests.
 */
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.iodt.sor.db.DAO;
import com.ibm.iodt.sor.element.Individual;
import com.ibm.iodt.sor.query.SPARQLResultSet;
import com.ibm.iodt.sor.utils.Config;

public class OntologyStoreManagerTest {

	public static final String UB = "http://univ-bench.example/univ-bench-dl.owl#";
	public static final String WINE = "http://www.w3.org/TR/2003/PR-owl-guide-20031209/wine#";

	/**
	 * Runs once before all tests, because every store, DAO and query call reads this
	 * configuration; the path is relative to the working directory.
	 */
	@BeforeClass
	public static void configure() throws Exception {
		Config.setConfigFile(new FileInputStream("configuration/sor-db2.cfg"));
	}

	/**
	 * The store is dropped first, its result ignored, so it starts empty whatever an earlier run
	 * left; creation must then succeed.
	 */
	static OntologyStoreManager fresh(String store) throws Exception {
		OntologyStoreManager.deleteOntologyStore(store);
		assertTrue(OntologyStoreManager.newOntologyStore(store));
		return new OntologyStoreManager(store);
	}

	/**
	 * Reads column one of the first row, which suits the single-row count(*) queries all callers
	 * pass; the query must yield at least one row.
	 */
	public static int count(DAO dao, String sql) throws Exception {
		ResultSet rs = dao.executeQuery(sql);
		rs.next();
		int n = rs.getInt(1);
		rs.close();
		return n;
	}

	public static final String ZOO = "http://example.org/zoo#";

	/** a small ontology with an inverse pair, class expressions, class axioms, annotations and a typed literal */
	public static ByteArrayInputStream zoo() throws Exception {
		// rex ownedBy dan and alice owns tom are each stated in one direction only, so the reverse
		// facts the tests look for must come from the inverse pair. rex's age is the int literal
		// 3, which the FILTER query in the round-trip test depends on.
		return new ByteArrayInputStream(("<rdf:RDF xmlns:rdf='http://www.w3.org/1999/02/22-rdf-syntax-ns#'"
				+ " xmlns:rdfs='http://www.w3.org/2000/01/rdf-schema#' xmlns:owl='http://www.w3.org/2002/07/owl#'"
				+ " xmlns='" + ZOO + "' xml:base='http://example.org/zoo'>"
				+ "<owl:Ontology rdf:about=''/>"
				+ "<owl:Class rdf:ID='Animal'><rdfs:label>animal</rdfs:label></owl:Class><owl:Class rdf:ID='Person'/>"
				+ "<owl:Class rdf:ID='DogOwner'><owl:equivalentClass><owl:Class><owl:intersectionOf rdf:parseType='Collection'>"
				+ "<owl:Class rdf:about='#Person'/><owl:Restriction><owl:onProperty rdf:resource='#owns'/>"
				+ "<owl:someValuesFrom rdf:resource='#Animal'/></owl:Restriction></owl:intersectionOf></owl:Class>"
				+ "</owl:equivalentClass></owl:Class>"
				+ "<owl:ObjectProperty rdf:ID='owns'><owl:inverseOf><owl:ObjectProperty rdf:ID='ownedBy'/></owl:inverseOf>"
				+ "</owl:ObjectProperty><owl:DatatypeProperty rdf:ID='age'/>"
				+ "<Animal rdf:ID='rex'><ownedBy><Person rdf:ID='dan'/></ownedBy>"
				+ "<age rdf:datatype='http://www.w3.org/2001/XMLSchema#int'>3</age></Animal>"
				+ "<Person rdf:ID='carol'><owl:sameAs rdf:resource='#caroline'/><owl:differentFrom rdf:resource='#dan'/>"
				+ "</Person><Person rdf:ID='alice'><owns><Animal rdf:ID='tom'/></owns><rdfs:seeAlso rdf:resource='#tom'/>"
				+ "<rdfs:seeAlso rdf:resource='#carol'/></Person>"
				+ "<owl:Class rdf:ID='Plant'><owl:disjointWith rdf:resource='#Animal'/><rdfs:subClassOf><owl:Class>"
				+ "<owl:complementOf rdf:resource='#Person'/></owl:Class></rdfs:subClassOf><rdfs:subClassOf><owl:Restriction>"
				+ "<owl:onProperty rdf:resource='#owns'/><owl:maxCardinality rdf:datatype="
				+ "'http://www.w3.org/2001/XMLSchema#nonNegativeInteger'>0</owl:maxCardinality></owl:Restriction>"
				+ "</rdfs:subClassOf></owl:Class><owl:Class rdf:ID='Keeper'><owl:oneOf rdf:parseType='Collection'>"
				+ "<Person rdf:about='#dan'/></owl:oneOf></owl:Class></rdf:RDF>").getBytes("UTF-8"));
	}

	/**
	 * Resolves the three local names in the zoo namespace and returns the DAO's code for the
	 * triple; the tests here expect 1 for a fact that follows only through the inverse property.
	 */
	static int relationship(DAO dao, String subject, String property, String object) throws Exception {
		return dao.checkRelationship(dao.checkIndividual(ZOO + subject), dao.checkProperty(ZOO + property),
				dao.checkIndividual(ZOO + object));
	}

	@Test
	public void inversePropertiesHoldBothWaysOnCommitAndOnAdd() throws Exception {
		OntologyStoreManager sor = fresh("zoo");
		sor.addOWLDocument(zoo(), null, false);
		// After commit the inverse of each loaded assertion must be stored, although dan owns rex
		// and tom ownedBy alice were never written.
		sor.commit();
		DAO dao = DAO.getInstance("zoo");
		assertEquals(1, relationship(dao, "dan", "owns", "rex"));
		assertEquals(1, relationship(dao, "tom", "ownedBy", "alice"));
		// An assertion added after the commit gets its inverse at once, whichever property of the
		// pair it uses.
		sor.addObjectRoleAssertion(ZOO + "carol", ZOO + "owns", ZOO + "tom");
		assertEquals(1, relationship(dao, "tom", "ownedBy", "carol"));
		sor.addObjectRoleAssertion(ZOO + "rex", ZOO + "ownedBy", ZOO + "carol");
		assertEquals(1, relationship(dao, "carol", "owns", "rex"));
		// Deleting tom must leave unrelated inferred facts such as dan owns rex in place.
		sor.deleteIndividual(ZOO + "tom");
		assertEquals(1, relationship(dao, "dan", "owns", "rex"));
		// carol now takes part in added assertions, their inverses and sameAs and differentFrom
		// links; the export afterwards only has to finish without an exception.
		sor.deleteIndividual(ZOO + "carol");
		sor.exportOntologies(new ZipOutputStream(new ByteArrayOutputStream()));
	}

	/** the rows of each table of the store but those of the store itself: datatypes and runtime values */
	static Map<String, Integer> rows(DAO dao) throws Exception {
		// The store number is appended to each table name, e.g. 3 for INDIVIDUAL3.
		String kb = String.valueOf(dao.getDefaultOntologyStore());
		// A TreeMap, so two snapshots compare by content and a failing assertion prints the tables
		// sorted.
		Map<String, Integer> rows = new TreeMap<String, Integer>();
		// Lists the user tables in the database catalog.
		ResultSet rs = dao.executeQuery("select tablename from sys.systables where tabletype = 'T'");
		// Keeps names made of non-digits followed by exactly this store's number that do not start
		// with DATATYPE or RUNTIME. With kb 3, INDIVIDUAL3 becomes key INDIVIDUAL, while
		// INDIVIDUAL4 and INDIVIDUAL13 are skipped because \D+ cannot take the 1.
		while (rs.next())
			if (rs.getString(1).matches("(?!DATATYPE|RUNTIME)\\D+" + kb))
				rows.put(rs.getString(1).substring(0, rs.getString(1).length() - kb.length()), 0);
		rs.close();
		// Keys are base names, so snapshots of stores with different numbers can be compared, as
		// the round-trip test does.
		for (String table : rows.keySet())
			rows.put(table, count(dao, "select count(*) from " + table + kb));
		return rows;
	}

	/** an ontology with a labelled class, a datatype property and an individual with a value of 20 */
	static ByteArrayInputStream labelled(String name, String type, String property) throws Exception {
		// The property element sets the ontology's own namespace as default, so the value 20
		// belongs to name#property, e.g. b#size. The label is the class name in lower case.
		return new ByteArrayInputStream(("<rdf:RDF xmlns:rdf='http://www.w3.org/1999/02/22-rdf-syntax-ns#'"
				+ " xmlns:rdfs='http://www.w3.org/2000/01/rdf-schema#' xmlns:owl='http://www.w3.org/2002/07/owl#'"
				+ " xml:base='http://example.org/" + name + "'><owl:Ontology rdf:about=''/><owl:Class rdf:ID='" + type
				+ "'><rdfs:label>" + type.toLowerCase() + "</rdfs:label></owl:Class><owl:DatatypeProperty rdf:ID='"
				+ property + "'/><owl:Thing rdf:ID='i'><rdf:type rdf:resource='#" + type + "'/><" + property
				+ " xmlns='http://example.org/" + name + "#' rdf:datatype='http://www.w3.org/2001/XMLSchema#int'>20</"
				+ property + "></owl:Thing></rdf:RDF>").getBytes("UTF-8"));
	}

	@Test
	public void aDeletedOntologyLeavesNoRow() throws Exception {
		OntologyStoreManager sor = fresh("zoo2");
		DAO dao = DAO.getInstance("zoo2");
		// Snapshot of the empty store, taken before anything is loaded.
		Map<String, Integer> before = rows(dao);
		sor.addOWLDocument(zoo(), null, false);
		sor.commit();
		// Deleting the only ontology must remove every row it added, in every table rows covers.
		sor.deleteOntology("http://example.org/zoo");
		assertEquals(before, rows(dao));
		sor.addOWLDocument(labelled("a", "Person", "age"), null, false);
		sor.commit();
		sor.addOWLDocument(labelled("b", "Shape", "size"), null, false);
		sor.commit();
		String[] queries = { "select ?x ?y where { ?x rdfs:label ?y }", "select ?x ?y where { ?x <http://example.org/b#size> ?y }" };
		// With two ontologies loaded, deleting a must remove a's label while b's label and value
		// stay answerable.
		sor.deleteOntology("http://example.org/a");
		assertEquals(Arrays.asList("http://example.org/b#Shape shape"), answers("zoo2", queries[0]));
		assertEquals(Arrays.asList("http://example.org/b#i 20"), answers("zoo2", queries[1]));
		sor.deleteOntology("http://example.org/b");
		// Deleting the last ontology must bring every table back to its empty count.
		assertEquals(before, rows(dao));
	}

	static List<String> answers(String store, String query) throws Exception {
		// Prepends the z prefix for the zoo namespace so queries can write z:owns. Each row
		// becomes x and y joined by a space, so the query must bind both.
		SPARQLResultSet rs = new SPARQLQueryEngine(store).getQueryResult("PREFIX z: <" + ZOO + "> " + query);
		List<String> rows = new ArrayList<String>();
		while (rs.next())
			rows.add(rs.getString("x") + " " + rs.getString("y"));
		rs.close();
		return rows;
	}

	@Test
	public void anExportedStoreImportsToTheSameAnswers() throws Exception {
		OntologyStoreManager source = fresh("rtsrc");
		source.addOWLDocument(zoo(), null, false);
		source.commit();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The export is written to memory and read back as the import of a second fresh store.
		source.exportOntologies(new ZipOutputStream(bytes));
		fresh("rtdst").importOntologies(new ZipInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		// The queries cover a class expression with an inferred role, inverse facts, annotations,
		// a subject with sameAs and differentFrom links, and arithmetic on a typed literal.
		String[] queries = { "select ?x ?y where { ?x a z:DogOwner . ?x z:owns ?y } order by ?x ?y",
				"select ?x ?y where { ?x z:ownedBy ?y } order by ?x ?y",
				"select ?x ?y where { ?x rdfs:label ?y }", "select ?x ?y where { z:carol ?x ?y } order by ?x ?y",
				"select ?x ?y where { ?x z:age ?y . FILTER (?y-1 = 2) }" };
		// Both stores must answer each query alike; the query text serves as the failure message.
		for (String query : queries)
			assertEquals(query, answers("rtsrc", query), answers("rtdst", query));
		// alice owns tom is stated, and dan owns rex comes from the inverse of rex ownedBy dan;
		// each is a Person owning an Animal, so both are DogOwners.
		assertEquals(Arrays.asList(ZOO + "alice " + ZOO + "tom", ZOO + "dan " + ZOO + "rex"), answers("rtdst", queries[0]));
		assertEquals(Arrays.asList(ZOO + "Animal animal"), answers("rtdst", queries[2]));
		// Only rex's age satisfies 3 - 1 = 2, and only if it was imported as a number.
		assertEquals(Arrays.asList(ZOO + "rex 3"), answers("rtdst", queries[4]));
		// The import must also give the same row count per table, not just the same answers.
		assertEquals(rows(DAO.getInstance("rtsrc")), rows(DAO.getInstance("rtdst")));
	}

	@Test
	public void aManagerCreatedAfterAClosedEngineWorks() throws Exception {
		fresh("closed");
		// Opening and closing a query engine first must not leave the store unusable for a manager
		// created afterwards.
		new SPARQLQueryEngine("closed").close();
		new OntologyStoreManager("closed").addOWLDocument(zoo(), null, false);
		// rex must be findable even though commit was never called.
		assertNotNull(DAO.getInstance("closed").checkIndividual(ZOO + "rex"));
	}

	@Test
	public void storesAreCreatedListedSelectedAndDeleted() throws Exception {
		fresh("s1");
		// Creating a store that already exists is refused.
		assertFalse(OntologyStoreManager.newOntologyStore("s1"));
		assertTrue(OntologyStoreManager.getKBNameMap().containsKey("s1"));
		assertTrue(OntologyStoreManager.getKBNameMap().containsKey("default"));
		OntologyStoreManager sor = new OntologyStoreManager();
		// A manager built without a name can switch stores, after which its store number is that
		// store's entry in the name map.
		assertTrue(sor.selectOntologyStore("s1"));
		assertEquals(OntologyStoreManager.getKBNameMap().get("s1"), new Integer(sor.getDefaultOntologyStore()));
		// The first delete succeeds, a second reports false, and the removed store can no longer
		// be selected.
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
		// Loading by path returns the base the document declares, which deleteOntology later takes
		// as the ontology's name.
		assertEquals("file:///E:/eclipse/workspace/WSRR_20061202/testcases/1-ub-dl-univ0-dept0.owl",
				sor.addOWLDocument("testcases/1-ub-dl-univ0-dept0.owl", true));
		sor.commit();
		assertNotNull(dao.checkPrimitiveClass(UB + "GraduateStudent"));
		assertTrue(dao.checkProperty(UB + "takesCourse").isObjectProperty());
		assertTrue(dao.checkProperty(UB + "subOrganizationOf").isTransitive());
		assertTrue(dao.checkProperty(UB + "name").isDatatypeProperty());
		Individual student = dao.checkIndividual("http://www.Department0.University0.edu/GraduateStudent0");
		assertNotNull(student);
		// At least two literal-valued relationships are stored for the student, counted by subject
		// id in the literal table.
		assertTrue(count(dao, "select count(*) from relationshiplit" + kb + " where subjectid = " + student.getID()) >= 2);
		// The stated type gives 0, and the superclass Person, reached only by inference, gives 1.
		assertEquals(0, dao.checkInstanceOf(student, dao.checkPrimitiveClass(UB + "GraduateStudent")));
		assertEquals(1, dao.checkInstanceOf(student, dao.checkPrimitiveClass(UB + "Person")));

		// Deleting the instance document removes its individuals but keeps the schema, leaving one
		// ontology row.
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
		// As with the university data, the stated type gives 0 and the inferred superclass Wine
		// gives 1; the stated hasMaker4 link gives 0.
		assertEquals(0, dao.checkInstanceOf(i, dao.checkPrimitiveClass(WINE + "Muscadet")));
		assertEquals(1, dao.checkInstanceOf(i, dao.checkPrimitiveClass(WINE + "Wine")));
		assertEquals(0, dao.checkRelationship(i, dao.checkProperty(WINE + "hasMaker4"), dao.checkIndividual(WINE + "Marietta")));
		// The English literal is the subject's only literal relationship.
		assertEquals(1, count(dao, "select count(*) from relationshiplit" + kb + " where subjectid = " + i.getID()));

		sor.deleteDatatypeRoleAssertion(wine, WINE + "hasMaker6", "Marietta", "en", null);
		sor.deleteObjectRoleAssertion(wine, WINE + "hasMaker4", WINE + "Marietta");
		sor.deleteTypeofAssertion(wine, WINE + "Muscadet");
		// With all three assertions removed, no literal relationship is left and the inferred Wine
		// type goes too, reported as -1.
		assertEquals(0, count(dao, "select count(*) from relationshiplit" + kb + " where subjectid = " + i.getID()));
		assertEquals(-1, dao.checkInstanceOf(i, dao.checkPrimitiveClass(WINE + "Wine")));

		// A second addOWLClass with the same URI returns false.
		assertTrue(sor.addOWLClass(WINE + "Sweet", "http://www.w3.org/TR/2003/PR-owl-guide-20031209/food"));
		assertFalse(sor.addOWLClass(WINE + "Sweet", "http://www.w3.org/TR/2003/PR-owl-guide-20031209/food"));
		assertTrue(sor.addOWLClass(WINE + "Dessert", "http://www.w3.org/TR/2003/PR-owl-guide-20031209/food"));
		assertTrue(sor.addOWLClass(WINE + "Meal", "http://www.w3.org/TR/2003/PR-owl-guide-20031209/food"));
		// The links are added as Dessert-Meal, then Muscadet-Sweet, then Sweet-Dessert, so
		// Muscadet reaches Dessert and Meal only once the middle link closes the chain. The loop
		// checks that both transitive rows were written.
		assertTrue(sor.addClassSubsumption(WINE + "Dessert", WINE + "Meal"));
		assertTrue(sor.addClassSubsumption(WINE + "Muscadet", WINE + "Sweet"));
		assertTrue(sor.addClassSubsumption(WINE + "Sweet", WINE + "Dessert"));
		for (String superclass : new String[] { "Dessert", "Meal" })
			assertEquals(1, count(dao, "select count(*) from subclassof" + kb + " where subid = "
					+ dao.checkPrimitiveClass(WINE + "Muscadet").getID() + " and superid = "
					+ dao.checkPrimitiveClass(WINE + superclass).getID()));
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
		// The copy must contain both ontologies and still infer Vehicle from Car1's stated type
		// Car.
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
		// The ontology has a single root class, State.
		List roots = sor.getRootClassOfOntology("http://www.sample-org.example/Lifecycle#LifecycleOntology");
		assertEquals(1, roots.size());
		assertEquals(ns + "State", roots.get(0));
		assertEquals("http://www.sample-org.example/Lifecycle#LifecycleOntology",
				sor.getOntologyURIOfPrimitiveClass(ns + "InitialState"));

		assertFalse(sor.isSummary());
		// Building the summary graph sets the flag; the store then holds two summary nodes and one
		// summary relationship row.
		sor.buildSummaryGraph(false);
		assertTrue(sor.isSummary());
		DAO dao = DAO.getInstance("lifecycle");
		int kb = sor.getDefaultOntologyStore();
		assertEquals(2, count(dao, "select count(*) from summarynode" + kb));
		assertEquals(1, count(dao, "select count(*) from relationships" + kb));

		// Deleting an individual clears the flag, so the summary has to be built again; it also
		// removes the individual and every relationship row between individuals.
		sor.deleteIndividual(ns + "Created");
		assertFalse(sor.isSummary());
		assertEquals(0, count(dao, "select count(*) from individual" + kb + " where uri = '" + ns + "Created'"));
		assertEquals(0, count(dao, "select count(*) from relationshipind" + kb));
	}
}
