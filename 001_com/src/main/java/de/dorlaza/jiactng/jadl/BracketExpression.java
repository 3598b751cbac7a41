package de.dorlaza.jiactng.jadl;

/**
 * Expression term that wraps a whole nested expression, as parentheses do.
 */
public interface BracketExpression extends ExpressionTerm {
	
	Expression getExpression();

	void setExpression(Expression value);

}
