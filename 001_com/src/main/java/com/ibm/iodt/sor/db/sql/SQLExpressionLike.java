/*
 * Builds a LIKE test of a string against a pattern, with an optional escape, and requires all of
 * them to be string valued. It renders as (str LIKE pattern ESCAPE escape), omitting the ESCAPE
 * part when absent, and collects dependent tables from every part that is present.
 */
package com.ibm.iodt.sor.db.sql;

import com.ibm.iodt.sor.utils.SORRuntimeException;

import java.util.Collection;
import java.util.HashSet;

/**
 * This class provides the <code>LIKE</code> sql expression.
 */
public class SQLExpressionLike extends SQLExpression {
	protected SQLExpression str;
	protected SQLExpression pattern;
	protected SQLExpression escape;
	
	public SQLExpressionLike(SQLExpression str, SQLExpression pattern) {
		// The AND of every part's type with TYPE_STRING is nonzero only when all of them carry the
		// string bit.
		if ((str.getResultType() & pattern.getResultType() & TYPE_STRING) == 0) {
			throw new SORRuntimeException("The string part and pattern part of a LIKE expression must be string valued expressions.");
		}
		this.str = str;
		this.pattern = pattern;
		this.escape = null;
	}

	public SQLExpressionLike(SQLExpression str, SQLExpression pattern, SQLExpression escape) {
		if ((str.getResultType() & pattern.getResultType() & escape.getResultType() & TYPE_STRING) == 0) {
			throw new SORRuntimeException("The string part, pattern part and escape part of a LIKE expression must be string valued expressions.");
		}
		this.str = str;
		this.pattern = pattern;
		this.escape = escape;
	}

	public String getSQL() {
		StringBuffer sb = new StringBuffer();
		sb.append("(");
		sb.append(str.getSQL());
		sb.append(" LIKE ");
		sb.append(pattern.getSQL());
		if (escape != null) {
			sb.append(" ESCAPE ");
			sb.append(escape.getSQL());
		}
		sb.append(")");
		return sb.toString();
	}

	public int getResultType() {
		return TYPE_BOOLEAN;
	}
	public Collection getDependentTables() {
		HashSet result = new HashSet();
		result.addAll(str.getDependentTables());
		result.addAll(pattern.getDependentTables());
		if (escape != null) {
			result.addAll(escape.getDependentTables());
		}
		return result;
	}
	
	public SQLExpression optimize() {
		str = str.optimize();
		pattern = pattern.optimize();
		if (escape != null) {
			escape = escape.optimize();
		}
		// instanceof is false for a null reference, so an absent escape never triggers folding;
		// any part that optimized to null makes the whole test a boolean null.
		if (str instanceof SQLExpressionNull 
			|| pattern instanceof SQLExpressionNull 
			|| escape instanceof SQLExpressionNull) {
			return new SQLExpressionNull(TYPE_BOOLEAN);
		} else {
			return this;
		}
	}
}
