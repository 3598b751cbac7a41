package com.ibm.iodt.sor.db.sql;

/**
 * The SQL statement for UNION query. Note it is called result combination here
 * because result names are treated as the same as the first query's.
 * 
 */
public class SelectStatementUnion extends SelectStatementResultCombination {
	/**
	 * Get the operator string (" UNION ").
	 * 
	 * @return the operator string.
	 */
	protected String getOperator() {
		// The spaces matter because getSQL appends this directly between parenthesised sub
		// queries.
		return " UNION ";
	}
}
