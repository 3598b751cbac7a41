package com.ibm.iodt.sor.db.sql;

import com.ibm.iodt.sor.utils.SORRuntimeException;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Class representing the WITH statement.
 * 
 */
public class WithStatement extends AbstractStatementQuery {
	/**
	 * The SQL statement.
	 */
	protected SelectStatement stat;

	/**
	 * The list of tables.
	 */
	protected ArrayList tableList = new ArrayList();

	/**
	 * Set for easily checking duplicated table name in the list
	 */
	protected HashSet tableNameSet = new HashSet();

	/**
	 * Constructs a WITH statement with a select statement.
	 * 
	 * @param stat
	 *            the select statement.
	 */
	public WithStatement(SelectStatement stat) {
		this.stat = stat;
	}

	/**
	 * Adds a name table to this statement. All tables added will be enclosed by
	 * parentheses in the generated SQL statement.
	 * 
	 * @param table
	 *            the name table.
	 */
	public void addWithTable(TableSubQuery table) {
		// Names are compared exactly as each table reports them.
		if (tableNameSet.contains(table.getName())) {
			throw new SORRuntimeException("Duplicated name in WITH table"
					+ " list detected.");
		}
		tableList.add(table);
		tableNameSet.add(table.getName());
	}

	/**
	 * Returns the SQL statement.
	 * 
	 * @return the SQL statement string.
	 */
	public String getSQL() {
		// With no named tables the plain statement is returned, without WITH or parentheses.
		if (tableList.size() == 0) {
			return stat.getSQL();
		}
		StringBuffer sb = new StringBuffer();
		sb.append("WITH ");
		for (int i = 0; i < tableList.size(); i++) {
			if (i > 0) {
				sb.append(", ");
			}
			TableSubQuery table = (TableSubQuery) tableList.get(i);
			sb.append(table.getName());
			sb.append(" AS (");
			sb.append(table.getSubQuery().getSQL());
			sb.append(")");
		}
		// Example: t1 over q1 and t2 over q2 around main query m give "WITH t1 AS (q1), t2 AS (q2)
		// (m)". The main statement is parenthesised as well.
		sb.append(" (");
		sb.append(stat.getSQL());
		sb.append(")");
		return sb.toString();
	}
}
