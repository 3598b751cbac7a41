/*
 * Uses a single-column SELECT as a scalar value, rendered in parentheses, whose result type is
 * that column's type. The constructor rejects any query without exactly one result column, and
 * optimize returns this node unchanged without optimizing the inner query.
 */
package com.ibm.iodt.sor.db.sql;

import com.ibm.iodt.sor.utils.SORRuntimeException;

import java.util.Collection;
import java.util.List;

/**
 * This class provides the sql expression for subquery select statement.
 */
public class SQLExpressionSubQuery extends SQLExpression {
	protected SelectStatement query;
	protected int type;
	
	public SQLExpressionSubQuery(SelectStatement query) {
		List types = query.getResultTypeList();
		if (types.size() != 1) {
			throw new SORRuntimeException("The query in a SQLExpressionSubQuery must return exactly one column.");
		}
		type = ((Integer) types.get(0)).intValue();
		this.query = query;
	}

	public String getSQL() {
		return new StringBuffer("(").append(query.getSQL()).append(")").toString();
	}

	public int getResultType() {
		return type;
	}

	public Collection getDependentTables() {
		return query.getDependentTables();
	}
	
	public SQLExpression optimize() {
		return this;
	}
}
