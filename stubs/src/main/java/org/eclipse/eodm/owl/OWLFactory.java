/*
 * Stand-in for the OWL object model library, which no registry serves: only what this project
 * calls.
 */
package org.eclipse.eodm.owl;

public class OWLFactory {

	public static final OWLFactory eINSTANCE = new OWLFactory();

	public OWLClass createOWLClass() {
		return new OWLClass();
	}

	public OWLObjectProperty createOWLObjectProperty() {
		return new OWLObjectProperty();
	}

	public OWLDatatypeProperty createOWLDatatypeProperty() {
		return new OWLDatatypeProperty();
	}

	/** creates an individual of the class in the ontology's namespace, contained in it */
	public Individual createIndividual(OWLOntology ontology, String localName, OWLClass type) {
		final Individual individual = new Individual();
		individual.setNamespace(ontology.getNamespace());
		individual.setLocalName(localName);
		individual.getRDFType().add(type);
		ontology.getContains().add(individual);
		return individual;
	}
}
