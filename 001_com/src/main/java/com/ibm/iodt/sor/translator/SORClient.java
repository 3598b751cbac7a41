/*
 * Fans knowledge-base updates out to two OWLClient targets: a TBox inference engine obtained from
 * Config and a DBClient bound to one knowledge base. Schema-level calls such as subclass,
 * subproperty, equivalence, domain, range and individual identity go to the engine first and then
 * to the database client. Instance assertions, utility property assertions and datatype ranges go
 * only to the database client. Because the engine is called first, a SORException from it ends the
 * call before the database client sees it. URI lookups are answered by the DBClient alone.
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
import com.ibm.iodt.sor.element.Property;
import com.ibm.iodt.sor.element.RoleAssertion;
import com.ibm.iodt.sor.element.UtilityPropAssertion;
import com.ibm.iodt.sor.utils.Config;
import com.ibm.iodt.sor.utils.SORException;

/**
 * This class represents the repository on the client side. You can perform
 * updates to a KB through this; each update is passed to the TBox inference
 * engine and to the database client.
 */
public class SORClient implements OWLClient {

	/**
	 * Inference engine chosen by Config; it receives only the calls that are forwarded to both
	 * targets.
	 */
	private OWLClient tclient;
	/**
	 * Database-side client; it receives every update and serves the URI lookups.
	 */
	private DBClient aclient;
	
	
	/**
	 * Both constructors get the engine the same way and differ only in how the DBClient is built,
	 * from a knowledge base name or from an existing DAO.
	 */
	public SORClient (String kbName) throws SORException {
	
		tclient = Config.getTBoxInferenceEngine();
		aclient = new DBClient(kbName);
	}
	public SORClient (DAO dao) {
		tclient = Config.getTBoxInferenceEngine();
		aclient = new DBClient(dao);
	}
	

	public void dealwithEquivalentConcepts(Concept concept1,
	        Concept concept2)  throws SORException {
		// Order matters: if the engine rejects the axiom with SORException, the database is not
		// updated for it.
		tclient.dealwithEquivalentConcepts(concept1, concept2);
		aclient.dealwithEquivalentConcepts(concept1, concept2);
	}

	public void dealwithDisjointConcepts(Concept concept1,
	        Concept concept2) throws SORException {
		tclient.dealwithDisjointConcepts(concept1, concept2);
		aclient.dealwithDisjointConcepts(concept1, concept2);
	}

	public void dealwithSubClassOf(Concept subconcept,
	        Concept superconcept, int src) throws SORException {
		tclient.dealwithSubClassOf(subconcept, superconcept, src);
		aclient.dealwithSubClassOf(subconcept, superconcept, src);
	}

	public void dealwithSubPropertyOf(Property subprop, Property superprop,
			int src) throws SORException {
		tclient.dealwithSubPropertyOf(subprop, superprop,src);
		aclient.dealwithSubPropertyOf(subprop, superprop,src);
	}

	public void dealwithPropertyDomain(Property prop, Concept concept)
			throws SORException {
		tclient.dealwithPropertyDomain(prop, concept);
		aclient.dealwithPropertyDomain(prop, concept);
	}

	public void dealwithPropertyRange(Property prop, Concept concept)
			throws SORException {
		tclient.dealwithPropertyRange(prop, concept);
		aclient.dealwithPropertyRange(prop, concept);
	}
	
	public void dealwithInverseProperties(Property property1, Property property2)
        throws SORException {
		tclient.dealwithInverseProperties(property1, property2);
		aclient.dealwithInverseProperties(property1, property2);
	}

	/**
	 * Instance assertions bypass the inference engine and go straight to the database client.
	 */
	public void dealwithInstanceOf(ConceptAssertion ca)
			throws SORException {
		aclient.dealwithInstanceOf(ca);
	}

	public void dealwithRelationshipAssertion(RoleAssertion ta)
			throws SORException {
		aclient.dealwithRelationshipAssertion(ta);
	}

	public void defineConcept(AtomicConcept concept) throws SORException {
		tclient.defineConcept(concept);
		aclient.defineConcept(concept);
	}

	public void defineProperty(Property property) throws SORException {
		tclient.defineProperty(property);
		aclient.defineProperty(property);
	}

	/**
	 * The engine is cleared first and then the database; a failure in the engine leaves the
	 * database contents in place.
	 */
	public void clearKB() throws SORException {
		tclient.clearKB();
		aclient.clearKB();
	}

	public void dealwithEquivalentProperties(Property prop1, Property prop2)
			throws SORException {
		tclient.dealwithEquivalentProperties(prop1, prop2);
		aclient.dealwithEquivalentProperties(prop1, prop2);
	}
	public void dealwithSameIndividual(Individual individual1, Individual individual2)
	throws SORException {
		tclient.dealwithSameIndividual(individual1, individual2);
		aclient.dealwithSameIndividual(individual1, individual2);
	}
	
	public void dealwithDifferentIndividual(Individual individual1, Individual individual2)
	throws SORException {
		tclient.dealwithDifferentIndividual(individual1, individual2);
		aclient.dealwithDifferentIndividual(individual1, individual2);
	}
	
	public void dealWithUtilityPropAssertion(UtilityPropAssertion upa) throws SORException
	{
		aclient.dealWithUtilityPropAssertion(upa);
	}
	
	/**
	 * Datatype ranges, in both overloads, are recorded only by the database client.
	 */
	public void dealWithDatatypePropertyRange(Property prop, Datatype datatype)
		throws SORException
	{
		aclient.dealWithDatatypePropertyRange(prop, datatype);
	}
	
	public void dealWithDatatypePropertyRange(Property prop, DataRange rangecode)
    throws SORException
	{
		aclient.dealWithDatatypePropertyRange(prop, rangecode);
	}

	/**
	 * Lookups read from the database client, not from the engine.
	 */
	public Entity findOntologyByURI(String URI)
			throws SORException {
		return aclient.findOntologyByURI(URI);
	}

	public Entity findResourceByURI(String URI)
			throws SORException {
		return aclient.findResourceByURI(URI);
	}
}
