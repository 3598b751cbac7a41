/*
 * Stand-in for the OWL object model library, which no registry serves: only what this project
 * calls.
 */
package org.eclipse.eodm.owl.resource.parser.impl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;

import org.eclipse.eodm.owl.resource.parser.OWLDocument;

/**
 * An OWL document, read at once from a stream, a local file (path or file URI) or a remote URI.
 */
public class OWLDocumentImpl implements OWLDocument {

	/** the base of a document that has neither its own URI nor a default base */
	static final String DEFAULT_BASE = "urn:x-owl-document:default";

	private final byte[] content;
	private final String ownURI;
	private String defaultBaseURI;

	public OWLDocumentImpl(InputStream stream) {
		this.content = read(stream);
		this.ownURI = null;
	}

	/**
	 * @param localPath a file path or file URI, read when <code>local</code>
	 * @param publicURI the document's URI, read when not <code>local</code>
	 */
	public OWLDocumentImpl(String localPath, String publicURI, boolean local) {
		try {
			if (local) {
				final File file = localPath.startsWith("file:") ? new File(URI.create(localPath)) : new File(localPath);
				this.content = read(file.toURI().toURL().openStream());
				this.ownURI = publicURI != null ? publicURI : file.toURI().toString();
			} else {
				this.content = read(new URL(publicURI).openStream());
				this.ownURI = publicURI;
			}
		} catch (IOException e) {
			throw new IllegalArgumentException("cannot read OWL document " + (local ? localPath : publicURI), e);
		}
	}

	private static byte[] read(InputStream stream) {
		try {
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			final byte[] buffer = new byte[8192];
			for (int n; (n = stream.read(buffer)) > 0;)
				out.write(buffer, 0, n);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalArgumentException("cannot read OWL document", e);
		}
	}

	@Override
	public void setDefaultBaseURI(String uri) {
		this.defaultBaseURI = uri;
	}

	String getBaseURI() {
		return this.defaultBaseURI != null ? this.defaultBaseURI : this.ownURI != null ? this.ownURI : DEFAULT_BASE;
	}

	InputStream open() {
		return new ByteArrayInputStream(this.content);
	}

	@Override
	public String toString() {
		return "OWLDocument(" + getBaseURI() + ")";
	}
}
