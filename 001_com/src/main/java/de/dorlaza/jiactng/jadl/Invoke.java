/*
 * Statement calling a namespaced action with expression-term parameters and a list of variables
 * for results.
 */
package de.dorlaza.jiactng.jadl;

import org.eclipse.emf.common.util.EList;

public interface Invoke extends Atom {

	String getNamespace();

	void setNamespace(String value);

	String getAction();

	void setAction(String value);

	EList<ExpressionTerm> getParameters();

	EList<VariableName> getReturnVariables();

}
