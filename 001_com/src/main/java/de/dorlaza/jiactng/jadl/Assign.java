/*
 * Statement node that stores an assigned value into a target variable.
 */
package de.dorlaza.jiactng.jadl;

public interface Assign extends Atom {

	Variable getVariable();

	void setVariable(Variable value);

	AssignValue getValue();

	void setValue(AssignValue value);

}
