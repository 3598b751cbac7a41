/*
 * Model class definition holding a name, a Java class name string and a list of properties.
 */
package de.dorlaza.jiactng.jadl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface JadlClass extends EObject {

	String getName();

	void setName(String value);

	String getJavaClass();

	void setJavaClass(String value);

	EList<ClassProperty> getProperties();

}
