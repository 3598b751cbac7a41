package com.ibm.iodt.sor.inference.StructuralEngine;

import com.ibm.iodt.sor.db.DAO;
import com.ibm.iodt.sor.element.AtomicConcept;
import com.ibm.iodt.sor.element.Concept;
import com.ibm.iodt.sor.element.ConceptAssertion;
import com.ibm.iodt.sor.element.DataRange;
import com.ibm.iodt.sor.element.Datatype;
import com.ibm.iodt.sor.element.Individual;
import com.ibm.iodt.sor.element.Property;
import com.ibm.iodt.sor.element.RoleAssertion;
import com.ibm.iodt.sor.element.UtilityPropAssertion;
import com.ibm.iodt.sor.inference.TBoxInferenceEngine;
import com.ibm.iodt.sor.utils.SORException;
import com.ibm.iodt.sor.utils.Vocabulary;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.eodm.owl.OWLClass;
import org.eclipse.eodm.owl.OWLOntology;
import org.eclipse.eodm.owl.reasoner.OWLTaxonomyReasoner;
import org.eclipse.eodm.owl.reasoner.structural.StructuralReasonerFactory;

/**
 * StructuralTBoxInferenceEngine is a tbox inference engine used to get the class hierarchy
 * for all classes. It is based on the StructuralReasoner in EODM. The reasoning 
 * results are stored into InferredClasses table automatically.
 * 
 *
 */
public class StructuralTBoxInferenceEngine implements TBoxInferenceEngine{

	private OWLOntology ontology;
	
	private HashMap classMap = new HashMap();
	
	/**
	 * Get logger for this class.
	 */
	private static Logger log = Logger.getLogger(StructuralTBoxInferenceEngine.class);
	
	private static StructuralTBoxInferenceEngine engine = null;
	
	/**
	 * @return a StructuralTBoxInferenceEngine instance.
	 */
	public static StructuralTBoxInferenceEngine getInstance(){
		// The instance is created lazily with no synchronization, so two threads calling at once
		// may each create an engine.
		if (engine == null)
			engine = new StructuralTBoxInferenceEngine();
		
		return engine;
	}
	
	/**
	 * Do not allow public instantiation of the Engine.
	 */
	private StructuralTBoxInferenceEngine(){
		
	}
	
	/**
	 * @see com.ibm.iodt.sor.translator.OWLClient#setOntology(org.eclipse.eodm.owl.OWLOntology) 
	 */
	public boolean setOntology(OWLOntology onto) {
		
		// The ontology is stored even when it is null, and the method then returns false, so a
		// later doTBoxInference call would reason over a null ontology.
		this.ontology = onto;
		
		if (ontology == null)
			return false;
		
		// Get all classes defined in this ontology.
		List classList = ontology.getResourceList(OWLClass.class);
		// Also get classes defined in subontologies.
		for (int i = 0; i < ontology.getOWLImports().size(); ++i) {
			// Imported classes are added to the same list, so classes from imported ontologies can
			// also be found by URI; only direct imports are scanned, not imports of imports.
			OWLOntology ontoTemp = (OWLOntology)ontology.getOWLImports().get(i);
			classList.addAll(ontoTemp.getResourceList(OWLClass.class));
		}
		
		// Store <classname, class> pair in a hashtable
		classMap.clear();
		Iterator iter = classList.iterator();
		while (iter.hasNext()) {
			OWLClass c = (OWLClass)iter.next();
			// Classes without a URI, such as anonymous class expressions, cannot be looked up by
			// name and are left out of the map. When a URI repeats, the later class replaces the
			// earlier one.
			if (c.getURI() != null) {
				classMap.put(c.getURI(), c);
			}
		}
		return true;
	}
	
	/**
	 * Returns null for a URI that setOntology did not map.
	 */
	private OWLClass getOWLClass(String uri){
		return (OWLClass) classMap.get(uri);
	}
	
	/**
	 * @see com.ibm.iodt.sor.inference.TBoxInferenceEngine#doTBoxInference(com.ibm.iodt.sor.db.DAO)
	 */
	public boolean doTBoxInference(DAO dao) throws SORException {
		// A new reasoner is built and classifies the ontology on every call, so setOntology must
		// have been called first with the ontology to classify.
		OWLTaxonomyReasoner reasoner = StructuralReasonerFactory.instance().createOWLTaxonmyReasoner();
		reasoner.initialize(ontology);
		log.info("Classify ontology finished.");
		
		//Get all primitive classes and all the descendants for each class.
		OWLClass owlclass = null;
		try {
			List l = dao.listPrimitiveClasses();
			log.info("List all classes finished. Number of classes: "+l.size());
			Iterator iter = l.iterator();
			List li = null;
			AtomicConcept c = null;
			String uri;
			Iterator it = null;
			
			while(iter.hasNext()){
				c = (AtomicConcept)iter.next();
				// owl:Thing is skipped, since every class descends from it and its descendants
				// would add no useful rows.
				if (c.getURI().equals(Vocabulary.OWL_NS+"Thing"))
					continue;
				owlclass = this.getOWLClass(c.getURI());
				// Classes that are stored in the database but absent from the current ontology's
				// map are skipped.
				if (owlclass == null)
					continue;
				li = reasoner.getDescendantClasses(owlclass);
				for (it = li.iterator(); it.hasNext();){
					uri = ((OWLClass)it.next()).getURI();
					// Store each descendant as a subclass with the inferred flag set.
					dao.addSubClassOf(dao.createPrimitiveClass(uri), c, 1);
				}
			}
		}catch(Exception e){
			// Any failure, database or reasoner, ends the run with false; subclass rows already
			// added before the failure are not undone here.
			log.warn("Encounting database error when doing tbox inference.",e);
			e.printStackTrace();
			return false;
		}
		
		log.info("Inference by Structural Tbox engine finished.");
		return true;
	}

	/**
	 * @see com.ibm.iodt.sor.inference.TBoxInferenceEngine#dealwithSubClassOf(com.ibm.iodt.sor.element.Concept, com.ibm.iodt.sor.element.Concept, int)
	 */
	public void dealwithSubClassOf(Concept concept1, Concept concept2, int inferred) {
		// do nothing.
		
	}

	/**
	 * @see com.ibm.iodt.sor.inference.TBoxInferenceEngine#dealwithEquivalentConcepts(com.ibm.iodt.sor.element.Concept, com.ibm.iodt.sor.element.Concept)
	 */
	public void dealwithEquivalentConcepts(Concept concept1, Concept concept2) {
		// do nothing
		
	}

	/**
	 * @see com.ibm.iodt.sor.inference.TBoxInferenceEngine#dealwithDisjointConcepts(com.ibm.iodt.sor.element.Concept, com.ibm.iodt.sor.element.Concept)
	 */
	public void dealwithDisjointConcepts(Concept concept1, Concept concept2) {
		// do nothing
		
	}

	/**
	 * @see com.ibm.iodt.sor.inference.TBoxInferenceEngine#dealwithSubPropertyOf(com.ibm.iodt.sor.element.Property, com.ibm.iodt.sor.element.Property, int)
	 */
	public void dealwithSubPropertyOf(Property property1, Property property2, int inferred) {
		// do nothing
		
	}

	/**
	 * @see com.ibm.iodt.sor.inference.TBoxInferenceEngine#dealwithEquivalentProperties(com.ibm.iodt.sor.element.Property, com.ibm.iodt.sor.element.Property)
	 */
	public void dealwithEquivalentProperties(Property property1, Property property2) {
		// do nothing
		
	}

	/**
	 * @see com.ibm.iodt.sor.inference.TBoxInferenceEngine#dealwithPropertyDomain(com.ibm.iodt.sor.element.Property, com.ibm.iodt.sor.element.Concept)
	 */
	public void dealwithPropertyDomain(Property property, Concept concept) {
		// do nothing
	}

	/**
	 * @see com.ibm.iodt.sor.inference.TBoxInferenceEngine#dealwithPropertyRange(com.ibm.iodt.sor.element.Property, com.ibm.iodt.sor.element.Concept)
	 */
	public void dealwithPropertyRange(Property property, Concept concept) {
		// do nothing
		
	}

	/**
	 * @see com.ibm.iodt.sor.inference.TBoxInferenceEngine#dealwithInverseProperties(com.ibm.iodt.sor.element.Property, com.ibm.iodt.sor.element.Property)
	 */
	public void dealwithInverseProperties(Property property1, Property property2) {
		// do nothing		
	}

	/**
	 * @see com.ibm.iodt.sor.inference.TBoxInferenceEngine#dealWithUtilityPropAssertion(com.ibm.iodt.sor.element.UtilityPropAssertion)
	 */
	public void dealWithUtilityPropAssertion(UtilityPropAssertion upa) {
		// do nothing
		
	}

	/**
	 * @see com.ibm.iodt.sor.inference.TBoxInferenceEngine#defineConcept(com.ibm.iodt.sor.element.AtomicConcept)
	 */
	public void defineConcept(AtomicConcept concept) {
		// do nothing
		
	}

	/**
	 * @see com.ibm.iodt.sor.inference.TBoxInferenceEngine#defineProperty(com.ibm.iodt.sor.element.Property)
	 */
	public void defineProperty(Property property) {
		// do nothing
		
	}

	/**
	 * @see com.ibm.iodt.sor.inference.TBoxInferenceEngine#clearKB()
	 */
	public void clearKB() {
		// do nothing
		
	}

	public void dealwithInstanceOf(ConceptAssertion assertion) {
		// do nothing
		
	}

	public void dealwithRelationshipAssertion(RoleAssertion assertion) {
		// do nothing
		
	}

	public void dealwithSameIndividual(Individual individual1, Individual individual2) {
		// do nothing
		
	}

	public void dealwithDifferentIndividual(Individual individual1, Individual individual2) {
		// do nothing
		
	}

	public void dealWithDatatypePropertyRange(Property property, Datatype dt) {
		// do nothing
		
	}

	public void dealWithDatatypePropertyRange(Property property, DataRange dr) {
		// do nothing
	}
}
