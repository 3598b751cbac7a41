/*
 * Stand-in for the OWL object model library, which no registry serves: only what this project
 * calls.
 */
package org.eclipse.eodm.rdfs;

public class TypedLiteral extends RDFSLiteral {

	private final RDFSDatatype datatype;

	public TypedLiteral(String lexicalForm, RDFSDatatype datatype) {
		super(lexicalForm);
		this.datatype = datatype;
	}

	public RDFSDatatype getDatatype() {
		return this.datatype;
	}
}
