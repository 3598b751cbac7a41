/*
 * Floating-point literal value that carries a FloatModifier.
 */
package de.dorlaza.jiactng.jadl;

public interface FloatConst extends Value {

	FloatModifier getModifier();

	void setModifier(FloatModifier value);

}
