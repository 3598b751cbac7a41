package com.ibm.iodt.sor.db.sql;

import com.ibm.iodt.sor.utils.SORRuntimeException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * Base class of SQL statements for result combination queries, including UNION,
 * INTERSECT and EXCEPT.
 * 
 */
public abstract class SelectStatementResultCombination extends SelectStatement {
	/**
	 * The sub queries.
	 */
	protected ArrayList queryList = new ArrayList();

	/**
	 * The result name list.
	 */
	protected ArrayList resultNameList = new ArrayList();

	/**
	 * The result type list.
	 */
	protected ArrayList resultTypeList = new ArrayList();

	/**
	 * ALL or not
	 */
	protected boolean isAll = false;

	/**
	 * Get the operator string (such as " UNION ", " INTERSECT " or " EXCEPT ")
	 * 
	 * @return the operator string.
	 */
	protected abstract String getOperator();

	/**
	 * Add a sub query. The query must have the same name and type list with
	 * previous queries in this list.
	 * 
	 * @param query
	 *            the query to be added.
	 */
	public void addSubQuery(SelectStatement query) {
		// The first sub query fixes the name and type lists. Every later one must match them
		// element by element through List.equals, so column order must match too.
		if (queryList.size() > 0) {
			if (!resultNameList.equals(query.getResultNameList())) {
				throw new SORRuntimeException("Result name list doesn't match.");
			}
			if (!resultTypeList.equals(query.getResultTypeList())) {
				throw new SORRuntimeException("Result type list doesn't match.");
			}
		} else {
			// The elements are copied into this object's own lists, so later sub queries are
			// compared against the first query's lists as they stood when it was added.
			resultNameList.addAll(query.getResultNameList());
			resultTypeList.addAll(query.getResultTypeList());
		}
		queryList.add(query);
	}

	/**
	 * Set the property of 'ALL'.
	 * 
	 * @param isAll
	 *            all or not
	 */
	public void setAll(boolean isAll) {
		this.isAll = isAll;
	}

	/**
	 * Get the SQL code for this query.
	 * 
	 * @return the SQL code for this query.
	 */
	public String getSQL() {
		if (queryList.size() == 0) {
			throw new SORRuntimeException("The SQL query is empty!");
		}
		StringBuffer sb = new StringBuffer();
		// Example: sub queries A, B, C with isAll set give "(A) UNION ALL (B) UNION ALL (C)". A
		// single sub query gives just "(A)".
		for (int i = 0; i < queryList.size(); i++) {
			if (i > 0) {
				sb.append(getOperator());
				// ALL is one setting for the whole chain and is applied after every operator, not
				// per sub query.
				if (isAll) {
					sb.append("ALL ");
				}
			}
			// A plain first SELECT stays unparenthesized: Derby refuses a derived table that opens
			// with a parenthesized operand of a set operator.
			boolean plain = i == 0 && queryList.get(i) instanceof SelectStatementBasic;
			sb.append(plain ? "" : "(");
			sb.append(((SelectStatement) queryList.get(i)).getSQL());
			sb.append(plain ? "" : ")");
		}
		return sb.toString();
	}

	/**
	 * Returns the collection of dependent tables.
	 * 
	 * @return the collection of dependent tables.
	 */
	public Collection getDependentTables() {
		// The set collapses tables used by several sub queries into one entry.
		HashSet set = new HashSet();
		for (int i = 0; i < queryList.size(); i++) {
			set.addAll(((SelectStatement) queryList.get(i))
					.getDependentTables());
		}
		return set;
	}

	/**
	 * Returns the list of result names.
	 * 
	 * @return the list of result names.
	 */
	public List getResultNameList() {
		return resultNameList;
	}

	/**
	 * Returns the list of result types. Each entry is an Integer result type.
	 * 
	 * @return the list of result types.
	 */
	public List getResultTypeList() {
		return resultTypeList;
	}

	/**
	 * Make optimizations on this query.
	 * 
	 * @return the optimized query.
	 */
	public SelectStatement optimize() {
		// Each sub query is replaced in place by its optimized form. The combination itself is
		// returned as is.
		for (int i = 0; i < queryList.size(); i++) {
			queryList.set(i, ((SelectStatement) queryList.get(i)).optimize());
		}
		return this;
	}
}
