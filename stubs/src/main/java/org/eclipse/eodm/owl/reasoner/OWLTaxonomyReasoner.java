/*
 * Stand-in for the OWL object model library, which no registry serves: only what this project
 * calls.
 */
package org.eclipse.eodm.owl.reasoner;

import java.util.List;

import org.eclipse.eodm.owl.OWLClass;
import org.eclipse.eodm.owl.OWLOntology;

/** Computes the class taxonomy of ontologies. */
public interface OWLTaxonomyReasoner {

	/** adds the classes of the ontology and of the ontologies it imports */
	void initialize(OWLOntology ontology);

	/** the named classes below the class, transitively */
	List<OWLClass> getDescendantClasses(OWLClass owlClass);
}
