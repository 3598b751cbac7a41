/*
 * Holds one simple configuration value as two XML attributes: its text and a JavaBaseType that
 * says how to read that text. Through XmlSeeAlso, JAXB also knows the map-entry and
 * simple-property subclasses whenever it binds this type.
 */
package de.dorlaza.jiac.common.aamm;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * A simple value as an item of a list property: its text with its Java type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ValueItemType")
@XmlSeeAlso({ ValueEntryType.class, SimplePropertyType.class })
public class ValueItemType extends ModelBase implements ISimpleType, IItemType {

	@XmlAttribute(name = "value")
	protected String value;

	@XmlAttribute(name = "type")
	protected JavaBaseType type;

	@Override
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public JavaBaseType getType() {
		return type;
	}

	@Override
	public void setType(JavaBaseType value) {
		type = value;
	}

	@Override
	public Object clone() {
		// The cast also holds for subclasses, so ValueEntryType.clone builds on this copy and adds
		// only its key.
		final ValueItemType result = (ValueItemType) super.clone();
		result.value = value;
		result.type = type;
		return result;
	}
}
