/*
 * Stand-in for the OWL object model library, which no registry serves: only what this project
 * calls.
 */
package org.eclipse.eodm.rdfs;

/** A namespace URI with its prefix name. */
public class Namespace {

	private String name;
	private String uri;

	public Namespace(String name, String uri) {
		this.name = name;
		this.uri = uri;
	}

	public String getName() {
		return this.name;
	}

	public String getURI() {
		return this.uri;
	}

	public void setURI(String uri) {
		this.uri = uri;
	}
}
