/*
 * Stores OWL axioms and assertions in a knowledge base by forwarding each one to a DAO. Every
 * write follows the same shape: call the DAO, and on SQLException log the message and rethrow it
 * wrapped in SORException with the same text. Equivalences become a pair of mutual sub-class or
 * sub-property records. Same-individual and different-individual facts are written in both
 * directions. Any pair whose two sides share an ID is skipped with no write. Lookup methods return
 * the DAO's answer, and their failures are wrapped without logging.
 */
package com.ibm.iodt.sor.translator;

import com.ibm.iodt.sor.db.DAO;
import com.ibm.iodt.sor.element.AtomicConcept;
import com.ibm.iodt.sor.element.Concept;
import com.ibm.iodt.sor.element.ConceptAssertion;
import com.ibm.iodt.sor.element.DataRange;
import com.ibm.iodt.sor.element.Datatype;
import com.ibm.iodt.sor.element.Entity;
import com.ibm.iodt.sor.element.Individual;
import com.ibm.iodt.sor.element.Literal;
import com.ibm.iodt.sor.element.Ontology;
import com.ibm.iodt.sor.element.Property;
import com.ibm.iodt.sor.element.RoleAssertion;
import com.ibm.iodt.sor.element.UtilityPropAssertion;
import com.ibm.iodt.sor.utils.SORException;
import com.ibm.iodt.sor.utils.SORRuntimeException;

import java.sql.SQLException;

import org.apache.log4j.Logger;

public class DBClient implements OWLClient{
	/**
	 * A single logger shared by all instances.
	 */
	private static Logger log = Logger.getLogger(DBClient.class);
	/**
	 * Set once by a constructor; every method routes its database work through it.
	 */
	private DAO dao;
	/**
	 * Create an OWL client with given knowledge base name.
	 * 
	 * @throws SORException
	 */
	public DBClient(String kbName) throws SORException {
		// Any SORException raised while obtaining the DAO for the name propagates out of the
		// constructor.
		this(DAO.getInstance(kbName));
	}
	/**
	 * Create an OWL client with given DAO structure.
	 */
	public DBClient(DAO dao){
	
		this.dao = dao;
	}
	
	/**
	 * Equal IDs write nothing. Otherwise, for c1 with ID 5 and c2 with ID 9, two sub-class records
	 * are stored: 5 under 9, then 9 under 5.
	 */
	public void dealwithEquivalentConcepts(Concept c1, Concept c2) throws SORException {
		if(c1.getID()==c2.getID()){
			
		}else {
			// 0: original (non-inferred) record
			dealwithSubClassOf (c1, c2, 0);
			dealwithSubClassOf (c2, c1, 0);
		}
		
	}

	public void dealwithDisjointConcepts(Concept c1, Concept c2)
			throws SORException {
		try {
			// Stored once, in the argument order given; unlike equivalence, no reversed pair is
			// written here.
			this.dao.addDisjointClass(c1, c2);
		} catch (SQLException e) {
			log.error("Encounting database error when adding disjoint class " + c1.getID() + " " + c2.getID() + ".", e);
			throw new SORException("Encounting database error when adding disjoint class " + c1.getID() + " " + c2.getID() + ".", e);
		}
		
	}

	
	/**
	 * inferenceStatus goes to the DAO unchanged; the equivalence handlers in this class pass 0.
	 */
	public void dealwithSubClassOf(Concept subConcept, Concept superConcept, int inferenceStatus) throws SORException{
		try {
			this.dao.addSubClassOf(subConcept, superConcept, inferenceStatus);
		} catch (SQLException e) {
			log.error("Encounting database error when adding sub class of " + subConcept.getID() + " " + superConcept.getID() + ".", e);
			throw new SORException("Encounting database error when adding sub class of " + subConcept.getID() + " " + superConcept.getID() + ".", e);
		}
		
	}
	
	/**
	 * Same pattern as dealwithSubClassOf, for properties. dealwithEquivalentProperties calls it
	 * twice with the arguments swapped.
	 */
	public void dealwithSubPropertyOf(Property subProperty, Property superProperty, int inferenceStatus) throws SORException{
		try {
			this.dao.addSubPropertyOf(subProperty, superProperty, inferenceStatus);
		} catch (SQLException e) {
			log.error("Encounting database error when adding sub property of " + subProperty.getID() + " " + superProperty.getID() + ".", e);
			throw new SORException("Encounting database error when adding sub property of " + subProperty.getID() + " " + superProperty.getID() + ".", e);
		}
	}
	
	public void dealwithPropertyDomain(Property prop, Concept domain) throws SORException {
		try {
			this.dao.addPropertyDomain(prop, domain);
		} catch (SQLException e) {
			log.error("Encounting database error when adding domain property " + prop.getID() + " class " + domain.getID() + ".", e);
			throw new SORException("Encounting database error when adding domain property " + prop.getID() + " class " + domain.getID() + ".", e);
		}
		
	}

	/**
	 * Concept ranges go through this overload; datatype and data-range ranges use
	 * dealWithDatatypePropertyRange, which calls the matching addPropertyRange overload.
	 */
	public void dealwithPropertyRange(Property prop, Concept range) throws SORException {
		try {
			this.dao.addPropertyRange(prop, range);
		} catch (SQLException e) {
			log.error("Encounting database error when adding range property " + prop.getID() + " class " + range.getID() + ".", e);
			throw new SORException("Encounting database error when adding range property " + prop.getID() + " class " + range.getID() + ".", e);
		}
	}
	public void dealwithInverseProperties(Property prop, Property inverse)
			throws SORException {
		try {
			// The inverse relation is recorded only in the given order.
			this.dao.addInverseProperty(prop, inverse);
		} catch (SQLException e) {
			log.error("Encounting database error when adding inverse property " + prop.getID() + " " + inverse.getID() + ".", e);
			throw new SORException("Encounting database error when adding inverse property " + prop.getID() + " " + inverse.getID() + ".", e);
		}
	}

	public void dealwithInstanceOf(ConceptAssertion ca) throws SORException {
		try {
			this.dao.addInstanceOf(ca.getIndividual(), ca.getConcept(),false);
		} catch (SQLException e) {
			// Unlike the other messages, this one names the individual by its URI rather than its
			// ID.
			log.error("Encounting database error when adding instance of " + ca.getIndividual().getURI() + " " + ca.getConcept().getID() + ".", e);
			throw new SORException("Encounting database error when adding instance of " + ca.getIndividual().getURI() + " " + ca.getConcept().getID() + ".", e);
		}
	}

	public void dealwithRelationshipAssertion(RoleAssertion ra)
			throws SORException {
		try {
			// The object's runtime type picks the DAO overload for individual or literal objects.
			if(ra.getObject() instanceof Individual){
				this.dao.addRelationship(ra.getSubject(), ra.getProperty(), (Individual)ra.getObject(),false);
			}
			else if (ra.getObject() instanceof Literal){
				this.dao.addRelationship(ra.getSubject(), ra.getProperty(), (Literal)ra.getObject(),false);
			}else{
				// This unchecked exception is not caught by the SQLException handler below, so it
				// leaves the method without being logged.
				throw new SORRuntimeException("Unexpected object type in role assertion.");
			}
		} catch (SQLException e) {
			log.error("Encounting database error when adding relationship " + ra.getSubject().getURI() + " " + ra.getProperty().getID() + " " + ra.getObject().getID() + ".", e);
			throw new SORException("Encounting database error when adding relationship " + ra.getSubject().getURI() + " " + ra.getProperty().getID() + " " + ra.getObject().getID() + ".", e);
		}
	}

	/**
	 * Has an empty body: no DAO call is made, unlike defineProperty.
	 */
	public void defineConcept(AtomicConcept c) {
		// Ignore
	}

	public void defineProperty(Property p) throws SORException {
		try {
			// Only the property's URI and type reach the DAO; the Property object itself is not
			// passed.
			this.dao.createProperty(p.getURI(), p.getType());
		} catch (SQLException e) {
			log.error("Encounting database error when defining property " + p.getID() + ".", e);
			throw new SORException("Encounting database error when defining property " + p.getID() + ".", e);
		}
	}

	public void clearKB() throws SORException {
		try {
			this.dao.clearAllTables();
		} catch (SQLException e) {
			log.error("Encounting database error when clearing kb.", e);
			throw new SORException("Encounting database error when clearing kb.", e);
		}
		
	}
	/**
	 * Mirrors dealwithEquivalentConcepts: equal IDs write nothing, and distinct properties get two
	 * mutual sub-property records.
	 */
	public void dealwithEquivalentProperties(Property p1, Property p2) throws SORException {
		if(p1.getID()==p2.getID()){
			
		}
		else{
			// 0: original (non-inferred) record
			dealwithSubPropertyOf(p1, p2, 0); 
			dealwithSubPropertyOf(p2, p1, 0);
		}
		
	}
	public void dealwithSameIndividual(Individual i1, Individual i2) throws SORException {
		if(i1.getID()==i2.getID()){
			
		}else{
			try {
				// Both orderings are written so a lookup from either individual finds the other.
				// The second insert runs only if the first returns without an exception.
				this.dao.addSameIndividual(i1, i2,false);
				this.dao.addSameIndividual(i2, i1,false);
			} catch (SQLException e) {
				log.error("Encounting database error when add same as " + i1.getID() + " and " +  i2.getID() + ".", e);
				throw new SORException("Encounting database error when add same as " + i1.getID() + " and " +  i2.getID() + ".", e);
			}
		}
	}
	public void dealwithDifferentIndividual(Individual i1, Individual i2) throws SORException {
		if(i1.getID()==i2.getID()){
			
		}else{
			try {
				// Stored symmetrically for the same reason as dealwithSameIndividual.
				this.dao.addDifferentIndividual(i1, i2,false);
				this.dao.addDifferentIndividual(i2, i1,false);
			} catch (SQLException e) {
				log.error("Encounting database error when add different individuals " + i1.getID() + " and " +  i2.getID() + ".", e);
				throw new SORException("Encounting database error when add different individuals " + i1.getID() + " and " +  i2.getID() + ".", e);
			}
		}
	}
	public void dealWithUtilityPropAssertion(UtilityPropAssertion upa)
			throws SORException {
		// Subject, property and object are read once and used both for the DAO call and for the
		// error message.
		Entity subject=upa.getSubject();
		Property property=upa.getProperty();
		Entity object=upa.getObject();
		
		try {
			this.dao.addUtilityPropAssertion(subject, property, object);
		} catch (SQLException e) {
			log.error("Encounting database error when adding utility property assertion[ " + subject.getID() + " , " + property.getID() + " , " +  object.getID() + "].", e);
			throw new SORException("Encounting database error when adding utility property assertion[ " + subject.getID() + " , " + property.getID() + " , " +  object.getID() + "].", e);
		}
	}
	public void dealWithDatatypePropertyRange(Property prop, Datatype datatype)
			throws SORException {
		try {
			this.dao.addPropertyRange(prop, datatype);
		} catch (SQLException e) {
			log.error("Encounting database error when adding range property " + prop.getID() + " datatype "+datatype.getID()+".", e);
			throw new SORException("Encounting database error when adding range property " + prop.getID() + " datatype "+datatype.getID()+".", e);
		}
		
	}
	public void dealWithDatatypePropertyRange(Property prop, DataRange dataRange)
			throws SORException {
		try {
			if(prop==null||dataRange==null){
				System.out.println();
			}
			this.dao.addPropertyRange(prop, dataRange);
		} catch (SQLException e) {
			log.error("Encounting database error when adding range property " + prop.getID() + " datarange "+ dataRange.getID() + ".", e);
			throw new SORException("Encounting database error when adding range property " + prop.getID() + " datarange "+ dataRange.getID() + ".", e);
		}
		
	}
	public Entity findResourceByURI(String uri) throws SORException {
		try {
			// Every match comes back as an array: an empty array gives null, and when there are
			// several matches only the first element is returned.
			Entity[] ee = this.dao.checkTermByURI(uri);
			if(ee.length == 0) {
				return null;
			}
			return ee[0];
		} catch (SQLException e) {
			throw new SORException("Encounting database error.", e);
		}
	}
	public Ontology findOntologyByURI(String uri) throws SORException {
		try {
			// The DAO result is passed through unchanged; as with findResourceByURI, a database
			// failure is wrapped without being logged.
			return this.dao.checkOntology(uri);
		} catch (SQLException e) {
			throw new SORException("Encounting database error.", e);
		}
	}
}
