package de.dorlaza.jiac.common.aamm;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for NamedComplexType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="NamedComplexType">
 *   &lt;complexContent>
 *     &lt;extension base="ComplexType">
 *       &lt;attribute name="displayName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NamedComplexType")
@XmlSeeAlso({ ReferencableNodeType.class, ReferencableAgentElementType.class,
		AgentElementType.class, ReferencableAgentType.class })
public abstract class NamedComplexType extends ComplexType {

	// Only the display name is added here. Properties, parent and class come from ComplexType.
	@XmlAttribute(name = "displayName")
	protected String displayName;

	/**
	 * Gets the value of the displayName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * Sets the value of the displayName property.
	 * 
	 * @param value
	 *          allowed object is {@link String }
	 * 
	 */
	public void setDisplayName(String value) {
		displayName = value;
	}

	// ComplexType.clone has already deep-copied properties and parent.
	@Override
	public Object clone() {
		final NamedComplexType result = (NamedComplexType) super.clone();
		result.displayName = displayName;
		return result;
	}

}
