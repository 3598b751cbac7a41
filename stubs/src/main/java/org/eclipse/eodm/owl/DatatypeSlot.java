/*
 * Stand-in for the OWL object model library, which no registry serves: only what this project
 * calls.
 */
package org.eclipse.eodm.owl;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.eodm.rdfs.RDFSLiteral;

/** The values of one datatype property of an individual. */
public class DatatypeSlot {

	private final Individual individual;
	private final OWLDatatypeProperty property;
	private final EList<RDFSLiteral> content = new BasicEList<RDFSLiteral>();

	public DatatypeSlot(Individual individual, OWLDatatypeProperty property) {
		this.individual = individual;
		this.property = property;
	}

	public Individual getIndividual() {
		return this.individual;
	}

	public OWLDatatypeProperty getProperty() {
		return this.property;
	}

	public EList<RDFSLiteral> getContent() {
		return this.content;
	}
}
