/*
 * A named property whose value is an object. Copies keep the name, and merging into a child
 * element goes through PropertyMerge.
 */
package de.dorlaza.jiac.common.aamm;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A property whose value is an object.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ObjectPropertyType")
public class ObjectPropertyType extends ObjectType implements IPropertyType {

	@XmlAttribute(name = "name", required = true)
	protected String name;

	@Override
	public String getName() {
		return name;
	}

	public void setName(String value) {
		name = value;
	}

	/**
	 * The copy gets this property's name, which is what PropertyMerge matches against the child's
	 * own properties.
	 */
	@Override
	public Object clone() {
		final ObjectPropertyType result = (ObjectPropertyType) super.clone();
		result.name = name;
		return result;
	}

	/**
	 * A child that has no property of this name gets a copy of it. One that has the name keeps its
	 * own property, unless it is an appending collection.
	 */
	@Override
	public void mergeIntoChildProperties(IComplexType child) {
		PropertyMerge.mergePropertyIntoChild(this, child);
	}
}
