/*
 * Stand-in for the OWL object model library, which no registry serves: only what this project
 * calls.
 */
package org.eclipse.eodm.owl;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.eodm.rdfs.RDFSClass;

/** A class, with the properties whose domain it is. */
public class OWLClass extends RDFSClass {

	private final EList<RDFSClass> disjointWith = new BasicEList<RDFSClass>();
	private final EList<RDFSClass> equivalentClass = new BasicEList<RDFSClass>();
	private final EList<Property> ownedProperty = new BasicEList<Property>();

	public EList<RDFSClass> getOWLDisjointWith() {
		return this.disjointWith;
	}

	public EList<RDFSClass> getOWLEquivalentClass() {
		return this.equivalentClass;
	}

	public EList<Property> getOwnedProperty() {
		return this.ownedProperty;
	}
}
