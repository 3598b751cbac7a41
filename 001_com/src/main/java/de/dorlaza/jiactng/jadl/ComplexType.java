/*
 * Refers to an OWL class by an ontology name node plus the class name as a string.
 */
package de.dorlaza.jiactng.jadl;

import org.eclipse.emf.ecore.EObject;

public interface ComplexType extends EObject {

	OntologyName getOntology();

	void setOntology(OntologyName value);

	String getOwlClass();

	void setOwlClass(String value);

}
