package de.dorlaza.jiac.common.aamm;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ImportType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="ImportType">
 *   &lt;complexContent>
 *     &lt;extension base="ModelBase">
 *       &lt;attribute name="namespace" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="as" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ImportType")
public class ImportType extends ModelBase implements IModelBase {

	/**
	 * Both attributes are required by the schema. This class does not check for null.
	 */
	@XmlAttribute(name = "namespace", required = true)
	protected String namespace;
	@XmlAttribute(name = "as", required = true)
	protected String as;

	/**
	 * Gets the value of the namespace property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNamespace() {
		return namespace;
	}

	/**
	 * Sets the value of the namespace property.
	 * 
	 * @param value
	 *          allowed object is {@link String }
	 * 
	 */
	public void setNamespace(String value) {
		namespace = value;
	}

	/**
	 * Gets the value of the as property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAs() {
		return as;
	}

	/**
	 * Sets the value of the as property.
	 * 
	 * @param value
	 *          allowed object is {@link String }
	 * 
	 */
	public void setAs(String value) {
		as = value;
	}

	/**
	 * Only immutable Strings are added at this level. The fresh meta-data table is made in
	 * ModelBase.clone.
	 */
	@Override
	public Object clone() {
		final ImportType result = (ImportType) super.clone();
		result.namespace = namespace;
		result.as = as;
		return result;
	}

}
