/*
 * Integer literal value that carries an IntegerModifier.
 */
package de.dorlaza.jiactng.jadl;

public interface IntegerConst extends Value {

	IntegerModifier getModifier();

	void setModifier(IntegerModifier value);

}
