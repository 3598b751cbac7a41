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
 * Java class for MapPropertyType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="MapPropertyType">
 *   &lt;complexContent>
 *     &lt;extension base="ModelBase">
 *       &lt;sequence>
 *         &lt;choice maxOccurs="unbounded" minOccurs="0">
 *           &lt;element name="valueEntry" type="ValueEntryType"/>
 *           &lt;element name="objEntry" type="ObjectEntryType"/>
 *           &lt;element name="refEntry" type="RefEntryType"/>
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
@XmlType(name = "MapPropertyType", propOrder = { "entries" })
public class MapPropertyType extends ModelBase implements ICollectionType, IModelBase, IPropertyType {

	// The element name decides the entry class: valueEntry, objEntry or refEntry. Entries keep
	// their document order.
	@XmlElements({ @XmlElement(name = "valueEntry", type = ValueEntryType.class),
			@XmlElement(name = "objEntry", type = ObjectEntryType.class),
			@XmlElement(name = "refEntry", type = RefEntryType.class) })
	protected List<IEntryType> entries = new ArrayListExtension<>();
	@XmlAttribute(name = "name", required = true)
	protected String name;
	// A Boolean rather than boolean, so a missing attribute can be told apart from an explicit
	// false.
	@XmlAttribute(name = "append")
	protected Boolean append;

	/**
	 * Gets the value of the entries property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the entries property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getEntries().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link ValueEntryType } {@link ObjectEntryType } {@link RefEntryType }
	 * 
	 * 
	 */
	public List<IEntryType> getEntries() {
		if (entries == null) {
			entries = new ArrayListExtension<>();
		}
		return entries;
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

	// The entry list is deep-copied through IModelBase. Name and append are immutable and shared.
	@Override
	public Object clone() {
		final MapPropertyType result = (MapPropertyType) super.clone();
		if (entries != null) {
			result.entries = (List<IEntryType>) ((IModelBase) entries).clone();
		} else {
			result.entries = null;
		}
		result.name = name;
		result.append = append;
		return result;
	}

	// This property is visited first, then every entry in the list.
	@Override
	public void apply(IModelVisitor visitor) {
		super.apply(visitor);
		if (entries != null) {
			((IModelBase) entries).apply(visitor);
		}
	}

	// The raw cast is sound because every IEntryType is an IModelBase. Removing through the
	// iterator changes the live entry list.
	@Override
	public Iterator<IModelBase> iterator() {
		return (Iterator) getEntries().iterator();
	}

	// The same merge as in ListPropertyType, but with the entry classes as type arguments.
	@Override
	public void mergeIntoChildProperties(IComplexType child) {
		PropertyMerge.<MapPropertyType, ObjectEntryType, IEntryType, RefEntryType, IEntryType, ValueEntryType, IEntryType> mergePropertyIntoChild(
				this, child);
	}

}
