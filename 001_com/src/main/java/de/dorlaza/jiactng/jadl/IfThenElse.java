/*
 * Conditional node: a condition expression with then and else sequences.
 */
package de.dorlaza.jiactng.jadl;

public interface IfThenElse extends Script {

	Expression getExpression();

	void setExpression(Expression value);

	Seq getThen();

	void setThen(Seq value);

	Seq getElse();

	void setElse(Seq value);

}
