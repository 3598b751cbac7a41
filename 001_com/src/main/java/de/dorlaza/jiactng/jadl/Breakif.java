/*
 * Script node carrying a single condition expression and nothing else.
 */
package de.dorlaza.jiactng.jadl;

public interface Breakif extends Script {

	Expression getExpression();

	void setExpression(Expression value);

}
