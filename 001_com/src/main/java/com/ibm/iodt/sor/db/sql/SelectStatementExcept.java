/*
 * Supplies the EXCEPT keyword, padded with spaces, as the operator for
 * SelectStatementResultCombination.
 */
package com.ibm.iodt.sor.db.sql;

public class SelectStatementExcept extends SelectStatementResultCombination {
	protected String getOperator() {
		return " EXCEPT ";
	}
}
