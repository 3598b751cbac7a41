/*
 * Stand-in for the OWL object model library, which no registry serves: only what this project
 * calls.
 */
package org.eclipse.eodm.owl.resource.parser;

import java.util.List;

import org.eclipse.eodm.owl.OWLOntology;

/** Parses OWL documents into ontologies; owl:imports resolve among the documents added. */
public interface OWLParser {

	/** ontologies known already, used for imports of their URIs */
	void setOntologyURIList(List ontologies, List ontologyURIs);

	void addOWLDocument(OWLDocument document);

	void addOWLDocument(OWLDocument document, List ontologies, List ontologyURIs);

	OWLOntology parseOWLDocument(OWLDocument document);

	/** forgets all documents and ontologies */
	void clear();
}
