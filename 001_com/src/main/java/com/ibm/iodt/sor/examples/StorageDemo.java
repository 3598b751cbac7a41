package com.ibm.iodt.sor.examples;

import com.ibm.iodt.sor.OntologyStoreManager;
import com.ibm.iodt.sor.utils.Config;
import com.ibm.iodt.sor.utils.SORException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.eclipse.eodm.owl.OWLOntology;
import org.eclipse.eodm.owl.resource.parser.OWLDocument;
import org.eclipse.eodm.owl.resource.parser.OWLParser;
import org.eclipse.eodm.owl.resource.parser.impl.OWLDocumentImpl;
import org.eclipse.eodm.owl.resource.parser.impl.OWLParserImpl;

/**
 * Samples of all storage functions
 *
 */
public class StorageDemo {

    /**
     * Parses a local OWL file with EODM, then recreates store test, discarding its content, and
     * adds the parsed model.
     */
    public static void loadEODMModel() throws SORException {
        OWLParser parser = new OWLParserImpl();
        OWLDocument food = new OWLDocumentImpl("testcases/testliterals.owl", null, true);
        parser.addOWLDocument(food);
        OWLOntology ontofood = parser.parseOWLDocument(food);
        // The parser is cleared after parsing, but the returned ontology is still used below.
        parser.clear();
        OntologyStoreManager sor = new OntologyStoreManager();
        OntologyStoreManager.deleteOntologyStore("test");
        OntologyStoreManager.newOntologyStore("test");
        sor.selectOntologyStore("test");
        sor.addEODMModel(ontofood, false);
    }
    /**
     * Add OWL Documents to the ontology store.
     */
    public static void loadOWLDocuments() throws IOException, SORException, SQLException {
        OntologyStoreManager sor = new OntologyStoreManager();
        OntologyStoreManager.deleteOntologyStore("univ");
        OntologyStoreManager.newOntologyStore("univ");
        sor.selectOntologyStore("univ");
        String uri =  sor.addOWLDocument(new FileInputStream( "testcases/univ-bench-dl.owl"), null, false); // local file, not using external uri
        System.out.println(uri);
        // The schema is committed before the data documents are added.
        sor.commit(); //commit changes
        uri =  sor.addOWLDocument( "testcases/1-ub-dl-univ0.owl", true); // local file, not using external uri
        System.out.println(uri);
        sor.close(); // close all cursors
        // After each close, getConnection runs again before the next document is added. Keep that
        // order.
        sor.getConnection(); //get the db connection
        uri =  sor.addOWLDocument( "testcases/1-ub-dl-univ0-dept0.owl", true); // local file, not using external uri
        System.out.println(uri);
        sor.close(); // close all cursors
        sor.getConnection(); //get the db connection
        uri =  sor.addOWLDocument( "testcases/1-ub-dl-univ0-dept1.owl", true); // local file, not using external uri
        System.out.println(uri);
        sor.commit();
        sor.close(); // close all cursors        
        
    }

    /**
     * Add an OWL Document read from an input stream to the ontology store.
     */
    public static void loadOWLDocumentsfromInputStream() throws IOException, SORException {
        OntologyStoreManager sor = new OntologyStoreManager();
        sor.selectOntologyStore("univ");
        String uri =  sor.addOWLDocument(new FileInputStream( "testcases/unspsc.owl"), null, false); // local file, not using external uri
        System.out.println(uri);
        sor.commit(); //commit changes
        sor.close(); // close all cursors
        
    }  
    /**
     * User updates the assertions on individuals and roles. 
     * Update individuals, roles and assertions at once
     */
    public static void updateAssertions() throws SORException, SQLException{
		OntologyStoreManager sor = new OntologyStoreManager("food");
        // Set before the assertions are added. The additions are then committed together by
        // commitAssertions.
        sor.setGroupCommitment();
        sor.addTypeOfAssertion( "http://www.w3.org/TR/2003/PR-owl-guide-20031209/wine#StMichelleMuscadet","http://www.w3.org/TR/2003/PR-owl-guide-20031209/wine#Muscadet");
        sor.addObjectRoleAssertion( "http://www.w3.org/TR/2003/PR-owl-guide-20031209/wine#StMichelleMuscadet", "http://www.w3.org/TR/2003/PR-owl-guide-20031209/wine#hasMaker4", "http://www.w3.org/TR/2003/PR-owl-guide-20031209/wine#Marietta");
        sor.addDatatypeRoleAssertion( "http://www.w3.org/TR/2003/PR-owl-guide-20031209/wine#StMichelleMuscadet","http://www.w3.org/TR/2003/PR-owl-guide-20031209/wine#hasMaker6", "Marietta", "en", null);
        sor.commitAssertions(true, true);  // There must have a step to commitAssertions individual assertions and perform inference   
        // The deletions undo the three additions in reverse order and repeat the same values,
        // including the literal, language and last argument.
        sor.deleteDatatypeRoleAssertion( "http://www.w3.org/TR/2003/PR-owl-guide-20031209/wine#StMichelleMuscadet","http://www.w3.org/TR/2003/PR-owl-guide-20031209/wine#hasMaker6", "Marietta", "en", null);
        sor.deleteObjectRoleAssertion(  "http://www.w3.org/TR/2003/PR-owl-guide-20031209/wine#StMichelleMuscadet", "http://www.w3.org/TR/2003/PR-owl-guide-20031209/wine#hasMaker4", "http://www.w3.org/TR/2003/PR-owl-guide-20031209/wine#Marietta");
        sor.deleteTypeofAssertion( "http://www.w3.org/TR/2003/PR-owl-guide-20031209/wine#StMichelleMuscadet","http://www.w3.org/TR/2003/PR-owl-guide-20031209/wine#Muscadet");
        sor.close();
    }
    
    /**
     * Ontologies are removed by URI, each with a fresh manager on univ after the previous one is
     * closed. The file URIs are absolute local paths.
     */
    public static void deleteOntology() throws SORException {
    	OntologyStoreManager sor = new OntologyStoreManager();
        sor.selectOntologyStore("univ");

        sor.deleteOntology("http://example.org/unspcs/");
        sor.close(); // close all cursors
        
        sor = new OntologyStoreManager("univ");
        sor.deleteOntology("http://univ-bench.example/univ-bench-dl.owl");
        sor.close(); // close all cursors
        
        sor = new OntologyStoreManager("univ");
        sor.deleteOntology("file:///E:/eclipse/workspace/WSRR_20061202/testcases/1-ub-dl-univ0-dept0.owl");
        sor.close(); // close all cursors

        sor = new OntologyStoreManager("univ");
        sor.deleteOntology("file:///E:/eclipse/workspace/WSRR_20061202/testcases/1-ub-dl-univ0.owl");
        sor.close(); // close all cursors
     
        sor = new OntologyStoreManager("univ");
        sor.deleteOntology("http://univ-bench.example/univ-bench-dl.owl");
        sor.close(); // close all cursors
    }
 
    /**
     * In store food, adds three classes under the food ontology URI before any subsumption refers
     * to them.
     */
    public static void addClass() throws SORException {
    	OntologyStoreManager sor = new OntologyStoreManager("food");
    	sor.addOWLClass( "abc", "http://www.w3.org/TR/2003/PR-owl-guide-20031209/food");
    	sor.addOWLClass( "bcd", "http://www.w3.org/TR/2003/PR-owl-guide-20031209/food");
    	sor.addOWLClass( "dce", "http://www.w3.org/TR/2003/PR-owl-guide-20031209/food");
    	sor.addClassSubsumption( "bcd", "dce");
    	sor.addClassSubsumption( "abc", "bcd");
       	
    }
    
    /**
     * Recreates store test, dropping its content, and imports the ontologies held in the zip
     * archive.
     */
    public static void importFromZippedFile() throws SORException, FileNotFoundException, IOException {
    	OntologyStoreManager.deleteOntologyStore("test");
    	OntologyStoreManager.newOntologyStore("test");
    	OntologyStoreManager sor = new OntologyStoreManager("test");
    	sor.importOntologies(new ZipInputStream(new FileInputStream("testcases/imports.zip")));
    }
    
    public static void exportFromZippedFile() throws SORException, FileNotFoundException, IOException {
    	OntologyStoreManager sor = new OntologyStoreManager("test");
    	ZipOutputStream out = new ZipOutputStream(new FileOutputStream("testcases/exports.zip"));
    	sor.exportOntologies(out);
    	// Closing finishes the zip archive. Without it the file lacks its central directory and
    	// cannot be read as a zip.
    	out.close();
    }    
    /**
     * Load the configuration and export the ontologies of the test store to a zip file
     */
    public static void main(String[] args) throws IOException, SORException, SQLException {
    	Config.setConfigFile(new FileInputStream("configuration/sor-db2.cfg"));
    	exportFromZippedFile();

    }
}
