/*
 * Stand-in for the OWL object model library, which no registry serves: only what this project
 * calls.
 */
package org.eclipse.eodm.owl;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

public class EnumeratedClass extends OWLClass {

	private final EList<Individual> members = new BasicEList<Individual>();

	public EList<Individual> getOWLOneOf() {
		return this.members;
	}
}
