/*
 * Stand-in for the OWL object model library, which no registry serves: only what this project
 * calls.
 */
package org.eclipse.eodm.rdfs;

import org.eclipse.eodm.owl.OWLOntology;

public class RDFSFactory {

	public static final RDFSFactory eINSTANCE = new RDFSFactory();

	public Namespace createNamespace() {
		return new Namespace("", null);
	}

	/** creates a namespace owned by the ontology */
	public Namespace createNamespace(OWLOntology ontology, String name, String uri) {
		final Namespace namespace = new Namespace(name, uri);
		ontology.getOwnedNamespace().add(namespace);
		return namespace;
	}

	public RDFSDatatype createRDFSDatatype(OWLOntology ontology, String localName, Namespace namespace) {
		final RDFSDatatype datatype = new RDFSDatatype();
		datatype.setLocalName(localName);
		datatype.setNamespace(namespace);
		return datatype;
	}

	public TypedLiteral createTypedLiteral(OWLOntology ontology, String lexicalForm, RDFSDatatype datatype) {
		return new TypedLiteral(lexicalForm, datatype);
	}
}
