/*
 * Stand-in for the OWL object model library, which no registry serves: only what this project
 * calls.
 */
package org.eclipse.eodm.owl;

import org.eclipse.eodm.rdfs.RDFSLiteral;

public class MinCardinalityRestriction extends Restriction {

	private RDFSLiteral value;

	public RDFSLiteral getOWLMinCardinality() {
		return this.value;
	}

	public void setOWLMinCardinality(RDFSLiteral value) {
		this.value = value;
	}
}
