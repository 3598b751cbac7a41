/*
 * Holds a literal numeric, string or boolean value as ready-made SQL text, with a result type
 * fixed by whichever constructor is used. The setValue overloads replace the text only when the
 * value matches that type. setNull swaps in the typed null rendering of SQLExpressionNull, and
 * setQuestionMark puts a numbered parameter marker in place of the text. optimize hands back an
 * SQLExpressionNull for a null constant, or on Oracle for an empty string literal.
 */
package com.ibm.iodt.sor.db.sql;

import com.ibm.iodt.sor.utils.Config;
import com.ibm.iodt.sor.utils.SORRuntimeException;

import java.util.ArrayList;
import java.util.Collection;

/**
 * This class provides SQL expression for all kinds of constants.
 */
public class SQLExpressionConstant extends SQLExpression {
	/**
	 * Rendered text returned by getSQL; other classes fold conditions by comparing it with the
	 * exact boolean renderings built below.
	 */
	protected String sql;
	protected int resultType;
	/**
	 * Set by setNull and cleared by every setValue; setQuestionMark leaves it untouched.
	 */
	protected boolean nullFlag = false;
	
	public SQLExpressionConstant(int value) {
		sql = String.valueOf(value);
		resultType = TYPE_NUMERIC;
	}
	public SQLExpressionConstant(long value) {
		sql = String.valueOf(value);
		resultType = TYPE_NUMERIC;
	}
	public SQLExpressionConstant(float value) {
		sql = String.valueOf(value);
		resultType = TYPE_NUMERIC;
	}
	public SQLExpressionConstant(double value) {
		sql = String.valueOf(value);
		resultType = TYPE_NUMERIC;
	}
	/**
	 * The quoted literal from SQLUtils is what optimize later compares with "''" to spot an empty
	 * string on Oracle.
	 */
	public SQLExpressionConstant(String value) {
		sql = SQLUtils.getSQLStringConstant(value);
		resultType = TYPE_STRING;
	}
	public SQLExpressionConstant(boolean value) {
		// True and false become the comparisons "(0=0)" and "(0<>0)", which SQLExpressionUnary and
		// SelectStatementBasic match by string equality.
		sql = value? "(0=0)" : "(0<>0)";
		resultType = TYPE_BOOLEAN;
	}
	public void setValue(int value) {
		// A constant built from a string or boolean throws here; a numeric one accepts any of the
		// four numeric setters.
		if (resultType != TYPE_NUMERIC) {
			throw new SORRuntimeException("Cannot change constant value type.");
		}
		sql = String.valueOf(value);
		nullFlag = false;
	}
	public void setValue(long value) {
		if (resultType != TYPE_NUMERIC) {
			throw new SORRuntimeException("Cannot change constant value type.");
		}
		sql = String.valueOf(value);
		nullFlag = false;
	}
	public void setValue(float value) {
		if (resultType != TYPE_NUMERIC) {
			throw new SORRuntimeException("Cannot change constant value type.");
		}
		sql = String.valueOf(value);
		nullFlag = false;
	}
	public void setValue(double value) {
		if (resultType != TYPE_NUMERIC) {
			throw new SORRuntimeException("Cannot change constant value type.");
		}
		sql = String.valueOf(value);
		nullFlag = false;
	}
	public void setValue(String value) {
		if (resultType != TYPE_STRING) {
			throw new SORRuntimeException("Cannot change constant value type.");
		}
		sql = SQLUtils.getSQLStringConstant(value);
		nullFlag = false;
	}
	public void setValue(boolean value) {
		if (resultType != TYPE_BOOLEAN) {
			throw new SORRuntimeException("Cannot change constant value type.");
		}
		sql = value? "(0=0)" : "(0<>0)";
		nullFlag = false;
	}
	/**
	 * The result type is kept, so a numeric constant renders as "NULLIF(0,0)"; a later setValue
	 * restores a real value and clears the flag.
	 */
	public void setNull() {
		nullFlag = true;
		sql = new SQLExpressionNull(resultType).getSQL();
	}
	public boolean isNull() {
		return nullFlag;
	}
	
	/**
	 * Index 3 gives "?3", or "(?3=1)" for a boolean so that the marker still reads as a condition.
	 */
	void setQuestionMark(int index) {
		if (resultType == TYPE_BOOLEAN) {
			sql = new StringBuffer("(?").append(index).append("=1)").toString();
		} else {
			sql = new StringBuffer("?").append(index).toString();
		}
	}
	
	public String getSQL() {
		return sql;
	}

	public int getResultType() {
		return resultType;
	}
	
	public Collection getDependentTables() {
		return new ArrayList();
	}

	public SQLExpression optimize() {
		// Oracle treats the empty string as null
		if (nullFlag || (Config.getDatabaseType() == Config.ORACLE_DATABASE && sql.equals("''"))) {
			return new SQLExpressionNull(resultType);
		} else {
			return this;
		}
	}
}
