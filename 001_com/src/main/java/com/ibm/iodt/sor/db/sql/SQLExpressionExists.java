/*
 * Wraps a subquery as a boolean EXISTS test rendered as (EXISTS (subquery)); dependent tables come
 * from the subquery, and optimize rewrites the subquery but always keeps this wrapper.
 */
package com.ibm.iodt.sor.db.sql;

import java.util.Collection;

/**
 * This class provides the <code>EXISTS</code> sql expression.
 */
public class SQLExpressionExists extends SQLExpression {
	protected SelectStatement query;
	
	public SQLExpressionExists(SelectStatement query) {
		this.query = query;
	}

	public String getSQL() {
		return new StringBuffer("(EXISTS (")
				.append(query.getSQL())
				.append("))")
				.toString();
	}

	public int getResultType() {
		return TYPE_BOOLEAN;
	}

	public Collection getDependentTables() {
		return query.getDependentTables();
	}
	
	public SQLExpression optimize() {
		query = query.optimize();
		return this;
	}
}
