/*
 * Stand-in for the OWL object model library, which no registry serves: only what this project
 * calls.
 */
package org.eclipse.eodm.owl;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.eodm.rdfs.RDFSClass;

public class IntersectionClass extends OWLClass {

	private final EList<RDFSClass> members = new BasicEList<RDFSClass>();

	public EList<RDFSClass> getOWLIntersectionOf() {
		return this.members;
	}
}
