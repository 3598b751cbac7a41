package de.dorlaza.jiac.common.aamm;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * An object as an item of a list property.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ObjectItemType")
public class ObjectItemType extends ObjectType implements IItemType {
}
