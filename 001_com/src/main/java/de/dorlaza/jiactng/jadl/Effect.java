/*
 * Model node that carries nothing but a name string.
 */
package de.dorlaza.jiactng.jadl;

import org.eclipse.emf.ecore.EObject;

public interface Effect extends EObject {

	String getName();

	void setName(String value);

}
