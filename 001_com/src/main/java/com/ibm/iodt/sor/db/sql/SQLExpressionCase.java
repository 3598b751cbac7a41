package com.ibm.iodt.sor.db.sql;

import com.ibm.iodt.sor.utils.SORRuntimeException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

/**
 * Case expression.
 */
public class SQLExpressionCase extends SQLExpression {

	/**
	 * Operand expression.
	 */
	protected SQLExpression operand;

	/**
	 * List of the when clauses.
	 */
	protected ArrayList whenList;

	/**
	 * List of the then clause expressions.
	 */
	protected ArrayList thenList;

	/**
	 * Else clause expression (null for NULL).
	 */
	protected SQLExpression elseResult;

	/**
	 * Operand expression type.
	 */
	protected int operandType;

	/**
	 * Result expression type.
	 */
	protected int resultType;

	/**
	 * Constructor for a non-value matching case expression.
	 */
	public SQLExpressionCase() {

		whenList = new ArrayList();

		thenList = new ArrayList();

		// The searched form matches when clauses by truth, so they must be boolean.
		operandType = SQLExpression.TYPE_BOOLEAN;

		resultType = SQLExpression.TYPE_UNKNOWN;

	}

	/**
	 * Constructor for a value matching case expression.
	 * @param operand Operand expression.
	 */
	public SQLExpressionCase(SQLExpression operand) {

		whenList = new ArrayList();

		thenList = new ArrayList();

		// In the simple form the operand must be numeric or string, and each when clause must
		// later share a type bit with it.
		if ((operand.getResultType() & (SQLExpression.TYPE_NUMERIC | SQLExpression.TYPE_STRING)) == 0) {
			throw new SORRuntimeException("Invalid operand expression type");
		}

		this.operand = operand;

		operandType = operand.getResultType();

		resultType = SQLExpression.TYPE_UNKNOWN;

	}

	/**
	 * Add a new when/then clause pair.
	 * @param operand Operand.
	 * @param result Then clause result.
	 */
	public void addWhenClause(SQLExpression operand, SQLExpression result) {

		if ((operand.getResultType() & operandType) == 0) {
			throw new SORRuntimeException("Invalid when clause expression type");
		}

		if ((result.getResultType() & resultType) == 0) {
			throw new SORRuntimeException("Then clause expression type does not match.");
		}

		// resultType narrows with each result, starting from TYPE_UNKNOWN (7). Example: a numeric
		// result gives 7 & 1 = 1; a later string result gives 1 & 2 = 0 and throws.
		resultType &= result.getResultType();

		whenList.add(operand);
		thenList.add(result);

	}

	/**
	 * Set else clause expression.
	 * @param result Else clause Result expression.
	 */
	public void setElseResult(SQLExpression result) {

		if ((result.getResultType() & resultType) == 0) {
			throw new SORRuntimeException("Else clause expression type does not match.");
		}

		resultType &= result.getResultType();

		elseResult = result;

	}

	/**
	 * @see com.ibm.iodt.sor.db.sql.SQLExpression#getSQL()
	 */
	public String getSQL() {

		//don't output the case line if there are no when clauses
		if (whenList.size() == 0) {

			// With no when clauses, the else result is used alone, or else a typed NULL; this
			// throws if the type was never narrowed.
			if (elseResult != null) {
				//output the else result if present
				return elseResult.getSQL();
			} else if (resultType == SQLExpression.TYPE_UNKNOWN) {
				throw new SORRuntimeException("The case expression is empty.");
			} else {
				//empty, return NULL
				return (new SQLExpressionNull(resultType)).getSQL();
			}

		}

		StringBuffer sb = new StringBuffer();

		//start the case
		sb.append("(CASE");

		if (operand != null) {
			sb.append(" ").append(operand.getSQL());
		}

		for (int i = 0; i < whenList.size(); i++) {
			sb.append(" WHEN ").append(((SQLExpression) whenList.get(i)).getSQL()).append(" THEN ").append(((SQLExpression) thenList.get(i)).getSQL());
		}

		if (elseResult != null) {
			sb.append(" ELSE ").append(elseResult.getSQL());
		}

		sb.append(" END)");

		return sb.toString();

	}

	/**
	 * @see com.ibm.iodt.sor.db.sql.SQLExpression#getResultType()
	 */
	public int getResultType() {

		return resultType;

	}

	/**
	 * @see com.ibm.iodt.sor.db.sql.SQLExpression#getDependentTables()
	 */
	public Collection getDependentTables() {

		HashSet result = new HashSet();

		if (operand != null) {
			result.addAll(operand.getDependentTables());
		}

		for (int i = 0; i < whenList.size(); i++) {
			result.addAll(((SQLExpression) whenList.get(i)).getDependentTables());
			result.addAll(((SQLExpression) thenList.get(i)).getDependentTables());

		}

		if (elseResult != null) {
			result.addAll(elseResult.getDependentTables());
		}

		return result;

	}

	/**
	 * Get operand expression.
	 * @return The operand.
	 */
	public SQLExpression getOperand() {

		return operand;

	}

	/**
	 * Get when list.
	 * @return The when expressions list.
	 */
	public ArrayList getWhenList() {

		return whenList;

	}

	/**
	 * Get then list.
	 * @return The then expressions list.
	 */
	public ArrayList getThenList() {

		return thenList;

	}

	/**
	 * Get Else clause.
	 * @return The else clause expression.
	 */
	public SQLExpression getElseResult() {

		return elseResult;

	}

	/**
	 * @see com.ibm.iodt.sor.db.sql.SQLExpression#optimize()
	 */
	public SQLExpression optimize() {

		//optimize all expressions at first, some of them will output
		//different SQL statements after optimization

		if (operand != null) {
			operand = operand.optimize();
		}

		if (elseResult != null) {
			elseResult = elseResult.optimize();
		}

		for (int i = 0; i < whenList.size(); i++) {
			whenList.set(i, ((SQLExpression) whenList.get(i)).optimize());
			thenList.set(i, ((SQLExpression) thenList.get(i)).optimize());
		}

		// judge is the SQL text a constant when clause must have to match. It stays null for a
		// non-constant operand, and then nothing is pruned.
		String judge = null;

		if (operand == null) {
			//non-value matching case, a when clause matches if it is TRUE
			judge = (new SQLExpressionConstant(true)).getSQL();
		} else if (operand instanceof SQLExpressionConstant) {
			//constant operand, constant when clauses can be matched directly
			judge = operand.getSQL();
		} else if (operand instanceof SQLExpressionNull) {
			//a NULL operand never matches any when clause
			whenList.clear();
			thenList.clear();
		}

		if (judge != null) {

			// Walking backward keeps unvisited indices stable and lets an earlier match cut off a
			// later one. Example: whens [x, T, y, T], where T renders as judge, become [x, T].
			for (int i = whenList.size() - 1; i >= 0; i--) {

				SQLExpression exp = (SQLExpression) whenList.get(i);

				//remove NULL whens as they will never match
				if (exp instanceof SQLExpressionNull) {
					whenList.remove(i);
					thenList.remove(i);
				} else if (exp instanceof SQLExpressionConstant) {
					//remove constant whens that never match,
					//a matching one ends the case expression

					if (exp.getSQL().equals(judge)) {
						//matching, drop all later clauses and the else clause

						if (i == 0) {
							//the first when always matches,
							//we can just return its result
							return (SQLExpression) thenList.get(0);
						}

						whenList.subList(i + 1, whenList.size()).clear();
						thenList.subList(i + 1, thenList.size()).clear();

						// A matching constant when makes the ELSE unreachable.
						elseResult = null;

					} else {
						whenList.remove(i);
						thenList.remove(i);
					}

				}

			}

		}

		// This is the same empty-case fallback as getSQL, but it returns expressions instead of
		// SQL.
		if (whenList.size() == 0) {

			if (elseResult != null) {
				//output the else result if present
				return elseResult;
			} else if (resultType == SQLExpression.TYPE_UNKNOWN) {
				throw new SORRuntimeException("The case expression is empty.");
			} else {
				//empty, return NULL
				return new SQLExpressionNull(resultType);
			}

		}

		return this;

	}

}
