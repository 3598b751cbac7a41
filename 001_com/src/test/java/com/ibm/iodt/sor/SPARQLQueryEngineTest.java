/*
 * Tests a SPARQL query engine against a store that is loaded once, before any test runs, from a
 * DB2 configuration file and an OWL document. All tests share the single static engine built at
 * the end of that setup. A helper runs a query and turns each result row into one string, so
 * assertions can compare plain lists. The tests check the printed output of a demo program,
 * several query forms with inference both on and off, and that malformed queries are refused by
 * the parser.
 */
package com.ibm.iodt.sor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import antlr.ANTLRException;

import com.ibm.iodt.sor.examples.QueryDemo;
import com.ibm.iodt.sor.query.SPARQLResultSet;
import com.ibm.iodt.sor.utils.Config;
import com.ibm.iodt.sor.utils.SORException;

public class SPARQLQueryEngineTest {

	static SPARQLQueryEngine engine;

	/** store default holds the shipped query data */
	@BeforeClass
	public static void load() throws Exception {
		Config.setConfigFile(new FileInputStream("configuration/sor-db2.cfg"));
		OntologyStoreManager sor = new OntologyStoreManager("default");
		// Drops whatever an earlier run left under this ontology, so the document is added to an
		// empty ontology and the expected rows stay fixed.
		sor.deleteOntology("http://test/");
		sor.addOWLDocument("testcases/default.owl", false);
		sor.commit();
		// The engine is built only after the add has been committed, and every test reads through
		// it.
		engine = new SPARQLQueryEngine("default");
	}

	static List<String> rows(String query, String... variables) throws Exception {
		SPARQLResultSet rs = engine.getQueryResult(query);
		List<String> rows = new ArrayList<String>();
		while (rs.next()) {
			StringBuilder row = new StringBuilder();
			for (String v : variables)
				row.append(row.length() == 0 ? "" : " ").append(rs.getString(v));
			rows.add(row.toString());
		}
		// Closed only after every row has been read; an exception thrown before this line leaves
		// the result set open.
		rs.close();
		return rows;
	}

	@Test
	public void queryDemoListsClassesWithLabelsAndComments() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// QueryDemo writes to System.out, so the output is captured here and the real stream is
		// put back in the finally block, even if main throws.
		System.setOut(new PrintStream(printed));
		try {
			QueryDemo.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String text = printed.toString();
		assertTrue(text, text.contains("http://test/C1   class one   the first class"));
		assertTrue(text, text.contains("http://test/C3   null   null"));
		// The last non-blank printed line, once trimmed, must be exactly "4".
		String[] lines = text.trim().split("\n");
		assertEquals("4", lines[lines.length - 1].trim());
	}

	@Test
	public void queryFormsGiveTheRowsOfTheData() throws Exception {
		assertEquals(Arrays.asList("http://test/a first", "http://test/c second"), rows(
				"PREFIX t: <http://test/> select ?x ?v where { ?x t:p1 ?y . ?x t:p2 ?v } order by ?v", "x", "v"));
		assertEquals(Arrays.asList("http://test/e third"), rows(
				"BASE <http://test/> select ?x ?v where { ?x <p2> ?v . FILTER (?v > \"second\") }", "x", "v"));
		assertEquals(Arrays.asList("http://test/a"), rows(
				"PREFIX t: <http://test/> select ?x where { ?x t:p2 ?v . FILTER regex(?v, \"^fir\") }", "x"));
		assertEquals(Arrays.asList("http://test/b", "http://test/d"), rows(
				"PREFIX t: <http://test/> select distinct ?y where { { ?x t:p1 ?y } UNION { ?y a t:C2 } } order by ?y", "y"));
		assertEquals(Arrays.asList("http://test/e"), rows(
				"PREFIX t: <http://test/> select ?x where { ?x t:p2 ?v . optional { ?x t:p1 ?y } . FILTER (!bound(?y)) }", "x"));
		assertEquals(Arrays.asList("http://test/b", "http://test/d"), rows(
				"PREFIX t: <http://test/> SELECT ?x WHERE { ?x rdf:type t:C1 } ORDER BY ?x", "x"));
		assertEquals(Arrays.asList("http://test/a", "http://test/c"), rows(
				"PREFIX t: <http://test/> select ?x count(?y) where { ?x t:p1 ?y } group by ?x order by ?x", "x"));
		// With inference off, only directly stated types are returned. The query on C1 above gives
		// b and d, but here it gives only b, so d is a C1 only through inference.
		engine.setInference(false);
		try {
			assertEquals(Arrays.asList("http://test/b"), rows("PREFIX t: <http://test/> select ?x where { ?x a t:C1 }", "x"));
			assertEquals(Arrays.asList("http://test/C2"), rows("PREFIX t: <http://test/> select ?c where { t:d a ?c }", "c"));
		} finally {
			// The engine is shared by all tests, so inference is switched back on even if an
			// assertion fails.
			engine.setInference(true);
		}
		assertEquals(Arrays.asList("http://test/a", "http://test/c"), rows(
				"PREFIX t: <http://test/> select ?x where { ?x a t:D } order by ?x", "x"));
	}

	@Test
	public void malformedQueriesAreRefusedByTheParser() {
		String[] queries = { "select ?x where { ?x rdf:type }", "select ?x whre { ?x ?p ?o }",
				"select ?x where { ?x unknown:p ?o }", "select ?x where { ?x ?p \"open }" };
		// Each query must throw a SORException whose cause is an ANTLRException. fail is reached
		// only if the query is accepted without an exception.
		for (String query : queries) {
			try {
				engine.getQueryResult(query);
				fail(query);
			} catch (SORException e) {
				assertTrue(query, e.getCause() instanceof ANTLRException);
			}
		}
	}
}
