/*
 * Stand-in for the OWL object model library, which no registry serves: only what this project
 * calls.
 */
package org.eclipse.eodm.rdfs;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

public class RDFProperty extends RDFSResource {

	private final EList<RDFProperty> subPropertyOf = new BasicEList<RDFProperty>();
	private final EList<RDFSClass> domain = new BasicEList<RDFSClass>();
	private final EList<RDFSClass> range = new BasicEList<RDFSClass>();

	public EList<RDFProperty> getRDFSSubPropertyOf() {
		return this.subPropertyOf;
	}

	public EList<RDFSClass> getRDFSDomain() {
		return this.domain;
	}

	public EList<RDFSClass> getRDFSRange() {
		return this.range;
	}
}
