/*
 * Stand-in for the OWL object model library, which no registry serves: only what this project
 * calls.
 */
package org.eclipse.eodm.owl;

import org.eclipse.eodm.rdfs.RDFSClass;

public class SomeValuesFromRestriction extends Restriction {

	private RDFSClass value;

	public RDFSClass getOWLSomeValuesFrom() {
		return this.value;
	}

	public void setOWLSomeValuesFrom(RDFSClass value) {
		this.value = value;
	}
}
