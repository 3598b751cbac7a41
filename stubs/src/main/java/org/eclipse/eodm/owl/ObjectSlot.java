/*
 * Stand-in for the OWL object model library, which no registry serves: only what this project
 * calls.
 */
package org.eclipse.eodm.owl;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/** The values of one object property of an individual. */
public class ObjectSlot {

	private final Individual individual;
	private final OWLObjectProperty property;
	private final EList<Individual> content = new BasicEList<Individual>();

	public ObjectSlot(Individual individual, OWLObjectProperty property) {
		this.individual = individual;
		this.property = property;
	}

	public Individual getIndividual() {
		return this.individual;
	}

	public OWLObjectProperty getProperty() {
		return this.property;
	}

	public EList<Individual> getContent() {
		return this.content;
	}
}
