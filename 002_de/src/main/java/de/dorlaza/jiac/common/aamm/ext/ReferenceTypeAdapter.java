package de.dorlaza.jiac.common.aamm.ext;

import javax.xml.bind.annotation.adapters.XmlAdapter;

import de.dorlaza.jiac.common.aamm.ReferenceType;

/**
 * Writes a reference as the text of its <code>ref</code>, e.g. in a <code>parent</code>
 * attribute.
 */
public class ReferenceTypeAdapter extends XmlAdapter<String, ReferenceType> {

	@Override
	public ReferenceType unmarshal(String ref) {
		// Only ref is set. Namespace and local identifier stay null until the configuration is
		// prepared for processing.
		final ReferenceType reference = new ReferenceType();
		reference.setRef(ref);
		return reference;
	}

	@Override
	public String marshal(ReferenceType reference) {
		// A null reference gives null, so the attribute is left out.
		return reference == null ? null : reference.getRef();
	}
}
