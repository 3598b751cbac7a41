/*
 * Stand-in for the OWL object model library, which no registry serves: only what this project
 * calls.
 */
package org.eclipse.eodm.owl;

import org.eclipse.eodm.rdfs.RDFProperty;

/** A restriction on a property: the common part of the restriction classes. */
public abstract class Restriction extends OWLClass {

	private RDFProperty onProperty;

	public RDFProperty getOWLOnProperty() {
		return this.onProperty;
	}

	public void setOWLOnProperty(RDFProperty onProperty) {
		this.onProperty = onProperty;
	}
}
