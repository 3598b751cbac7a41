/*
 * Reads triples from a text file, one per line, and stores them in an ontology store, then builds
 * that store's summary graph. Each line is split into subject, predicate and object. An rdf:type
 * predicate becomes a class membership, a quoted object becomes a datatype property value, and any
 * other object becomes an object property link between two individuals. When CREATE_STORE is set,
 * the store is dropped and recreated first, and all inserts share one transaction that is
 * committed at the end.
 */
package com.ibm.iodt.sor.examples;

import com.ibm.iodt.sor.OntologyStoreManager;
import com.ibm.iodt.sor.db.DAO;
import com.ibm.iodt.sor.element.AtomicConcept;
import com.ibm.iodt.sor.element.Individual;
import com.ibm.iodt.sor.element.Literal;
import com.ibm.iodt.sor.element.Property;
import com.ibm.iodt.sor.utils.Config;
import com.ibm.iodt.sor.utils.SORException;
import com.ibm.iodt.sor.utils.Vocabulary;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.SQLException;

/**
 * Load the triples from text file to the SOR 
 *
 */
public class LoadTriplesIntoSOR {
    //create ontology store default is true
    public static boolean CREATE_STORE = true;

    public static void main(String[] args) throws IOException, SQLException,
            SORException {
        try {
            // A missing configuration file only prints a message, and execution carries on.
            Config.setConfigFile(new FileInputStream("configuration/sor-db2.cfg"));
        } catch (FileNotFoundException e) {
            System.out.println("Please specify configuration file for Minerva");
        }
        if (args.length != 3) {
            System.out
                    .println("Usage: .. ontologyStore ontologyPrefix txtFileLocation");
            System.exit(0);
        }
        String ontologyStore = args[0];
        String ontologyPrefix = args[1];
        String txtFileLocation = args[2];

        if (!(ontologyPrefix.endsWith("#") || ontologyPrefix.endsWith("/"))) {
            ontologyPrefix += "#";
        }
        loadTriplesFromText(ontologyStore, ontologyPrefix, txtFileLocation);

        OntologyStoreManager sor = new OntologyStoreManager(ontologyStore);
        // Runs only after loadTriplesFromText has returned.
        sor.buildSummaryGraph(false);
    }

    public static void loadTriplesFromText(String store, String prefix,
            String txtFile) throws SORException {
        try {
            if (CREATE_STORE) {
                // Any existing content of the store is discarded before loading starts.
                OntologyStoreManager.deleteOntologyStore(store);
                OntologyStoreManager.newOntologyStore(store);
            }

            DAO dao = DAO.getInstance(store);
            // With auto-commit off, every insert from the file joins one transaction, which is
            // committed after the last line.
            dao.setAutoCommit(false);

            BufferedReader in = new BufferedReader(new FileReader(txtFile));
            String line = "";

            while ((line = in.readLine()) != null) {
                Individual sub = null;
                Individual objI = null;
                Property pro = null;
                Literal objL = null;
                AtomicConcept cls = null;

                line = line.trim();
                // A trailing statement period is removed first, so "<a:x> <a:p> <a:y> ." leaves
                // three tokens.
                if (line.endsWith("."))
                	line = line.substring(0, line.length() - 1).trim();
                if (line.length() == 0)
                    continue;
                // The limit of 3 keeps any whitespace inside a quoted literal as part of the
                // object token.
                String[] parts = line.split("[ \n\r\t]+", 3);

                // add the subject
                sub = dao.createIndividual(prefix
                        + parts[0].substring(parts[0].indexOf(':') + 1,
                                parts[0].lastIndexOf('>')));

                if (parts[1]
                        .equals("<" + Vocabulary.RDF_NS + "type>")) {
                    cls = dao
                            .createPrimitiveClass(prefix
                                    + parts[2].substring(parts[2]
                                            .indexOf(':') + 1, parts[2]
                                            .lastIndexOf('>')));
                    dao.addInstanceOf(sub, cls, false);
                }else if (parts[2].startsWith("\"")) {
                    // add datatype propertys
                    pro = dao.createProperty(prefix
                            + parts[1].substring(parts[1].indexOf(':') + 1,
                                    parts[1].lastIndexOf('>')),
                            Property.DATATYPE_PROPERTY);
                    // The first and last characters are removed, so an object token of "Alice" in
                    // quotes is stored as Alice.
                    objL=dao.createLiteral(parts[2].substring(1, parts[2]
                            .length() - 1), "", null); 
                    dao.addRelationship(sub, pro, objL, false);
                    
                } else{
                    // add object propertys
                    pro = dao.createProperty(prefix
                            + parts[1].substring(parts[1].indexOf(':') + 1,
                                    parts[1].lastIndexOf('>')),
                            Property.OBJECT_PROPERTY);
                    objI = dao
                    .createIndividual(prefix
                            + parts[2].substring(parts[2]
                                    .indexOf(':') + 1, parts[2]
                                    .lastIndexOf('>')));
                    dao.addRelationship(sub, pro, objI, false);
                }
            }

            in.close();
            // Commits every insert from the file at once, then turns auto-commit back on.
            dao.commit();
            dao.setAutoCommit(true);

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
