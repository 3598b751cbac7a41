/*
 * Applies one of five unary operators (negation, logical NOT, IS NULL, IS NOT NULL and
 * numeric-to-string conversion) to a single sub-expression. The constructor checks the operand
 * type for the chosen operator and fixes the result type, and getSQL wraps the operand's SQL in
 * the matching syntax. optimize first optimizes the operand, then folds constant and null operands
 * into constants or typed nulls where it can.
 */
package com.ibm.iodt.sor.db.sql;

import com.ibm.iodt.sor.utils.SORRuntimeException;

import java.util.Collection;

/**
 * This class provides sql expression for unary operators. The operator
 * IDs are provided as static final int values. Currently, supported 
 * unary operations includes: negative, not, isNull, isNotNull, toString.
 */
public class SQLExpressionUnary extends SQLExpression {
	/**
	 * Operator IDs taken by the constructor; any other value throws there.
	 */
	public static final int NEGATIVE = 201;
	public static final int NOT = 202;
	public static final int IS_NULL = 203;
	public static final int IS_NOT_NULL = 204;
	public static final int TO_STRING = 205;
	
	protected int operator;
	protected SQLExpression ex;
	protected int resultType;
	
	/**
	 * Type checks are bit tests, so an operand passes whenever its result type includes the
	 * required bit.
	 */
	public SQLExpressionUnary(int operator, SQLExpression ex) {
		this.operator = operator;
		this.ex = ex;
		switch(operator) {
		case NEGATIVE:
			if ((ex.getResultType() & TYPE_NUMERIC) == 0) {
				throw new SORRuntimeException("Type mistake in bulding SQL expression.");
			}
			resultType = TYPE_NUMERIC;
			break;
		case NOT:
			if ((ex.getResultType() & TYPE_BOOLEAN) == 0) {
				throw new SORRuntimeException("Type mistake in bulding SQL expression.");
			}
			resultType = TYPE_BOOLEAN;
			break;
		case IS_NULL:
		case IS_NOT_NULL:
			if ((ex.getResultType() & 3) == 0) {
				throw new SORRuntimeException("Type mistake in bulding SQL expression.");
			}
			resultType = TYPE_BOOLEAN;
			break;
		case TO_STRING:
			if ((ex.getResultType() & TYPE_NUMERIC) == 0) {
				throw new SORRuntimeException("Type mistake in bulding SQL expression.");
			}
			resultType = TYPE_STRING;
			break;
		default:
			throw new SORRuntimeException("Invalid operatod value: " + operator);
		}
	}

	public String getSQL() {
		switch (operator) {
			case NEGATIVE:
				return new StringBuffer("(-").append(ex.getSQL()).append(")").toString();
			case NOT:
				return new StringBuffer("(NOT ").append(ex.getSQL()).append(")").toString();
			case IS_NULL:
				return new StringBuffer("(").append(ex.getSQL()).append(" IS NULL)").toString();
			case IS_NOT_NULL:
				return new StringBuffer("(").append(ex.getSQL()).append(" IS NOT NULL)").toString();
			case TO_STRING:
				// SQLUtils builds the conversion from the operand's SQL text alone.
				return SQLUtils.getNumericToStringExpression(ex.getSQL());
			default:
				throw new SORRuntimeException("Unsupported operator ID: " + operator);
		}
	}

	public int getResultType() {
		return resultType;
	}

	public Collection getDependentTables() {
		return ex.getDependentTables();
	}
	
	public int getOperator() {
		return operator;
	}
	
	public SQLExpression getExpression() {
		return ex;
	}

	public SQLExpression optimize() {
		ex = ex.optimize();
		switch (operator) {
			case NEGATIVE:
				if (ex instanceof SQLExpressionConstant) {
					try {
						// The text is first parsed as a long, so "5" becomes -5; "2.5" fails that
						// parse and is negated as a double, giving -2.5. Text that fails both
						// parses falls through to the checks below.
						return new SQLExpressionConstant(-Long.parseLong(ex.getSQL()));
					} catch (NumberFormatException e) {
						try {
							return new SQLExpressionConstant(-Double.parseDouble(ex.getSQL()));
						} catch (NumberFormatException e1) {
						}
					}
				}
				// A null operand already has the needed result type, so it replaces this node; NOT
				// below does the same.
				if (ex instanceof SQLExpressionNull) {
					return ex;
				}
				return this;
			case NOT:
				if (ex instanceof SQLExpressionConstant) {
					// The constant's text is compared with the boolean renderings: "(0<>0)" folds to
					// true, the true rendering folds to false, and any other text is kept as is.
					if (ex.getSQL().equals(new SQLExpressionConstant(false).getSQL())) {
						return new SQLExpressionConstant(true);
					}
					if (ex.getSQL().equals(new SQLExpressionConstant(true).getSQL())) {
						return new SQLExpressionConstant(false);
					}
				}
				if (ex instanceof SQLExpressionNull) {
					return ex;
				}
				return this;
			case IS_NULL:
				// A null-flagged constant has already turned into an SQLExpressionNull when the
				// operand was optimized, so a remaining constant is treated as non-null.
				if (ex instanceof SQLExpressionConstant) {
					return new SQLExpressionConstant(false);
				} else if (ex instanceof SQLExpressionNull) {
					return new SQLExpressionConstant(true);
				} else {
					return this;
				}
			case IS_NOT_NULL:
				if (ex instanceof SQLExpressionConstant) {
					return new SQLExpressionConstant(true);
				} else if (ex instanceof SQLExpressionNull) {
					return new SQLExpressionConstant(false);
				} else {
					return this;
				}
			case TO_STRING:
				// Only a null operand folds, to a string-typed null; numeric constants are left
				// unconverted.
				if (ex instanceof SQLExpressionNull) {
					return new SQLExpressionNull(TYPE_STRING);
				}
				return this;
			default:
				throw new SORRuntimeException("Unsupported operator ID: " + operator);
		}
	}
}
