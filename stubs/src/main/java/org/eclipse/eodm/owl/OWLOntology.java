/*
 * Stand-in for the OWL object model library, which no registry serves: only what this project
 * calls.
 */
package org.eclipse.eodm.owl;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.eodm.rdfs.Namespace;
import org.eclipse.eodm.rdfs.RDFSLiteral;
import org.eclipse.eodm.rdfs.RDFSResource;

/**
 * An ontology: its URI, the resources it contains, its imports and version annotations, and the
 * namespaces it owns. Its namespace is its default namespace, the one its own terms are in.
 */
public class OWLOntology extends RDFSResource {

	private final String uri;
	private final EList<RDFSResource> contains = new BasicEList<RDFSResource>();
	private final EList<OWLOntology> imports = new BasicEList<OWLOntology>();
	private final EList<RDFSLiteral> versionInfo = new BasicEList<RDFSLiteral>();
	private final EList<OWLOntology> priorVersion = new BasicEList<OWLOntology>();
	private final EList<OWLOntology> backwardCompatibleWith = new BasicEList<OWLOntology>();
	private final EList<OWLOntology> incompatibleWith = new BasicEList<OWLOntology>();
	private final EList<Namespace> ownedNamespace = new BasicEList<Namespace>();

	public OWLOntology(String uri, Namespace defaultNamespace) {
		this.uri = uri;
		setNamespace(defaultNamespace);
		setLocalName("");
	}

	@Override
	public String getURI() {
		return this.uri;
	}

	public EList<RDFSResource> getContains() {
		return this.contains;
	}

	public EList<OWLOntology> getOWLImports() {
		return this.imports;
	}

	public EList<RDFSLiteral> getOWLVersionInfo() {
		return this.versionInfo;
	}

	public EList<OWLOntology> getOWLPriorVersion() {
		return this.priorVersion;
	}

	public EList<OWLOntology> getOWLBackwardCompatibleWith() {
		return this.backwardCompatibleWith;
	}

	public EList<OWLOntology> getOWLIncompatibleWith() {
		return this.incompatibleWith;
	}

	public EList<Namespace> getOwnedNamespace() {
		return this.ownedNamespace;
	}

	/** a new list of the contained resources of that type */
	public List getResourceList(Class type) {
		final List<RDFSResource> resources = new ArrayList<RDFSResource>();
		for (RDFSResource resource : this.contains)
			if (type.isInstance(resource))
				resources.add(resource);
		return resources;
	}

	/** the contained resource of that namespace and local name, or null */
	public RDFSResource getContainedResource(Namespace namespace, String localName) {
		for (RDFSResource resource : this.contains)
			if (localName.equals(resource.getLocalName()) && resource.getNamespace() != null
					&& resource.getNamespace().getURI().equals(namespace.getURI()))
				return resource;
		return null;
	}
}
