/*
 * Expression as a head term followed by any number of operator tails, plus not and fac flags.
 */
package de.dorlaza.jiactng.jadl;

import org.eclipse.emf.common.util.EList;

public interface Expression extends AssignValue {

	boolean isNot();

	void setNot(boolean value);

	ExpressionTerm getHeadTerm();

	void setHeadTerm(ExpressionTerm value);

	boolean isFac();

	void setFac(boolean value);

	EList<ExpressionTail> getTails();
}
