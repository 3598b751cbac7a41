/*
 * Stand-in for the OWL object model library, which no registry serves: only what this project
 * calls.
 */
package org.eclipse.eodm.owl;

import org.eclipse.eodm.rdfs.RDFSResource;

public class HasValueRestriction extends Restriction {

	private RDFSResource value;

	public RDFSResource getOWLHasValue() {
		return this.value;
	}

	public void setOWLHasValue(RDFSResource value) {
		this.value = value;
	}
}
