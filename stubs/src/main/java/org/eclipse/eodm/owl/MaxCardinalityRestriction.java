/*
 * Stand-in for the OWL object model library, which no registry serves: only what this project
 * calls.
 */
package org.eclipse.eodm.owl;

import org.eclipse.eodm.rdfs.RDFSLiteral;

public class MaxCardinalityRestriction extends Restriction {

	private RDFSLiteral value;

	public RDFSLiteral getOWLMaxCardinality() {
		return this.value;
	}

	public void setOWLMaxCardinality(RDFSLiteral value) {
		this.value = value;
	}
}
