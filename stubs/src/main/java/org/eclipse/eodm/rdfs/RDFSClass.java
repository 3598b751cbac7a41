/*
 * Stand-in for the OWL object model library, which no registry serves: only what this project
 * calls.
 */
package org.eclipse.eodm.rdfs;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

public class RDFSClass extends RDFSResource {

	private final EList<RDFSClass> subClassOf = new BasicEList<RDFSClass>();

	public EList<RDFSClass> getRDFSSubClassOf() {
		return this.subClassOf;
	}
}
