/*
 * Assignable value giving an array's element type as a bare EObject, plus an int size.
 */
package de.dorlaza.jiactng.jadl;

import org.eclipse.emf.ecore.EObject;

public interface ArrayComplexDefinition extends AssignValue {

	EObject getType();

	void setType(EObject value);

	int getSize();

	void setSize(int value);
}
