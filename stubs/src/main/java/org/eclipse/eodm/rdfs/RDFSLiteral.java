/*
 * Stand-in for the OWL object model library, which no registry serves: only what this project
 * calls.
 */
package org.eclipse.eodm.rdfs;

public class RDFSLiteral extends RDFSResource {

	private final String lexicalForm;

	public RDFSLiteral(String lexicalForm) {
		this.lexicalForm = lexicalForm;
	}

	public String getLexicalForm() {
		return this.lexicalForm;
	}

	@Override
	public String toString() {
		return this.lexicalForm;
	}
}
