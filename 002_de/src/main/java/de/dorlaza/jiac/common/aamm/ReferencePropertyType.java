/*
 * A named property whose value is a reference. Copies keep the name, and merging into a child
 * element goes through PropertyMerge.
 */
package de.dorlaza.jiac.common.aamm;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A property whose value is a reference (<code>objectRef</code>).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReferencePropertyType")
public class ReferencePropertyType extends ReferenceType implements IPropertyType {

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
	 * The copy gets both this property's name and the reference's ref, so a merged child property
	 * points at the same target.
	 */
	@Override
	public Object clone() {
		final ReferencePropertyType result = (ReferencePropertyType) super.clone();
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
