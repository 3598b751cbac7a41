/*
 * A reference used as an entry of a map property, keyed by a required key attribute.
 */
package de.dorlaza.jiac.common.aamm;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A reference as an entry of a map property.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RefEntryType")
public class RefEntryType extends ReferenceType implements IEntryType {

	/**
	 * PropertyMerge compares keys, so a parent entry whose key the child already has is not copied
	 * in.
	 */
	@XmlAttribute(name = "key", required = true)
	protected String key;

	@Override
	public String getKey() {
		return key;
	}

	public void setKey(String value) {
		key = value;
	}

	/**
	 * The copy keeps the key, so a cloned entry is still matched by key in later merges.
	 */
	@Override
	public Object clone() {
		final RefEntryType result = (RefEntryType) super.clone();
		result.key = key;
		return result;
	}
}
