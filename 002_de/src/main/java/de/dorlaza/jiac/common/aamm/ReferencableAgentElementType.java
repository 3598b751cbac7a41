/*
 * A named top-level agent element definition that carries the required id by which other
 * definitions refer to it. Clones keep that id.
 */
package de.dorlaza.jiac.common.aamm;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A top-level agent element definition that others reference by its id.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReferencableAgentElementType")
public class ReferencableAgentElementType extends NamedComplexType implements IReferencableComplexType {

	/**
	 * The id a reference's ref names, written bare in the same file or prefixed by an alias for an
	 * imported namespace.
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
		final ReferencableAgentElementType result = (ReferencableAgentElementType) super.clone();
		result.id = id;
		return result;
	}
}
