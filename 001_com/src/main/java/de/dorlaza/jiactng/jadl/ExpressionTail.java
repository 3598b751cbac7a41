/*
 * One operator plus its right operand, itself a full expression, chained after an expression's
 * head term.
 */
package de.dorlaza.jiactng.jadl;

import org.eclipse.emf.ecore.EObject;

public interface ExpressionTail extends EObject {

	Operator getOperator();

	void setOperator(Operator value);

	Expression getTerm();

	void setTerm(Expression value);

}
