package de.dorlaza.jiac.common.aamm;

import de.dorlaza.jiac.common.aamm.ext.ArrayListExtension;
import de.dorlaza.jiac.common.aamm.ext.ReferenceTypeAdapter;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>
 * Java class for ComplexType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="ComplexType">
 *   &lt;complexContent>
 *     &lt;extension base="ModelBase">
 *       &lt;sequence>
 *         &lt;choice maxOccurs="unbounded" minOccurs="0">
 *           &lt;element name="map" type="MapPropertyType"/>
 *           &lt;element name="simple" type="SimplePropertyType"/>
 *           &lt;element name="object" type="ObjectPropertyType"/>
 *           &lt;element name="objectRef" type="ReferencePropertyType"/>
 *           &lt;element name="list" type="ListPropertyType"/>
 *         &lt;/choice>
 *       &lt;/sequence>
 *       &lt;attribute name="parent" type="ReferenceType" />
 *       &lt;attribute name="class" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ComplexType", propOrder = { "properties" })
@XmlSeeAlso({ ReferencableObjectType.class, NamedComplexType.class, ObjectType.class })
public abstract class ComplexType extends ModelBase implements IComplexType, IModelBase {

	// The element name decides the concrete property class: map, simple, object, objectRef or
	// list. Mixed kinds keep their document order in one list.
	@XmlElements({ @XmlElement(name = "map", type = MapPropertyType.class),
			@XmlElement(name = "simple", type = SimplePropertyType.class),
			@XmlElement(name = "object", type = ObjectPropertyType.class),
			@XmlElement(name = "objectRef", type = ReferencePropertyType.class),
			@XmlElement(name = "list", type = ListPropertyType.class) })
	protected List<IPropertyType> properties = new ArrayListExtension<>();
	// The parent is written as an XML attribute through ReferenceTypeAdapter, not as a nested
	// element.
	@XmlAttribute(name = "parent")
	@XmlJavaTypeAdapter(ReferenceTypeAdapter.class)
	protected ReferenceType parent;
	@XmlAttribute(name = "class")
	protected String clazz;

	// A null list is recreated here, so callers always get a live, non-null list.
	@Override
	public List<IPropertyType> getProperties() {
		if (properties == null) {
			properties = new ArrayListExtension<>();
		}
		return properties;
	}

	/**
	 * Gets the value of the parent property.
	 * 
	 * @return possible object is {@link ReferenceType }
	 * 
	 */
	@Override
	public ReferenceType getParent() {
		return parent;
	}

	/**
	 * Sets the value of the parent property.
	 * 
	 * @param value
	 *          allowed object is {@link ReferenceType }
	 * 
	 */
	@Override
	public void setParent(ReferenceType value) {
		parent = value;
	}

	/**
	 * Gets the value of the clazz property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	@Override
	public String getClazz() {
		return clazz;
	}

	/**
	 * Sets the value of the clazz property.
	 * 
	 * @param value
	 *          allowed object is {@link String }
	 * 
	 */
	@Override
	public void setClazz(String value) {
		clazz = value;
	}

	// Properties and parent are deep-copied, so changing the clone leaves the original's
	// references alone. The class name is a String and is shared.
	@Override
	public Object clone() {
		final ComplexType result = (ComplexType) super.clone();
		if (properties != null) {
			result.properties = (List<IPropertyType>) ((IModelBase) properties).clone();
		} else {
			result.properties = null;
		}
		if (parent != null) {
			result.parent = (ReferenceType) parent.clone();
		} else {
			result.parent = null;
		}
		result.clazz = clazz;
		return result;
	}

	// Visiting order is this element, then every property, then the parent reference if one is
	// set.
	@Override
	public void apply(IModelVisitor visitor) {
		super.apply(visitor);
		if (properties != null) {
			((IModelBase) properties).apply(visitor);
		}
		if (parent != null) {
			parent.apply(visitor);
		}
	}

}
