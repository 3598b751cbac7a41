package de.dorlaza.jiac.common.aamm;

import de.dorlaza.jiac.common.aamm.ext.ArrayListExtension;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ApplicationType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="ApplicationType">
 *   &lt;complexContent>
 *     &lt;extension base="ModelBase">
 *       &lt;sequence>
 *         &lt;element name="nodeRef" type="ReferenceType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="displayName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApplicationType", propOrder = { "nodeRefs" })
public class ApplicationType extends ModelBase implements IModelBase {

	// Repeated nodeRef elements are bound to this list. It starts as an ArrayListExtension because
	// clone and apply cast it to IModelBase.
	@XmlElement(name = "nodeRef")
	protected List<ReferenceType> nodeRefs = new ArrayListExtension<>();
	@XmlAttribute(name = "displayName")
	protected String displayName;

	/**
	 * Gets the value of the nodeRefs property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the nodeRefs property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getNodeRefs().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link ReferenceType }
	 * 
	 * 
	 */
	public List<ReferenceType> getNodeRefs() {
		// A list left null by clone is replaced here by a new empty one, so callers never get
		// null.
		if (nodeRefs == null) {
			nodeRefs = new ArrayListExtension<>();
		}
		return nodeRefs;
	}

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

	// The copy gets its own node reference list, cloned through IModelBase. The display name is an
	// immutable String, so sharing it is enough.
	@Override
	public Object clone() {
		final ApplicationType result = (ApplicationType) super.clone();
		if (nodeRefs != null) {
			result.nodeRefs = (List<ReferenceType>) ((IModelBase) nodeRefs).clone();
		} else {
			result.nodeRefs = null;
		}
		result.displayName = displayName;
		return result;
	}

	// This element is visited first, then the node reference list, which visits its entries.
	@Override
	public void apply(IModelVisitor visitor) {
		super.apply(visitor);
		if (nodeRefs != null) {
			((IModelBase) nodeRefs).apply(visitor);
		}
	}

}
