/*
 * Stand-in for the OWL object model library, which no registry serves: only what this project
 * calls.
 */
package org.eclipse.eodm.rdfs;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/** A resource: namespace and local name, with its rdf:value and rdfs annotations. */
public class RDFSResource {

	private Namespace namespace;
	private String localName;
	/**
	 * Plain lists, unlike the library's EMF lists: adding to or removing from them sends no change
	 * notification.
	 */
	private final EList<RDFSResource> rdfValue = new BasicEList<RDFSResource>();
	private final EList<RDFSLiteral> rdfsLabel = new BasicEList<RDFSLiteral>();
	private final EList<RDFSLiteral> rdfsComment = new BasicEList<RDFSLiteral>();
	private final EList<RDFSResource> rdfsSeeAlso = new BasicEList<RDFSResource>();
	private final EList<RDFSResource> rdfsIsDefinedBy = new BasicEList<RDFSResource>();
	private final EList<RDFSResource> rdfsMember = new BasicEList<RDFSResource>();

	public String getURI() {
		return this.namespace == null ? this.localName : this.namespace.getURI() + this.localName;
	}

	public Namespace getNamespace() {
		return this.namespace;
	}

	public void setNamespace(Namespace namespace) {
		this.namespace = namespace;
	}

	public String getLocalName() {
		return this.localName;
	}

	public void setLocalName(String localName) {
		this.localName = localName;
	}

	public EList<RDFSResource> getRDFValue() {
		return this.rdfValue;
	}

	public EList<RDFSLiteral> getRDFSLabel() {
		return this.rdfsLabel;
	}

	public EList<RDFSLiteral> getRDFSComment() {
		return this.rdfsComment;
	}

	public EList<RDFSResource> getRDFSSeeAlso() {
		return this.rdfsSeeAlso;
	}

	public EList<RDFSResource> getRDFSIsDefinedBy() {
		return this.rdfsIsDefinedBy;
	}

	public EList<RDFSResource> getRDFSMember() {
		return this.rdfsMember;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "(" + getURI() + ")";
	}
}
