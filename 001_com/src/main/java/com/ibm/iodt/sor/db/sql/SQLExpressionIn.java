/*
 * Builds an IN test of an operand against either a list of value expressions or a one-column
 * subquery. Every value's type must equal the operand's result type exactly, checked at
 * construction and on each addition. getSQL renders whichever form is in use, and an empty value
 * list yields a constant false condition instead of an empty IN list. Dependent tables and
 * optimize cover the operand plus the form in use.
 */
package com.ibm.iodt.sor.db.sql;

import com.ibm.iodt.sor.utils.SORRuntimeException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * This class provides the SQL expression for the <code>IN</code> expression.
 */
public class SQLExpressionIn extends SQLExpression {
	protected SQLExpression operand;
	protected ArrayList valueList;
	protected SelectStatement query;
	protected int type;
	
	public SQLExpressionIn(SQLExpression operand) {
		valueList = new ArrayList();
		this.operand = operand;
		type = operand.getResultType();
		// The same mask test guards IS NULL operands in SQLExpressionUnary and result columns in
		// SelectStatementBasic.
		if ((type & 3) == 0) {
			throw new SORRuntimeException("Invalid operand result type.");
		}
	}
	
	public SQLExpressionIn(SQLExpression operand, SQLExpression[] valueList) {
		this(operand);
		for (int i = 0; i < valueList.length; i ++) {
			if (valueList[i].getResultType() != type) {
				throw new SORRuntimeException("The result type of the values and the operand does not match.");
			}
			this.valueList.add(valueList[i]);
		}
	}
	
	/**
	 * The subquery's single column type must equal the operand's; once query is non-null,
	 * addExpression throws.
	 */
	public SQLExpressionIn(SQLExpression operand, SelectStatement query) {
		this(operand);
		this.query = query;
		List types = query.getResultTypeList();
		if (types.size() != 1) {
			throw new SORRuntimeException("The sub-query in IN expression must return exactly one column.");
		}
		if (((Integer) types.get(0)).intValue() != type) {
			throw new SORRuntimeException("The result type of the sub-query and the operand does not match.");
		}
	}
	
	public void addExpression(SQLExpression value) {
		if (query != null) {
			throw new SORRuntimeException("Cannot add value expression to sub-query typed IN expression.");
		}
		if (value.getResultType() != type) {
			throw new SORRuntimeException("The result type of the value and the operand does not match.");
		}
		valueList.add(value);
	}
	
	public String getSQL() {
		StringBuffer sb = new StringBuffer();
		sb.append("(");
		sb.append(operand.getSQL());
		if (query == null) {
			// An empty list yields the constant false text "(0<>0)" on its own, discarding the
			// operand already in the buffer.
			if (valueList.size() == 0) {
				return new SQLExpressionConstant(false).getSQL();
			}
			sb.append(" IN (");
			for (int i = 0; i < valueList.size(); i ++) {
				if (i > 0) {
					sb.append(", ");
				}
				sb.append(((SQLExpression) valueList.get(i)).getSQL());
			}
			sb.append(")");
		} else {
			sb.append(" IN (");
			sb.append(query.getSQL());
			sb.append(")");
		}
		sb.append(")");
		return sb.toString();
	}

	public int getResultType() {
		return TYPE_BOOLEAN;
	}

	/**
	 * The operand's tables are merged with those of either every listed value or the subquery; the
	 * HashSet drops duplicates.
	 */
	public Collection getDependentTables() {
		HashSet result = new HashSet();
		result.addAll(operand.getDependentTables());
		if (query == null) {
			for (int i = 0; i < valueList.size(); i ++) {
				result.addAll(((SQLExpression) valueList.get(i)).getDependentTables());
			}
			return result;
		} else {
			result.addAll(query.getDependentTables());
			return result;
		}
	}
	/**
	 * Values are optimized in place, and this node itself never folds, even when the operand or a
	 * value becomes null.
	 */
	public SQLExpression optimize() {
		operand = operand.optimize();
		if (query == null) {
			for (int i = 0; i < valueList.size(); i ++) {
				valueList.set(i, ((SQLExpression) valueList.get(i)).optimize());
			}
		} else {
			query = query.optimize();
		}
		return this;
	}
}
