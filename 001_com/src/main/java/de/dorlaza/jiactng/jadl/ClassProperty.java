/*
 * Named property of a model class, typed by a PropertyType node.
 */
package de.dorlaza.jiactng.jadl;

import org.eclipse.emf.ecore.EObject;

public interface ClassProperty extends EObject {

	String getPropertyName();

	void setPropertyName(String value);

	PropertyType getPropertyType();

	void setPropertyType(PropertyType value);

}
