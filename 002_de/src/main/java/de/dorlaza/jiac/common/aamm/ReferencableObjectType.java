/*
 * A top-level object definition referenced by its required id. Unlike the agent and node forms, it
 * extends ComplexType and has no name.
 */
package de.dorlaza.jiac.common.aamm;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A top-level object definition that others reference by its id.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReferencableObjectType")
public class ReferencableObjectType extends ComplexType implements IReferencableComplexType {

	/**
	 * The identifier matched by a reference's ref attribute.
	 */
	@XmlAttribute(name = "id", required = true)
	protected String id;

	@Override
	public String getId() {
		return id;
	}

	public void setId(String value) {
		id = value;
	}

	/**
	 * The copy keeps the id, so references to it still resolve to the clone.
	 */
	@Override
	public Object clone() {
		final ReferencableObjectType result = (ReferencableObjectType) super.clone();
		result.id = id;
		return result;
	}
}
