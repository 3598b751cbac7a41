/*
 * Stand-in for the OWL object model library, which no registry serves: only what this project
 * calls.
 */
package org.eclipse.eodm.owl;

import org.eclipse.eodm.rdfs.RDFSClass;

public class AllValuesFromRestriction extends Restriction {

	private RDFSClass value;

	public RDFSClass getOWLAllValuesFrom() {
		return this.value;
	}

	public void setOWLAllValuesFrom(RDFSClass value) {
		this.value = value;
	}
}
