/*
 * Declares a named, typed variable, with separate boolean flags for its array and varargs forms.
 */
package de.dorlaza.jiactng.jadl;

import org.eclipse.emf.ecore.EObject;

public interface HeaderVariableDeclaration extends EObject {

	VariableName getVariableName();

	void setVariableName(VariableName value);

	Type getVariableType();

	void setVariableType(Type value);

	boolean isArray();

	void setArray(boolean value);

	boolean isVarargs();

	void setVarargs(boolean value);

}
