package de.dorlaza.jiac.common.aamm;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ObjectEntryType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="ObjectEntryType">
 *   &lt;complexContent>
 *     &lt;extension base="ObjectType">
 *       &lt;attribute name="key" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ObjectEntryType")
public class ObjectEntryType extends ObjectType implements IEntryType {

	/**
	 * Required by the schema as the map key. It is not checked for null here.
	 */
	@XmlAttribute(name = "key", required = true)
	protected String key;

	/**
	 * Gets the value of the key property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	@Override
	public String getKey() {
		return key;
	}

	/**
	 * Sets the value of the key property.
	 * 
	 * @param value
	 *          allowed object is {@link String }
	 * 
	 */
	public void setKey(String value) {
		key = value;
	}

	/**
	 * Everything inherited is copied by ObjectType.clone. Only the immutable key is added.
	 */
	@Override
	public Object clone() {
		final ObjectEntryType result = (ObjectEntryType) super.clone();
		result.key = key;
		return result;
	}

}
