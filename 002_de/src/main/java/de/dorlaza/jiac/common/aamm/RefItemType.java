package de.dorlaza.jiac.common.aamm;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A reference as an item of a list property.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RefItemType")
public class RefItemType extends ReferenceType implements IItemType {
}
