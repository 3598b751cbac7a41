/*
 * Stand-in for the OWL object model library, which no registry serves: only what this project
 * calls.
 */
package org.eclipse.eodm.rdf.resource.parser.element;

/** A URI split into namespace (up to the last '#' or '/') and local name. */
public class URIReference {

	private final String namespace;
	private final String localName;

	public URIReference(String uri) {
		final int split = Math.max(uri.lastIndexOf('#'), uri.lastIndexOf('/')) + 1;
		this.namespace = uri.substring(0, split);
		this.localName = uri.substring(split);
	}

	public String getNamespace() {
		return this.namespace;
	}

	public String getLocalName() {
		return this.localName;
	}
}
