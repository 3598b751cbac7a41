/*
 * Stand-in for the OWL object model library, which no registry serves: only what this project
 * calls.
 */
package org.eclipse.eodm.owl;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.eodm.rdfs.RDFSClass;
import org.eclipse.eodm.rdfs.RDFSLiteral;

public class OWLDataRange extends RDFSClass {

	private final EList<RDFSLiteral> members = new BasicEList<RDFSLiteral>();

	public EList<RDFSLiteral> getOWLOneOf() {
		return this.members;
	}
}
