/*
 * Runs a SPARQL query, with inference turned on, that lists each OWL class together with its
 * optional label and comment. It prints the variable names as a header, then one line per result
 * row, then the elapsed milliseconds and the number of rows. Column positions are looked up once
 * by variable name and reused for every row.
 */
package com.ibm.iodt.sor.examples;

import com.ibm.iodt.sor.SPARQLQueryEngine;
import com.ibm.iodt.sor.query.SPARQLResultSet;
import com.ibm.iodt.sor.utils.Config;
import com.ibm.iodt.sor.utils.SORException;

import java.io.FileInputStream;
import java.io.IOException;
import java.sql.SQLException;

/**
 * Demonstrate how to query the triple store using SPARQL
 *
 */
public class QueryDemo {

	public static void main(String[] args) throws IOException, SORException {
		Config
				.setConfigFile(new FileInputStream(
						"configuration/sor-db2.cfg"));
		SPARQLQueryEngine sparql = new SPARQLQueryEngine("default");
		sparql.setInference(true);
		// The two optional blocks keep classes that have no label or no comment in the result.
		String query = "select ?x ?l ?c where {?x rdf:type owl:Class . optional {?x rdfs:label ?l} . optional {?x rdfs:comment ?c}}";
		
		try {
			// The timing covers both running the query and reading every row.
			long start = System.currentTimeMillis();
			SPARQLResultSet result = sparql.getQueryResult(query);

			// print the head of result first
			String[] name = (String[]) result.getVariableNameList().toArray(
					new String[0]);
			for(int i=0;i<name.length;i++)
				System.out.print(name[i]+"    ");
			System.out.println();
			
			int colx = result.findColumn("x");
			int coll = result.findColumn("l");
			int colc = result.findColumn("c");
			int num=0;
			while (result.next()) {
				num++;
				System.out.print(result.getString(colx) + "   ");
				System.out.print(result.getString(coll) + "   ");				
				System.out.print(result.getString(colc) + "   ");
				System.out.println();
			}

			long time = System.currentTimeMillis() - start;
			System.out.println("" + time);
			System.out.println("" + num);

			result.close();
			sparql.close();
		} catch (SQLException e) {
			System.err.println("Encounting database error");
			e.printStackTrace();
		}

	}
}
