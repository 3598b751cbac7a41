package de.dorlaza.jiac.common.aamm;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * A reference to a referencable element, written as <code>ref="id"</code> for an element of the
 * same file or <code>ref="alias:id"</code> for one of an imported namespace. Namespace and local
 * identifier are kept as meta data, resolved when a configuration is prepared for processing.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReferenceType")
@XmlSeeAlso({ RefItemType.class, RefEntryType.class, ReferencePropertyType.class })
public class ReferenceType extends ModelBase implements IReferenceType {

	// The text as written in the file. Reading derives namespace and local identifier from it, and
	// marshalling writes them back into it.
	@XmlAttribute(name = "ref", required = true)
	protected String ref;

	@Override
	public String getRef() {
		return ref;
	}

	@Override
	public void setRef(String value) {
		ref = value;
	}

	@Override
	public String getNamespace() {
		// Kept as meta data rather than as an XML field; null until set, e.g. by
		// prepareProcessing.
		return (String) getMetaData(KEY_REFERENCE_NAMESPACE);
	}

	@Override
	public void setNamespace(String value) {
		setMetaData(KEY_REFERENCE_NAMESPACE, value);
	}

	@Override
	public String getLocalIdentifier() {
		return (String) getMetaData(KEY_REFERENCE_LOCAL_IDENTIFIER);
	}

	@Override
	public void setLocalIdentifier(String value) {
		setMetaData(KEY_REFERENCE_LOCAL_IDENTIFIER, value);
	}

	@Override
	public Object clone() {
		// ref is a String, so sharing it with the copy is enough.
		final ReferenceType result = (ReferenceType) super.clone();
		result.ref = ref;
		return result;
	}
}
