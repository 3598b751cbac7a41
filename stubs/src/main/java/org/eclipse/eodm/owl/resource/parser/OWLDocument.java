/*
 * Stand-in for the OWL object model library, which no registry serves: only what this project
 * calls.
 */
package org.eclipse.eodm.owl.resource.parser;

/** An OWL document in RDF/XML. */
public interface OWLDocument {

	/** the base URI for relative references when the document gives none; may be null */
	void setDefaultBaseURI(String uri);
}
