/*
 * Stand-in for the OWL object model library, which no registry serves: only what this project
 * calls.
 */
package org.eclipse.eodm.rdfs;

/** A literal with an optional language tag. */
public class PlainLiteral extends RDFSLiteral {

	private final String language;

	public PlainLiteral(String lexicalForm, String language) {
		super(lexicalForm);
		this.language = language;
	}

	/** the language tag, or null when there is none */
	public String getLanguage() {
		return this.language;
	}
}
