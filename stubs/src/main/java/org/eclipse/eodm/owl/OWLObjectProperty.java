/*
 * Stand-in for the OWL object model library, which no registry serves: only what this project
 * calls.
 */
package org.eclipse.eodm.owl;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/** An object property; its characteristics are TRUE when declared, else null. */
public class OWLObjectProperty extends Property {

	private Boolean inverseFunctional;
	private Boolean symmetric;
	private Boolean transitive;
	private final EList<OWLObjectProperty> invInverseOf = new BasicEList<OWLObjectProperty>();

	public Boolean getInverseFunctional() {
		return this.inverseFunctional;
	}

	public void setInverseFunctional(Boolean inverseFunctional) {
		this.inverseFunctional = inverseFunctional;
	}

	public Boolean getSymmetric() {
		return this.symmetric;
	}

	public void setSymmetric(Boolean symmetric) {
		this.symmetric = symmetric;
	}

	public Boolean getTransitive() {
		return this.transitive;
	}

	public void setTransitive(Boolean transitive) {
		this.transitive = transitive;
	}

	/** the properties declared as owl:inverseOf this one */
	public EList<OWLObjectProperty> getInvOWLInverseOf() {
		return this.invInverseOf;
	}
}
