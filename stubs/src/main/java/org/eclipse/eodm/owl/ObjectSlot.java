/*
 * Stand-in for the OWL object model library, which no registry serves: only what this project
 * calls.
 */
package org.eclipse.eodm.owl;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/** The values of one object property of an individual. */
public class ObjectSlot {

	private final OWLObjectProperty property;
	private final EList<Individual> content = new BasicEList<Individual>();

	public ObjectSlot(OWLObjectProperty property) {
		this.property = property;
	}

	/** the first individual of the slot, or null */
	public Individual getIndividual() {
		return this.content.isEmpty() ? null : this.content.get(0);
	}

	public OWLObjectProperty getProperty() {
		return this.property;
	}

	public EList<Individual> getContent() {
		return this.content;
	}
}
