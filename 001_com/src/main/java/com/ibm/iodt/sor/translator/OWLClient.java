/*
 * Callback interface through which parsed OWL content is handed over one axiom or assertion at a
 * time: class and property relations, domains and ranges, individual assertions, and declarations
 * of atomic concepts and properties. SORClient implements it by passing calls to a TBox inference
 * engine, itself an OWLClient, and to a DBClient. Every method may throw SORException.
 */
package com.ibm.iodt.sor.translator;

import com.ibm.iodt.sor.element.AtomicConcept;
import com.ibm.iodt.sor.element.Concept;
import com.ibm.iodt.sor.element.ConceptAssertion;
import com.ibm.iodt.sor.element.DataRange;
import com.ibm.iodt.sor.element.Datatype;
import com.ibm.iodt.sor.element.Individual;
import com.ibm.iodt.sor.element.Property;
import com.ibm.iodt.sor.element.RoleAssertion;
import com.ibm.iodt.sor.element.UtilityPropAssertion;
import com.ibm.iodt.sor.utils.SORException;

public interface OWLClient {

    public void dealwithEquivalentConcepts(Concept concept1,
           Concept concept2) throws SORException;
    
    public void dealwithDisjointConcepts(Concept concept1,
           Concept concept2) throws SORException;
    
    public void dealwithSubClassOf(Concept subconcept,
           Concept superconcept, int src) throws SORException;

    public void dealwithSubPropertyOf(Property subprop, Property superprop, int src)
          throws SORException;

    public void dealwithEquivalentProperties(Property prop1,
          Property prop2) throws SORException;
    
    public void dealwithPropertyDomain(Property prop, Concept concept)
           throws SORException;

    public void dealwithPropertyRange(Property prop, Concept concept)
    throws SORException;
    
    public void dealwithInverseProperties(Property property1, Property property2)
           throws SORException;
    
    public void dealwithInstanceOf(ConceptAssertion ca)
           throws SORException;
                       
    public void dealwithRelationshipAssertion(RoleAssertion ta)
    throws SORException;
    
    public void dealwithSameIndividual(Individual individual1, Individual individual2)
    throws SORException;
    
    public void dealwithDifferentIndividual(Individual individual1, Individual individual2)
    throws SORException;

    public void dealWithUtilityPropAssertion(UtilityPropAssertion upa) throws SORException;
    
    /**
     * Two overloads set a datatype property's range, one to a named Datatype and one to a
     * DataRange.
     */
    public void dealWithDatatypePropertyRange(Property prop, Datatype datatype)
    throws SORException;
    
    public void dealWithDatatypePropertyRange(Property prop, DataRange rangecode)
    throws SORException;
    
	/**
	 * Declares an atomic concept; defineProperty below does the same for a property.
	 */
	public void defineConcept(AtomicConcept concept) throws SORException;
	public void defineProperty(Property property) throws SORException;

	/** Reset this KB. */
	public void clearKB() throws SORException;
}
