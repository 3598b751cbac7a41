package de.dorlaza.jiac.common.aamm;

import de.dorlaza.jiac.common.aamm.ext.ArrayListExtension;

import java.util.Iterator;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ListPropertyType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="ListPropertyType">
 *   &lt;complexContent>
 *     &lt;extension base="ModelBase">
 *       &lt;sequence>
 *         &lt;choice maxOccurs="unbounded" minOccurs="0">
 *           &lt;element name="refItem" type="RefItemType"/>
 *           &lt;element name="valueItem" type="ValueItemType"/>
 *           &lt;element name="objItem" type="ObjectItemType"/>
 *         &lt;/choice>
 *       &lt;/sequence>
 *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="append" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ListPropertyType", propOrder = { "items" })
public class ListPropertyType extends ModelBase implements ICollectionType, IModelBase, IPropertyType {

	// The element name decides the item class: refItem, valueItem or objItem. Mixed items keep
	// their document order.
	@XmlElements({ @XmlElement(name = "refItem", type = RefItemType.class),
			@XmlElement(name = "valueItem", type = ValueItemType.class),
			@XmlElement(name = "objItem", type = ObjectItemType.class) })
	protected List<IItemType> items = new ArrayListExtension<>();
	@XmlAttribute(name = "name", required = true)
	protected String name;
	// A Boolean rather than boolean, so a missing attribute can be told apart from an explicit
	// false.
	@XmlAttribute(name = "append")
	protected Boolean append;

	/**
	 * Gets the value of the items property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the items property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getItems().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link RefItemType } {@link ValueItemType } {@link ObjectItemType }
	 * 
	 * 
	 */
	public List<IItemType> getItems() {
		if (items == null) {
			items = new ArrayListExtension<>();
		}
		return items;
	}

	/**
	 * Gets the value of the name property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	@Override
	public String getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value
	 *          allowed object is {@link String }
	 * 
	 */
	public void setName(String value) {
		name = value;
	}

	/**
	 * Gets the value of the append property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	@Override
	public boolean isAppend() {
		// A missing append attribute reads as false.
		if (append == null) {
			return false;
		} else {
			return append;
		}
	}

	/**
	 * Sets the value of the append property.
	 * 
	 * @param value
	 *          allowed object is {@link Boolean }
	 * 
	 */
	@Override
	public void setAppend(Boolean value) {
		append = value;
	}

	// The item list is deep-copied through IModelBase. Name and append are immutable and shared.
	@Override
	public Object clone() {
		final ListPropertyType result = (ListPropertyType) super.clone();
		if (items != null) {
			result.items = (List<IItemType>) ((IModelBase) items).clone();
		} else {
			result.items = null;
		}
		result.name = name;
		result.append = append;
		return result;
	}

	// This property is visited first, then every item in the list.
	@Override
	public void apply(IModelVisitor visitor) {
		super.apply(visitor);
		if (items != null) {
			((IModelBase) items).apply(visitor);
		}
	}

	// The raw cast is sound because every IItemType is an IModelBase. Removing through the
	// iterator changes the live item list.
	@Override
	public Iterator<IModelBase> iterator() {
		return (Iterator) getItems().iterator();
	}

	// Merging is delegated to PropertyMerge, with this class's object, reference and value item
	// classes as type arguments.
	@Override
	public void mergeIntoChildProperties(IComplexType child) {
		PropertyMerge.<ListPropertyType, ObjectItemType, IItemType, RefItemType, IItemType, ValueItemType, IItemType> mergePropertyIntoChild(
				this, child);
	}

}
