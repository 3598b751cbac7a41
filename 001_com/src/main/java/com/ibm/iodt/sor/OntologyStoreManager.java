/*
 * Wraps one named ontology store and sends loading, editing, querying and deletion through three
 * collaborators that are all obtained for the same store name: a DAO, an OWL translator and an
 * inference engine. OWL documents and EODM models are written through the translator. Loading
 * anything that is not pure ABox sets a flag, so the next commit() runs TBox inference before the
 * ABox pass. Single assertions are built from URIs through the DAO. Each one is either applied at
 * once in its own transaction or, after setGroupCommitment(), queued and later applied in order by
 * commitAssertions. Class-hierarchy edits, root-class and ontology lookups, and individual
 * deletion send SQL directly to per-store tables whose names end in the store id. Zip import
 * parses every entry through a wrapper stream whose close() does nothing, so one entry's parser
 * cannot close the shared zip stream.
 */
package com.ibm.iodt.sor;

import com.ibm.iodt.sor.db.DAO;
import com.ibm.iodt.sor.db.sql.CreatableTable;
import com.ibm.iodt.sor.db.sql.SQLExpressionBinary;
import com.ibm.iodt.sor.db.sql.SQLExpressionConstant;
import com.ibm.iodt.sor.db.sql.SQLExpressionIn;
import com.ibm.iodt.sor.db.sql.SQLExpressionUnary;
import com.ibm.iodt.sor.db.sql.SQLUtils;
import com.ibm.iodt.sor.db.sql.SelectStatementBasic;
import com.ibm.iodt.sor.element.Assertion;
import com.ibm.iodt.sor.element.AtomicConcept;
import com.ibm.iodt.sor.element.ConceptAssertion;
import com.ibm.iodt.sor.element.Individual;
import com.ibm.iodt.sor.element.Ontology;
import com.ibm.iodt.sor.element.Property;
import com.ibm.iodt.sor.element.RoleAssertion;
import com.ibm.iodt.sor.inference.InferenceEngine;
import com.ibm.iodt.sor.translator.EODMTranslator;
import com.ibm.iodt.sor.translator.OWLTranslator;
import com.ibm.iodt.sor.utils.Config;
import com.ibm.iodt.sor.utils.SORException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;
import org.eclipse.eodm.owl.OWLOntology;
import org.eclipse.eodm.owl.resource.parser.OWLDocument;
import org.eclipse.eodm.owl.resource.parser.OWLParser;
import org.eclipse.eodm.owl.resource.parser.impl.OWLDocumentImpl;
import org.eclipse.eodm.owl.resource.parser.impl.OWLParserImpl;

public class OntologyStoreManager {
	private static Logger log = Logger.getLogger(OntologyStoreManager.class);

	/**
	 * Cast to EODMTranslator by addOWLDocument and addEODMModel, so the translator configured for
	 * the store must be of that type or those calls throw ClassCastException.
	 */
	private OWLTranslator translator;
	/**
	 * Receives every individual add and delete, and runs both inference passes; its boolean
	 * results decide whether the callers commit or roll back.
	 */
	private InferenceEngine engine;
	/**
	 * While true, the add and delete methods only queue their assertion. commitAssertions resets
	 * it to false on both of its paths.
	 */
	private boolean groupCommitment = false;
	/**
	 * Parallel to groupOperations: the assertion at index i is added when groupOperations holds
	 * Boolean true at index i, and deleted when it holds false.
	 */
	private List groupAssertions = new ArrayList();
	private List groupOperations = new ArrayList();
	/**
	 * Set by loads that are not pure ABox, and read and cleared only by commit().
	 */
	private boolean bAddTBox = false;
	/**
	 * Replaced together with translator and engine by selectOntologyStore.
	 */
	private DAO dao;

	public OntologyStoreManager() throws SORException {
		// Uses the store name "default".
		this("default");
	}

	public OntologyStoreManager(String name) throws SORException {
		// All three collaborators are looked up with the same name so that they work on one store;
		// selectOntologyStore repeats these three lookups.
		dao = DAO.getInstance(name);
		translator = Config.getOWLTranslator(name);
		engine = Config.getInferenceEngine(name);
	}

	public void commit() throws SORException {
		System.gc();

		// TBox inference runs only if a non-ABox load happened since the last commit. The flag is
		// cleared only after doTBoxInference returns, so if it throws, the next commit tries
		// again.
		if (bAddTBox) {
			log.info("Start TBox Inference");
			engine.doTBoxInference();
			bAddTBox = false;
		}

		log.info("ABox Inference ...");
		// Table statistics are refreshed before every ABox pass, whether or not the TBox pass ran.
		dao.runStatsOnAllTables();
		engine.doABoxInference();
	}

	/**
	 * add the OWL document specifed by file name.
	 * 
	 * @param fileName
	 *            file name of OWL document need to be added
	 * @return URI of the OWL document just added
	 */
	public String addOWLDocument(String fileName, boolean bPureABox)
			throws SORException {
		// With auto-commit off, everything the translator writes for this document becomes one
		// transaction that is either committed or rolled back as a whole below.
		try {
			dao.setAutoCommit(false);
		} catch (SQLException e) {
			log.error("Set auto-commit failed.", e);
			throw new SORException("Set auto-commit failed.", e);
		}

		try {
			// Marks that the next commit() must also run TBox inference.
			if (!bPureABox)
				bAddTBox = true;

			String ontologyURI = ((EODMTranslator) translator).addOWLDocument(
					fileName, null, bPureABox);

			dao.commit();
			// Statistics are refreshed only after a large load: an update count of 100000 does not
			// trigger it, while 100001 does.
			if (dao.getUpdateCount() > 100000) {
				dao.runStatsOnAllTables();
			}
			log.info("load an OWL document successfully");
			return ontologyURI;
		} catch (SQLException e) {
			log.error("fail to load an OWL document", e);
			// A failed rollback is ignored, so the exception rethrown is always the one that
			// stopped the load.
			try {
				dao.rollBack();
			} catch (SQLException ex) {
			}
			;
			throw new SORException("fail to load ontology.", e);
		} catch (SORException e) {
			log.error("fail to load an OWL document", e);
			try {
				dao.rollBack();
			} catch (SQLException ex) {
			}
			;
			throw e;
		} finally {
			// Runs on success and on both failure paths, so the DAO always goes back to
			// auto-commit mode.
			try {
				dao.setAutoCommit(true);
			} catch (SQLException ex) {
			}
			;
		}
	}

	/**
	 * add the OWL document specifed by InputStream.
	 * 
	 * @param stream
	 *            source of a InputStream which represents an OWL document need
	 *            to be added
	 * @param xmlBase
	 *            the base URI for the document represented by the stream
	 * @return URI of the OWL document just added
	 */
	public String addOWLDocument(InputStream stream, String xmlBase,
			boolean bPureABox) throws SORException {
		// Same transaction handling as the file-name variant. Here the document comes from the
		// stream, and xmlBase is passed on as its base URI.
		try {
			dao.setAutoCommit(false);
		} catch (SQLException e) {
			log.error("Set auto-commit failed.", e);
			throw new SORException("Set auto-commit failed.", e);
		}

		try {
			if (!bPureABox)
				bAddTBox = true;

			String ontologyURI = ((EODMTranslator) translator).addOWLDocument(
					stream, xmlBase, null, bPureABox);
			// The commit happens only after the translator has returned, so a translator exception
			// rolls back every row written for this stream.
			dao.commit();
			if (dao.getUpdateCount() > 100000) {
				dao.runStatsOnAllTables();
			}
			log.info("load an OWL document successfully");
			return ontologyURI;
		} catch (SQLException e) {
			log.error("fail to load an OWL document", e);
			try {
				dao.rollBack();
			} catch (SQLException ex) {
			}
			;
			throw new SORException("fail to load ontology.", e);
		} catch (SORException e) {
			log.error("fail to load an OWL document", e);
			try {
				dao.rollBack();
			} catch (SQLException ex) {
			}
			;
			throw e;
		} finally {
			try {
				dao.setAutoCommit(true);
			} catch (SQLException ex) {
			}
			;
		}
	}

	/**
	 * delete an Assertion from the ontology store
	 * 
	 * @param stat
	 *            the assertion to be deleted
	 * @return boolean
	 */

	private boolean deleteAssertion(Assertion stat) {
		// The engine's boolean is the only failure signal; callers turn false into a rollback.
		return engine.deleteAssertion(stat);
	}

	/**
	 * add an Assertion into the ontology store
	 * 
	 * @param stat
	 *            the assertion to be added
	 * @return boolean
	 */
	private boolean addAssertion(Assertion stat) {
		// Stores the assertion as non-inferred; deleteIndividual later finds such original
		// assertions by the condition inferred=0.
		stat.setInferred(false);
		return engine.addAssertion(stat);
	}

	/**
	 * Return a list of ontology store names.
	 * 
	 * @return a Map object which includes a list of ontology store names, and
	 *         map each ontology store name to its ID.
	 */
	public static Map getKBNameMap() throws SORException {
		// Static and independent of the store this instance has selected.
		return DAO.getKBNameMap();
	}

	/**
	 * Create a new ontology store with the given name
	 * 
	 * @param name
	 *            ontology store name
	 * @return return true if creation succeeded, otherwise false
	 */

	public static boolean newOntologyStore(String name) {
		// Static: creating a store does not select it; selectOntologyStore must be called for
		// that.
		return DAO.newOntologyStore(name);
	}

	/**
	 * Delete a ontology store with the given name
	 * 
	 * @param name
	 *            ontology store name
	 * @return return true if deletion succeeded, otherwise false
	 */
	public static boolean deleteOntologyStore(String name) {
		// Static: this instance is not told of the deletion, so its dao, translator and engine are
		// left unchanged even if they belong to the deleted store.
		return DAO.deleteOntologyStore(name);
	}

	/**
	 * select a current available ontology store
	 * 
	 * @param name
	 *            ontology store name
	 * @return return true if the operation succeeded, otherwise return false
	 */
	public boolean selectOntologyStore(String name) {
		try {
			// The fields are reassigned in order, so an exception from the translator or engine
			// lookup leaves dao already switched to the new name. The queued group assertions and
			// the TBox flag carry over unchanged.
			dao = DAO.getInstance(name);
			translator = Config.getOWLTranslator(name);
			engine = Config.getInferenceEngine(name);
			return true;
		} catch (SORException e) {
			log.error(new StringBuffer(
					"Cannot select ontology store with name: ").append(name)
					.append(".").toString(), e);
			return false;
		}
	}

	public int getDefaultOntologyStore() {
		// The id returned here is appended to the table names in the hand-built SQL below, for
		// example subclassof plus 3 gives subclassof3.
		return dao.getDefaultOntologyStore();
	}

	/**
	 * Add ontology EODM model into ontology store
	 * 
	 * @param onto
	 * @return boolean
	 */
	public boolean addEODMModel(OWLOntology onto, boolean bPureAbox) {
		// No transaction handling happens here, unlike addOWLDocument; the translator's boolean is
		// returned as it is.
		if (!bPureAbox)
			bAddTBox = true;

		return ((EODMTranslator) translator).addEODMModel(onto, bPureAbox);
	}

	/**
	 * close all jdbc connections to db
	 * 
	 */
	public void close() throws SORException {
		// Closes the DAO's connections; getConnection opens one again.
		dao.closeAllDAO();
	}

	/**
	 * get a jdbc connection to db
	 * 
	 */
	public void getConnection() throws SORException {
		dao.getConnection();
	}

	/**
	 * A flag of false discards the queue without touching the database. A flag of true applies the
	 * queue in order inside one transaction, and bcommit decides whether that transaction is
	 * committed here; deleteIndividual passes false and then sends more deletes on the same
	 * connection.
	 */
	public void commitAssertions(boolean flag, boolean bcommit)
			throws SORException {
		// Group mode ends on both paths, so add and delete calls made after this apply immediately
		// again.
		groupCommitment = false;
		Assertion stat;
		boolean bAdd;
		if (!flag) {
			groupAssertions.clear();
			groupOperations.clear();
			log.info("cancel committed assertions");
			return;
		}
		boolean failure = false;
		try {
			dao.setAutoCommit(false);
		} catch (SQLException e) {
			log.error("Set auto-commit failed.", e);
			throw new SORException("Set auto-commit failed.", e);
		}
		// Applies the queue in insertion order; the first failure rolls back and stops the loop,
		// so no later queued item is attempted.
		for (int i = 0; i < groupAssertions.size(); i++) {
			stat = (Assertion) groupAssertions.get(i);
			bAdd = ((Boolean) groupOperations.get(i)).booleanValue();
			if (bAdd ? addAssertion(stat) : deleteAssertion(stat))
				continue;
			else {
				try {
					dao.rollBack();
				} catch (SQLException e) {
				}
				;
				log.error("Fail to commit assertion!");
				failure = true;
				break;
			}
		}
		// The commit is skipped after a failure, since the rollback above has already undone the
		// earlier items.
		if (!failure && bcommit) {
			try {
				dao.commit();
			} catch (SQLException e) {
				throw new SORException(
						"fail to commit when committing assertions.", e);
			}
			;
			log.info("commit group of assertions successfully");
		}
		// Only the assertion list is cleared here; setGroupCommitment clears both lists when the
		// next group starts.
		groupAssertions.clear();
		try {
			dao.setAutoCommit(true);
		} catch (SQLException e) {
			log.error("Set auto-commit failed.", e);
			throw new SORException("Set auto-commit failed.", e);
		}
	}

	public void addTypeOfAssertion(String individual, String concept)
			throws SORException {
		Assertion stat;
		try {
			// Both URIs are turned into stored elements by the DAO before the assertion object
			// exists, so a database error throws before anything is queued or applied.
			stat = new ConceptAssertion(dao.createIndividual(individual), dao
					.createPrimitiveClass(concept));
		} catch (SQLException e) {
			log.error("Fail to add assertion", e);
			throw new SORException("Fail to add assertion", e);
		}
		// In group mode the assertion is only queued, with true marking an add; nothing reaches
		// the engine until commitAssertions.
		if (groupCommitment) {
			groupAssertions.add(stat);
			groupOperations.add(new Boolean(true));
		} else {
			try {
				dao.setAutoCommit(false);
			} catch (SQLException e) {
				log.error("Set auto-commit failed.", e);
				throw new SORException("Set auto-commit failed.", e);
			}
			// The engine's result chooses commit or rollback. Neither a failed add nor a failed
			// commit reaches the caller; both are only logged.
			if (addAssertion(stat)) {
				try {
					dao.commit();
					log.info("Add assertion successfully");
				} catch (SQLException e) {
					log.error("Fail to add assertion");
				}
				;
			} else {
				log.error("Fail to add assertion");
				try {
					dao.rollBack();
				} catch (SQLException e) {
				}
				;
			}
			try {
				dao.setAutoCommit(true);
			} catch (SQLException e) {
				log.error("Set auto-commit failed.", e);
				throw new SORException("Set auto-commit failed.", e);
			}
		}
	}

	public void addDatatypeRoleAssertion(String sub, String predicate,
			String lexical, String lang, String datatype) throws SORException {
		RoleAssertion stat;
		try {
			// The literal is built from the lexical form, the language and an optional datatype; a
			// null datatype URI passes null and no datatype element is created.
			stat = new RoleAssertion(dao.createIndividual(sub), dao
					.createProperty(predicate, Property.DATATYPE_PROPERTY),
					dao
							.createLiteral(lexical, lang, datatype == null ? null
									: dao.createDatatype(datatype)));
		} catch (SQLException e) {
			log.error("Fail to add assertion", e);
			throw new SORException("Fail to add assertion", e);
		}
		// Queued as an add while group mode is on; otherwise applied and committed in its own
		// transaction below.
		if (groupCommitment) {
			groupAssertions.add(stat);
			groupOperations.add(new Boolean(true));
		} else {
			try {
				dao.setAutoCommit(false);
			} catch (SQLException e) {
				log.error("Set auto-commit failed.", e);
				throw new SORException("Set auto-commit failed.", e);
			}
			if (addAssertion(stat)) {
				try {
					dao.commit();
					log.info("Add assertion successfully");
				} catch (SQLException e) {
					log.error("Fail to add assertion");
				}
				;
			} else {
				try {
					dao.rollBack();
					log.error("Fail to add assertion");
				} catch (SQLException e) {
					log.error("Fail to add assertion");
				}
				;
			}
			try {
				dao.setAutoCommit(true);
			} catch (SQLException e) {
				log.error("Set auto-commit failed.", e);
				throw new SORException("Set auto-commit failed.", e);
			}
		}
	}

	public void addObjectRoleAssertion(String sub, String predicate, String obj)
			throws SORException {
		RoleAssertion stat;
		try {
			// Subject and object both become individuals, and the predicate is created as an
			// object property.
			stat = new RoleAssertion(dao.createIndividual(sub), dao
					.createProperty(predicate, Property.OBJECT_PROPERTY),
					dao.createIndividual(obj));
		} catch (SQLException e) {
			log.error("Fail to add assertion", e);
			throw new SORException("Fail to add assertion", e);
		}
		// Queued as an add while group mode is on; otherwise applied and committed in its own
		// transaction below.
		if (groupCommitment) {
			groupAssertions.add(stat);
			groupOperations.add(new Boolean(true));
		} else {
			try {
				dao.setAutoCommit(false);
			} catch (SQLException e) {
				log.error("Set auto-commit failed.", e);
				throw new SORException("Set auto-commit failed.", e);
			}
			if (addAssertion(stat)) {
				try {
					dao.commit();
					log.info("Add assertion successfully");
				} catch (SQLException e) {
					log.error("Fail to add assertion");
				}
				;
			} else {
				try {
					dao.rollBack();
					log.error("Fail to add assertion");
				} catch (SQLException e) {
					log.error("Fail to add assertion");
				}
				;
			}
			try {
				dao.setAutoCommit(true);
			} catch (SQLException e) {
				log.error("Set auto-commit failed.", e);
				throw new SORException("Set auto-commit failed.", e);
			}
		}
	}

	public void deleteTypeofAssertion(String individual, String concept)
			throws SORException {
		Assertion stat;
		try {
			// Resolves the same elements an add would use, so the assertion matches the stored one
			// for deletion.
			stat = new ConceptAssertion(dao.createIndividual(individual), dao
					.createPrimitiveClass(concept));
		} catch (SQLException e) {
			log.error("Fail to delete assertion", e);
			throw new SORException("Fail to delete assertion", e);
		}
		// Queued with false, which marks a delete for commitAssertions.
		if (groupCommitment) {
			groupAssertions.add(stat);
			groupOperations.add(new Boolean(false));
		} else {
			try {
				dao.setAutoCommit(false);
			} catch (SQLException e) {
				log.error("Set auto-commit failed.", e);
				throw new SORException("Set auto-commit failed.", e);
			}
			// The engine's delete result chooses commit or rollback; failures are only logged.
			if (deleteAssertion(stat)) {
				try {
					dao.commit();
					log.info("Delete assertion successfully");
				} catch (SQLException e) {
					log.info("Fail to delete assertion");
				}
				;
			} else {
				try {
					dao.rollBack();
					log.info("Fail to delete assertion");
				} catch (SQLException e) {
					log.info("Fail to delete assertion");
				}
				;
			}
			try {
				dao.setAutoCommit(true);
			} catch (SQLException e) {
				log.error("Set auto-commit failed.", e);
				throw new SORException("Set auto-commit failed.", e);
			}
		}
	}

	public void deleteObjectRoleAssertion(String sub, String predicate,
			String obj) throws SORException {
		RoleAssertion stat;
		try {
			// Built exactly like addObjectRoleAssertion's assertion, so the same triple is
			// removed.
			stat = new RoleAssertion(dao.createIndividual(sub), dao
					.createProperty(predicate, Property.OBJECT_PROPERTY),
					dao.createIndividual(obj));
		} catch (SQLException e) {
			log.error("Fail to delete assertion", e);
			throw new SORException("Fail to delete assertion", e);
		}
		// Queued with false, which marks a delete for commitAssertions.
		if (groupCommitment) {
			groupAssertions.add(stat);
			groupOperations.add(new Boolean(false));
		} else {
			try {
				dao.setAutoCommit(false);
			} catch (SQLException e) {
				log.error("Set auto-commit failed.", e);
				throw new SORException("Set auto-commit failed.", e);
			}
			if (deleteAssertion(stat)) {
				try {
					dao.commit();
					log.error("Delete assertion successfully");
				} catch (SQLException e) {
					log.error("Fail to delete assertion");
				}
				;
			} else {
				try {
					dao.rollBack();
					log.error("Fail to delete assertion");
				} catch (SQLException e) {
					log.error("Fail to delete assertion");
				}
				;
			}
			try {
				dao.setAutoCommit(true);
			} catch (SQLException e) {
				log.error("Set auto-commit failed.", e);
				throw new SORException("Set auto-commit failed.", e);
			}
		}
	}

	public void deleteDatatypeRoleAssertion(String sub, String predicate,
			String lexical, String lang, String datatype) throws SORException {
		RoleAssertion stat;
		try {
			// The literal is rebuilt from the same three parts as on add, with no datatype element
			// when datatype is null.
			stat = new RoleAssertion(dao.createIndividual(sub), dao
					.createProperty(predicate, Property.DATATYPE_PROPERTY),
					dao
							.createLiteral(lexical, lang, datatype == null ? null
									: dao.createDatatype(datatype)));
		} catch (SQLException e) {
			log.error("Fail to delete assertion", e);
			throw new SORException("Fail to delete assertion", e);
		}
		// Queued with false, which marks a delete for commitAssertions.
		if (groupCommitment) {
			groupAssertions.add(stat);
			groupOperations.add(new Boolean(false));
		} else {
			try {
				dao.setAutoCommit(false);
			} catch (SQLException e) {
				log.error("Set auto-commit failed.", e);
				throw new SORException("Set auto-commit failed.", e);
			}
			if (deleteAssertion(stat)) {
				try {
					dao.commit();
					log.info("Delete assertion successfully");
				} catch (SQLException e) {
					log.error("Fail to delete assertion");
				}
				;
			} else {
				try {
					dao.rollBack();
					log.error("Fail to delete assertion");
				} catch (SQLException e) {
					log.error("Fail to delete assertion");
				}
				;
			}
			try {
				dao.setAutoCommit(true);
			} catch (SQLException e) {
				log.error("Set auto-commit failed.", e);
				throw new SORException("Set auto-commit failed.", e);
			}
		}
	}

	/**
	 * Starts a fresh group: anything queued earlier but not yet applied by commitAssertions is
	 * discarded.
	 */
	public void setGroupCommitment() {
		groupCommitment = true;
		groupAssertions.clear();
		groupOperations.clear();
	}

	public void deleteOntology(String uri) throws SORException {
		dao.deleteOntology(uri);
	}

	public boolean addOWLClass(String classuri, String ontologyuri)
			throws SORException {
		try {
			try {
				// Only checks URI syntax through java.net.URI; the parsed object is not kept.
				new URI(classuri);
			} catch (URISyntaxException e) {
				throw new SORException(new StringBuffer("invalid URI: ").append(
						classuri).append(" ,please correct it.").toString(), e);
			}
			try {
				new URI(ontologyuri);
			} catch (URISyntaxException e) {
				throw new SORException(new StringBuffer("invalid URI: ").append(
						ontologyuri).append(" ,please correct it.").toString(),
						e);
			}
			// Returns false, without writing anything, if the class is already stored.
			if (dao.checkPrimitiveClass(classuri) != null) {
				log.warn(new StringBuffer("the class ").append(classuri)
						.append(" exists in the ontology store already.")
						.toString());
				return false;
			}
			// Returns false if the target ontology is not stored yet.
			if (dao.checkOntology(ontologyuri) == null) {
				log
						.warn(new StringBuffer("the ontology ").append(
								ontologyuri).append(
								" does not exist in the ontology store already.")
								.toString());
				return false;
			}
			// Making this ontology current before createPrimitiveClass is what attaches the new
			// class to it.
			dao.setCurrentOntology(dao.checkOntology(ontologyuri));
			dao.createPrimitiveClass(classuri);
			return true;
		} catch (SQLException e) {
			throw new SORException("encountered DB errors.", e);
		}
	}

	/**
	 * Adds a direct subclass edge and then three closure inserts. Example: with A under B and C
	 * under D already stored, adding B under C inserts B-C, then A-C, then B-D, then A-D. Each
	 * insert skips pairs that already exist.
	 */
	public boolean addClassSubsumption(String subclass, String superclass)
			throws SORException {
		try {
			AtomicConcept child = dao.checkPrimitiveClass(subclass);
			AtomicConcept parent = dao.checkPrimitiveClass(superclass);
			if (child == null) {
				log.warn(new StringBuffer("the class ").append(subclass).append(
						"does not exist in the ontology store, please add it firstly.")
						.toString());
				return false;
			}
			if (parent == null) {
				log.warn(new StringBuffer("the class ").append(superclass)
						.append(
								"does not exist in the ontology store, please add it firstly.")
						.toString());
				return false;
			}
			// The ids of child and parent are written into the SQL below, not bound as parameters.
			dao.addSubClassOf(child, parent, 0);
			String sql;
			// Every table name below is its base name with this store id appended.
			int storeID = dao.getDefaultOntologyStore();
			// every subclass of the child becomes a subclass of the parent
			sql = new StringBuffer("insert into ").append(
					"subclassof").append(storeID).append(
					" (select ct.").append("subid")
					.append(", ").append(parent.getID()).append(" , ").append(
							1).append(" from ( select ")
					.append("subid").append(" from ")
					.append("subclassof").append(storeID)
					.append(" where ").append(
							"superid").append("=").append(
							child.getID()).append(") as ct where not exists ( select * from ")
					.append("subclassof").append(storeID)
					.append(" where ").append("subid")
					.append("=ct.")
					.append("subid").append(" and ")
					.append("superid").append("=")
					.append(parent.getID()).append(" ))").toString();
			dao.executeUpdate(sql);
			// the child becomes a subclass of every superclass of the parent
			sql = new StringBuffer("insert into ").append(
					"subclassof").append(storeID).append(
					" (select ").append(child.getID()).append(", ct.").append(
					"superid").append(" , ").append(
					1).append(" from ( select ").append(
					"superid").append(" from ").append(
					"subclassof").append(storeID).append(
					" where ").append("subid").append(
					"=").append(parent.getID()).append(") as ct where not exists ( select * from ")
					.append("subclassof").append(storeID)
					.append(" where ").append("superid")
					.append("=ct.").append("superid")
					.append(" and ").append("subid")
					.append("=").append(child.getID()).append(" ))").toString();
			// The third insert runs after the first two, and its subqueries read only rows whose
			// superid is the child or whose subid is the parent. The B-C edge from
			// dao.addSubClassOf comes back as a superid of the parent, so this pass also writes
			// A-C and B-D; the not-exists guard skips them because the first two inserts already
			// stored them.
			dao.executeUpdate(sql);
			// every subclass of the child becomes a subclass of every superclass of the parent
			sql = new StringBuffer("insert into ").append("subclassof")
					.append(storeID).append(" (select cs.").append("subid")
					.append(", ps.").append("superid").append(" , ").append(1)
					.append(" from ( select ").append("subid").append(" from ")
					.append("subclassof").append(storeID).append(" where ")
					.append("superid").append("=").append(child.getID())
					.append(") as cs, ( select ").append("superid")
					.append(" from ").append("subclassof").append(storeID)
					.append(" where ").append("subid").append("=")
					.append(parent.getID())
					.append(") as ps where not exists ( select * from ")
					.append("subclassof").append(storeID).append(" where ")
					.append("subid").append("=cs.").append("subid")
					.append(" and ").append("superid").append("=ps.")
					.append("superid").append(" ))").toString();
			dao.executeUpdate(sql);
			return true;
		} catch (SQLException e) {
			throw new SORException("encountered DB errors.", e);
		}
	};

	/**
	 * Returns the URIs of classes that are not a proper subclass of any class. A null or empty
	 * name searches every ontology.
	 */
	public List getRootClassOfOntology(String name) throws SORException {
		try {
			CreatableTable tablePrimitiveClass = dao
					.getTableByName("primitiveclass");
			CreatableTable tableSubClassOf = dao
					.getTableByName("subclassof");
			SelectStatementBasic s = new SelectStatementBasic();
			s.addFrom(tablePrimitiveClass);
			s.addResult(tablePrimitiveClass
					.getColumn("uri"));

			// classes that are a proper subclass of some other class
			SelectStatementBasic s1 = new SelectStatementBasic();
			// Rows where subid equals superid are excluded, so a class whose only row is a
			// self-edge still counts as a root.
			s1.addFrom(tableSubClassOf);
			s1.addResult(tableSubClassOf
					.getColumn("subid"));
			s1
					.addWhere(new SQLExpressionBinary(
							SQLExpressionBinary.NOT_EQUAL,
							tableSubClassOf
									.getColumn("subid"),
							tableSubClassOf
									.getColumn("superid")));

			s
					.addWhere(new SQLExpressionUnary(
							SQLExpressionUnary.NOT,
							new SQLExpressionIn(
									tablePrimitiveClass
											.getColumn("id"),
									s1)));

			// An unknown ontology name is not an error: id 0 is used as the filter instead.
			if (name != null && name.length() > 0) {
				Ontology ontology = dao.checkOntology(name);
				int ontologyID = (ontology == null ? 0
						: ontology.getID());
				s
						.addWhere(new SQLExpressionBinary(
								SQLExpressionBinary.EQUAL,
								tablePrimitiveClass
										.getColumn("ontologyid"),
								new SQLExpressionConstant(
										ontologyID)));
			}
			ArrayList result = new ArrayList();
			ResultSet rs = dao.executeQuery(s);
			while (rs.next()) {
				result.add(rs.getString(1));
			}
			return result;
		} catch (SQLException e) {
			throw new SORException("encountered DB errors.", e);
		}
	}

	/**
	 * Returns null, rather than throwing, for an empty URI, for an unknown class, or when no
	 * ontology row matches.
	 */
	public String getOntologyURIOfPrimitiveClass(String uri)
			throws SORException {
		if (uri == null || uri.length() <= 0) {
			log.warn(new StringBuffer("invalid class uri: ").append(uri)
					.toString());
			return null;
		}
		try {
			AtomicConcept c = dao.checkPrimitiveClass(uri);
			if (c == null) {
				log.warn(new StringBuffer("no such a class in the ontology store: ")
						.append(uri).toString());
				return null;
			}
			SelectStatementBasic s = new SelectStatementBasic();
			CreatableTable tablePrimitiveClass = dao
					.getTableByName("primitiveclass");
			CreatableTable tableOntology = dao
					.getTableByName("ontology");
			s.addFrom(tablePrimitiveClass);
			s.addFrom(tableOntology);
			s.addResult(tableOntology.getColumn("uri"));
			s
					.addWhere(new SQLExpressionBinary(
							SQLExpressionBinary.EQUAL,
							tablePrimitiveClass
									.getColumn("id"),
							new SQLExpressionConstant(
									c.getID())));
			// Joins the class row to its ontology row through ontologyid.
			s
					.addWhere(new SQLExpressionBinary(
							SQLExpressionBinary.EQUAL,
							tablePrimitiveClass
									.getColumn("ontologyid"),
							tableOntology.getColumn("id")));
			ResultSet rs = dao.executeQuery(s);
			if (rs.next()) {
				String ontologyURI = rs.getString(1);
				rs.close();
				return ontologyURI;
			} else {
				rs.close();
				return null;
			}
		} catch (SQLException e) {
			throw new SORException("encountered DB errors.", e);
		}
	}

	public void deleteIndividual(String uri) throws SORException {
		// The store id is read once and reused for every table name in this method.
		int kb = dao.getDefaultOntologyStore();
		try {
			Individual individual = dao.checkIndividual(uri);
			if (individual == null) {
				log.info(new StringBuffer("no such indvidual: ").append(uri)
						.toString());
				return;
			}
			// check whether the individual takes part in object role
			// assertions or same-individual assertions
			String sql = new StringBuffer(" select ").append(
					"id").append(" as pid from ").append(
					"relationshipind").append(
					kb).append(" as r, ").append("property")
					.append(kb).append(" as p where (r.").append(
							"subjectid").append("=")
					.append(individual.getID()).append(" or r.").append(
							"objectid").append("=")
					.append(individual.getID()).append(") and ").append(
							SQLUtils.getModExpression("p."
									+ "type", String
									.valueOf(2))).append(" >= ").append(
							1).append(" and p.")
					.append("id").append("=r.").append(
							"predicateid")
					.append(" union select ").append(
							"individualid1")
					.append(" as pid from ").append(
							"sameindividual").append(
							kb).append(" where ").append(
							"individualid1")
					.append("=").append(individual.getID()).append(" or ")
					.append("individualid2")
					.append("=").append(individual.getID()).toString();


			ResultSet rs = dao.executeQuery(sql);
			// The per-assertion path is taken only when the query above returns no row; any match
			// sends control to the bulk delete in the else branch.
			if (!rs.next()) {
				// delete all the origin role and type assertion to the
				// individual
				setGroupCommitment();
				sql = new StringBuffer("select p.")
						.append("uri")
						.append(", i.")
						.append("uri")
						.append(" from ")
						.append("relationshipind")
						.append(kb)
						.append(" as r, ")
						.append("property")
						.append(kb)
						.append(" as p, ")
						.append("individual")
						.append(kb)
						.append(" as i where ")
						.append(
								"subjectid")
						.append("=").append(individual.getID()).append(
								" and ").append("inferred")
						.append("=0 and p.").append("id")
						.append("=r.").append(
								"predicateid")
						.append(" and i.").append("id")
						.append("=r.").append(
								"objectid")
						.toString();
				rs = dao.executeQuery(sql);
				while (rs.next()) {
					// The individual is the subject here, so the predicate and object URIs come
					// from columns 1 and 2.
					deleteObjectRoleAssertion(uri, rs.getString(1), rs
							.getString(2));
				}

				sql = new StringBuffer("select p.")
						.append("uri")
						.append(", i.")
						.append("uri")
						.append(" from ")
						.append("relationshipind")
						.append(kb)
						.append(" as r, ")
						.append("property")
						.append(kb)
						.append(" as p, ")
						.append("individual")
						.append(kb)
						.append(" as i where ")
						.append(
								"objectid")
						.append("=").append(individual.getID()).append(
								" and ").append("inferred")
						.append("=0 and p.").append("id")
						.append("=r.").append(
								"predicateid")
						.append(" and i.").append("id")
						.append("=r.").append(
								"subjectid")
						.toString();
				rs = dao.executeQuery(sql);
				while (rs.next()) {
					// Here the individual is the object, so column 2 holds the subject URI and
					// column 1 the predicate.
					deleteObjectRoleAssertion(rs.getString(2), rs.getString(1),
							uri);
				}
				// distinct avoids queuing the same type deletion twice when several original rows
				// name the same class.
				sql = new StringBuffer(
						"select distinct c.")
						.append("uri")
						.append(" from ")
						.append("typeof")
						.append(kb)
						.append(" as t, ")
						.append("primitiveclass")
						.append(kb)
						.append(" as c where ")
						.append(
								"t."
										+ "individualid")
						.append("=").append(individual.getID()).append(
								" and ").append("inferred")
						.append("=0 ").append("and ").append("t.").append(
								"classid").append(
								"=").append("c.").append(
								"id").toString();
				rs = dao.executeQuery(sql);
				while (rs.next()) {
					deleteTypeofAssertion(uri, rs.getString(1));
				}
				// Applies the queued deletes without committing, so they share a transaction with
				// the raw deletes that follow.
				commitAssertions(true, false);
				// The raw deletes remove every remaining row for the individual, inferred or not,
				// in each table that refers to it, ending with the individual row itself.
				dao.setAutoCommit(false);
				dao
						.executeUpdate(new StringBuffer("delete from ")
								.append(
										"relationshipind")
								.append(kb).append(" where ").append(
										"subjectid")
								.append("=").append(individual.getID()).append(
										" or ").append(
										"objectid")
								.append("=").append(individual.getID())
								.toString());
				dao
						.executeUpdate(new StringBuffer("delete from ")
								.append("relationshiplit")
								.append(kb).append(" where ").append(
										"subjectid").append(
										"=").append(individual.getID()).toString());
				dao.executeUpdate(new StringBuffer("delete from ").append(
						"typeof").append(kb)
						.append(" where ").append(
								"individualid")
						.append("=").append(individual.getID()).toString());
				dao
						.executeUpdate(new StringBuffer("delete from ")
								.append(
										"differentindividual")
								.append(kb).append(" where ").append(
										"individualid1")
								.append("=").append(individual.getID()).append(
										" or ").append(
										"individualid2")
								.append("=").append(individual.getID())
								.toString());
				dao.executeUpdate(new StringBuffer("delete from ").append(
						"utility").append(kb)
						.append(" where ").append(
								"subjectid")
						.append("=").append(individual.getID()).append(" or ")
						.append("objectid").append("=")
						.append(individual.getID()).toString());
				dao.executeUpdate(new StringBuffer("delete from ").append(
						"individual").append(kb).append(
						" where ").append("id").append(
						"=").append(individual.getID()).toString());
				dao.setAutoCommit(true);
				dao.setNotSummary();
			} else {
				// The individual's rows are removed by id. All inferred statements are then
				// dropped and ABox inference runs again, since conclusions may have rested on the
				// deleted rows.
				dao.deleteIndividualByID(individual.getID());
				dao.deleteInferredStatements();
				engine.doABoxInference();
			}
		} catch (SQLException e) {
			throw new SORException("encountered DB errors.", e);
		}
	}

	/**
	 * Removes only the individual's rows, with no inference pass; unlike deleteIndividual,
	 * existing inferred statements stay until inference is rerun.
	 */
	public void deleteIndividualforSubInference(String uri)
			throws SORException {
		try {
			Individual individual = dao.checkIndividual(uri);
			if (individual == null) {
				log.info(new StringBuffer("No such indvidual: ").append(uri)
						.toString());
				return;
			}

			dao.deleteIndividualByID(individual.getID());

		} catch (SQLException e) {
			throw new SORException("encountered DB errors.", e);
		}
	}

	public boolean isSummary() {
		return dao.isSummary();
	}

	public void buildSummaryGraph(boolean ignoreHistory) throws SORException {
		try {
			dao.buildSummaryGraph(ignoreHistory);
		} catch (SQLException e) {
			throw new SORException("encountered DB errors.", e);
		}
	}

	/**
	 * Two phases: first every zip entry is registered with a single parser, then each document is
	 * parsed, stored as non-ABox and committed, so TBox and ABox inference run once per document.
	 */
	public void importOntologies(ZipInputStream zipInputStream)
			throws IOException, SORException {
		// The wrapper keeps a parser that closes its input from ending the zip stream while later
		// entries are still unread.
		NoCloseZipInputStream noCloseZipInputStream = new NoCloseZipInputStream(
				zipInputStream);
		zipInputStream = null;
		OWLParser owlParser = new OWLParserImpl();
		List owlDocumentList = new ArrayList();
		Iterator owlDocumentIterator = null;
		OWLDocument owlDocument;
		// read all the OWLDocuments in the zipInputStream and parse them by the
		// OWLParser
		while (noCloseZipInputStream.getNextEntry() != null) {
			// Each document reads from the wrapper while the zip is positioned at the current
			// entry.
			owlDocument = new OWLDocumentImpl(noCloseZipInputStream);
			owlDocumentList.add(owlDocument);
			owlParser.addOWLDocument(owlDocument);
		}
		// The real zip stream is closed only after every entry has been visited.
		noCloseZipInputStream.zipInputStream.close();
		OWLOntology owlOntology;
		owlDocumentIterator = owlDocumentList.iterator();
		while (owlDocumentIterator.hasNext()) {
			owlDocument = (OWLDocument) owlDocumentIterator.next();
			owlOntology = owlParser.parseOWLDocument(owlDocument);
			// import for each ontology
			addEODMModel(owlOntology, false);
			commit();
		}
		owlDocumentList = null;
		// Clears the documents registered with the parser once all ontologies are stored.
		owlParser.clear();
	}

	public void exportOntologies(ZipOutputStream zipOutputStream)
			throws IOException, SORException {
		// Export is done entirely by the DAO, which writes to the given zip stream.
		dao.exportOntology(zipOutputStream);
	}

	/**
	 * Wraps a ZipInputStream so that parsers closing the stream do not close
	 * the underlying zip stream.
	 */
	class NoCloseZipInputStream extends InputStream {
		/**
		 * Public so that importOntologies can close the wrapped stream directly once all entries
		 * are read.
		 */
		public ZipInputStream zipInputStream = null;

		public NoCloseZipInputStream(ZipInputStream zipInputStream) {
			this.zipInputStream = zipInputStream;
		}

		public int available() throws IOException {
			return zipInputStream.available();
		}

		/**
		 * Does nothing on purpose, so closing one entry's reader leaves the zip stream open for
		 * the next entry.
		 */
		public void close() throws IOException {

		}

		public synchronized void mark(int readlimit) {
			zipInputStream.mark(readlimit);
		}

		public boolean markSupported() {
			return zipInputStream.markSupported();
		}

		public int read() throws IOException {
			return zipInputStream.read();
		}

		public int read(byte[] b, int off, int len) throws IOException {
			return zipInputStream.read(b, off, len);
		}

		public int read(byte[] b) throws IOException {
			return zipInputStream.read(b);
		}

		public synchronized void reset() throws IOException {
			zipInputStream.reset();
		}

		public long skip(long n) throws IOException {
			return zipInputStream.skip(n);
		}

		/**
		 * Advances the wrapped stream to its next entry; the null it returns after the last entry
		 * ends the import loop.
		 */
		public ZipEntry getNextEntry() throws IOException {
			return zipInputStream.getNextEntry();
		}
	}

}
