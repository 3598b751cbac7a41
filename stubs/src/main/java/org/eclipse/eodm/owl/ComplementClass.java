/*
 * Stand-in for the OWL object model library, which no registry serves: only what this project
 * calls.
 */
package org.eclipse.eodm.owl;

import org.eclipse.eodm.rdfs.RDFSClass;

public class ComplementClass extends OWLClass {

	private RDFSClass value;

	public RDFSClass getOWLComplementOf() {
		return this.value;
	}

	public void setOWLComplementOf(RDFSClass value) {
		this.value = value;
	}
}
