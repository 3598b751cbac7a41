/*
 * Stand-in for the OWL object model library, which no registry serves: only what this project
 * calls.
 */
package org.eclipse.eodm.owl;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.eodm.rdfs.RDFProperty;

public class Property extends RDFProperty {

	private final EList<RDFProperty> equivalentProperty = new BasicEList<RDFProperty>();

	private Boolean functional;

	public EList<RDFProperty> getOWLEquivalentProperty() {
		return this.equivalentProperty;
	}

	/** TRUE when declared functional, else null */
	public Boolean getFunctional() {
		return this.functional;
	}

	public void setFunctional(Boolean functional) {
		this.functional = functional;
	}
}
