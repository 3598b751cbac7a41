/*
 * Demonstrates loading OWL ontologies into a relational store through OntologyStoreManager. The
 * demos cover parsing a file into an EODM model and adding it, adding OWL documents by stream or
 * by path, adding and deleting single assertions, and deleting a stored ontology. Each method
 * builds its own manager, names or selects a store, performs its writes and ends with commit or
 * close. main only installs configuration from a file and calls none of the demo methods.
 */
package com.ibm.iodt.sor.examples;

import com.ibm.iodt.sor.OntologyStoreManager;
import com.ibm.iodt.sor.utils.Config;
import com.ibm.iodt.sor.utils.SORException;

import java.io.FileInputStream;
import java.io.IOException;
import java.sql.SQLException;

import org.eclipse.eodm.owl.OWLOntology;
import org.eclipse.eodm.owl.resource.parser.OWLDocument;
import org.eclipse.eodm.owl.resource.parser.OWLParser;
import org.eclipse.eodm.owl.resource.parser.impl.OWLDocumentImpl;
import org.eclipse.eodm.owl.resource.parser.impl.OWLParserImpl;

/** 
 * This class is a demo, which demonstrates how to use different APIs 
 * of SOR to load an ontology into an RDBMS.
 *
 */
public class StorageDemoLoad {
	/**
	 * Loads an ontology to database by using OntologyStoreManager.addEODMModel.
	 * 
	 * @throws SORException if the loading failed.
	 */
	public static void loadEODMModel() throws SORException {
		// The document is registered with the parser before parseOWLDocument is asked to parse it,
		// and clear is called only after the model has been obtained.
		OWLParser parser = new OWLParserImpl();
		OWLDocument food = new OWLDocumentImpl("testcases/lifecycle.owl",null,true);
		parser.addOWLDocument(food);

		OWLOntology ontofood = parser.parseOWLDocument(food);
		parser.clear();

		// The no-argument constructor names no store, so selectOntologyStore must run before
		// addEODMModel.
		OntologyStoreManager sor = new OntologyStoreManager();

		sor.selectOntologyStore("univ");
		sor.addEODMModel(ontofood, false);
		sor.commit();
	}
	
	public static void loadOWLDocuments() throws IOException, SORException, SQLException {
		OntologyStoreManager sor = new OntologyStoreManager();
		// Deleting and then recreating "univ" gives each run an empty store, so loads from earlier
		// runs do not pile up.
		OntologyStoreManager.deleteOntologyStore("univ");
		OntologyStoreManager.newOntologyStore("univ");
		sor.selectOntologyStore("univ");

		// The stream overload takes an extra argument, passed as null here; the returned URI is
		// printed for each load.
		String uri = sor.addOWLDocument(new FileInputStream("testcases/univ-bench-dl.owl"), null,false);
		System.out.println(uri);
		sor.commit();
		
		uri=sor.addOWLDocument("testcases/1-ub-dl-univ0.owl",true);
		System.out.println(uri);
		// Between path-based loads the manager is closed and getConnection is called again before
		// the next addOWLDocument.
		sor.close();
		sor.getConnection();
		
		uri=sor.addOWLDocument("testcases/1-ub-dl-univ0-dept0.owl",true);
		System.out.println(uri);
		sor.close();
		sor.getConnection();
		
		uri=sor.addOWLDocument("testcases/1-ub-dl-univ0-dept1.owl",true);
		System.out.println(uri);
		sor.commit();
	}
	
	public static void loadOWLDocumentsfromInputStream() throws IOException, SORException {
		OntologyStoreManager sor = new OntologyStoreManager();
		OntologyStoreManager.deleteOntologyStore("univ");
		OntologyStoreManager.newOntologyStore("univ");
		sor.selectOntologyStore("univ");

		String uri =sor.addOWLDocument(new FileInputStream("bug918/ontologyEmptyAboutNoXmlBase.owl"),null, false);
		System.out.println(uri);
		sor.commit();
	}
	
	/**
	 * Assertion APIs.
	 */
	public static void updateAssertions() throws SORException, SQLException {
		// Passing the store name to the constructor replaces the separate selectOntologyStore step
		// used by the other demos.
		OntologyStoreManager sor = new OntologyStoreManager("food");
		// Group commitment is switched on before any assertion is added, and the three additions
		// are followed by one commitAssertions call.
		sor.setGroupCommitment();
		sor.addTypeOfAssertion("http://www.w3.org/TR/2003/PR-owl-guide-20031209/wine#StMichelleMuscadet",
				"http://www.w3.org/TR/2003/PR-owl-guide-20031209/wine#Muscadet");
		sor.addObjectRoleAssertion("http://www.w3.org/TR/2003/PR-owl-guide-20031209/wine#StMichelleMuscadet",
				"http://www.w3.org/TR/2003/PR-owl-guide-20031209/wine#hasMaker4",
				"http://www.w3.org/TR/2003/PR-owl-guide-20031209/wine#Marietta");
		sor.addDatatypeRoleAssertion("http://www.w3.org/TR/2003/PR-owl-guide-20031209/wine#StMichelleMuscadet",
				"http://www.w3.org/TR/2003/PR-owl-guide-20031209/wine#hasMaker6", "Marietta", "en", null);
		sor.commitAssertions(true,true);
		
		// The deletions take the same arguments as the additions above, in reverse order.
		sor.deleteDatatypeRoleAssertion("http://www.w3.org/TR/2003/PR-owl-guide-20031209/wine#StMichelleMuscadet",
				"http://www.w3.org/TR/2003/PR-owl-guide-20031209/wine#hasMaker6", "Marietta", "en", null);
		sor.deleteObjectRoleAssertion("http://www.w3.org/TR/2003/PR-owl-guide-20031209/wine#StMichelleMuscadet",
		"http://www.w3.org/TR/2003/PR-owl-guide-20031209/wine#hasMaker4",
		"http://www.w3.org/TR/2003/PR-owl-guide-20031209/wine#Marietta");
		sor.deleteTypeofAssertion("http://www.w3.org/TR/2003/PR-owl-guide-20031209/wine#StMichelleMuscadet",
				"http://www.w3.org/TR/2003/PR-owl-guide-20031209/wine#Muscadet");
		
		sor.close();		
	}
	
	/**
	 * Delete an ontology stored in database.
	 * 
	 * @throws SORException if failed to delete the ontology. 
	 */
	public static void deleteOntology() throws SORException {
		OntologyStoreManager sor = new OntologyStoreManager("univ");
		// The ontology is removed by its ontology URI from the "univ" store.
		sor.deleteOntology("http://www.sample-org.example/Lifecycle#LifecycleOntology");
	}
	
	public static void main(String[] args) throws IOException, SORException {
		// The configuration file is set before install runs.
		Config.setConfigFile(new FileInputStream("configuration/sor-mysql.cfg"));
		Config.install();
	}
}
