/*
 * Counts the rows in a fixed list of per-store database tables and prints them as a two-line,
 * tab-separated report. getTableRecordCount must run before printTableRecordCount, because the
 * printer only reads the counts array that the query step fills. main runs this pair once for each
 * of two stores and writes both reports to the same stream.
 */
package com.ibm.iodt.sor.examples;

import com.ibm.iodt.sor.OntologyStoreManager;
import com.ibm.iodt.sor.db.DAO;
import com.ibm.iodt.sor.utils.Config;
import com.ibm.iodt.sor.utils.SORException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class CountDBRecords {
	private static Logger log = Logger.getLogger(CountDBRecords.class);

	/**
	 * Base table names; the table actually queried is the base name followed by the numeric store
	 * ID.
	 */
	private String[] DBTables = new String[] { "resource", "utility","differentindividuals",
			"sameindividual","typeof","relationship", "domain",
			"range", "subclassof","subpropertyof",
			"disjointclass","inversepropertyof", "maxcardinality",
			"mincardinality", "cardinality", "allvaluesfrom",
			"somevaluesfrom", "complement","intersection",
			"union","datarange","oneof","literal",
			"individual","datatype","primitiveclass","hasvalue",
			"property", "ontology",  "runtime",
			"tempr", "temp0_", "temp1_" 					
	};

	/**
	 * Parallel to DBTables: slot i holds the row count of DBTables[i], and each call to
	 * getTableRecordCount overwrites it.
	 */
	private int[] DBRecordCounts = new int[DBTables.length];

	public void getTableRecordCount(OntologyStoreManager sor, DAO dao, String ontoStore)
			throws SQLException {
		// The store has to be selected first, so that getDefaultOntologyStore returns its ID.
		sor.selectOntologyStore(ontoStore);
		int ontoKB = sor.getDefaultOntologyStore();

		for (int i = 0; i < DBTables.length; i++) {
			// For a store ID of 3, the first query counts the rows of table resource3.
			ResultSet rs = dao.executeQuery("select count(*) as c from " + DBTables[i] + ontoKB);

			if (rs.next()) {		
				DBRecordCounts[i] = rs.getInt("c");
			}
		}

	}

	public void printTableRecordCount(String configFile, String ontoStore, PrintStream out) {
		out.println("");
		out.println("==========================================");
		out.println("Knowledge Base : " + ontoStore);
		out.println("configFile : " + configFile);
		out.println("---------------------");

		// The first line lists the table names and the next line lists the counts in the same
		// order; the counts line ends without a newline.
		for (int i = 0; i < DBTables.length; i++) {
			out.print(DBTables[i] + "\t");
		}
		out.println("");
		out.println("---------------------");
		for (int i = 0; i < DBTables.length; i++) {
			out.print(DBRecordCounts[i] + "\t");
		}
	}

	
	
	public static void main(String[] args) throws SORException {
		String configFile="configuration/sor-oracle.cfg";
		String outFile="dbcount-oracle.txt";
		try {
			Config.setConfigFile(new FileInputStream(configFile));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		OntologyStoreManager sor = new OntologyStoreManager("default");
		DAO dao = DAO.getInstance("default");
		
		PrintStream out;
		try {
			// If the output file cannot be opened, the report goes to standard output instead.
			out = new PrintStream(new FileOutputStream(outFile));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			out=System.out;
		}

		CountDBRecords countDB = new CountDBRecords();
		try {
			countDB.getTableRecordCount(sor, dao, "univ");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		countDB.printTableRecordCount(configFile,"univ",out);

		try {
			countDB.getTableRecordCount(sor, dao, "dl1");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		countDB.printTableRecordCount(configFile,"dl1",out);


	}

}
