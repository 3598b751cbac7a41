/*
 * Stand-in for the OWL object model library, which no registry serves: only what this project
 * calls.
 */
package org.eclipse.eodm.owl.resource.parser;

import java.util.List;

import org.eclipse.eodm.owl.OWLOntology;

/** Parses OWL documents into ontologies; owl:imports resolve among the documents added. */
public interface OWLParser {

	/** the resources and ontology URIs known already */
	void setOntologyURIList(List resources, List ontologyURIs);

	void addOWLDocument(OWLDocument document);

	void addOWLDocument(OWLDocument document, List resources, List ontologyURIs);

	OWLOntology parseOWLDocument(OWLDocument document);

	/** forgets all documents and ontologies */
	void clear();
}
