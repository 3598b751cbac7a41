package com.ibm.iodt.sor.db.sql;

import com.ibm.iodt.sor.utils.SORRuntimeException;

import java.util.ArrayList;

/**
 * SQL statement for updating table.
 * 
 */
public class UpdateStatement extends AbstractStatementUpdate {
	/**
	 * The table.
	 */
	protected Table table;

	/**
	 * The list of columns to be set.
	 */
	protected ArrayList columnList = new ArrayList();

	/**
	 * The list of values to set in columnList.
	 */
	protected ArrayList valueList = new ArrayList();

	/**
	 * The where clauses. Logical OR between clauses will not be supported.
	 */
	protected ArrayList whereList = new ArrayList();

	/**
	 * Constructs the update statement.
	 * 
	 * @param table
	 *            the table updated by this statement.
	 */
	public UpdateStatement(Table table) {
		this.table = table;
	}

	/**
	 * Adds a column setting in this statement.
	 * 
	 * @param columnName
	 *            the name of the column.
	 * @param value
	 *            the expression indicating the value of the column.
	 */
	public void addSetValue(String columnName, SQLExpression value) {
		// An unknown column name throws from Table.getColumn.
		addSetValue(table.getColumn(columnName), value);
	}

	/**
	 * Adds a column setting in this statement.
	 * 
	 * @param column
	 *            the column to be set.
	 * @param value
	 *            the expression indicating the value of the column.
	 */
	public void addSetValue(Column column, SQLExpression value) {
		// This is an identity check, so the column must belong to this exact Table instance.
		if (column.getTable() != table) {
			throw new SORRuntimeException("Incorrect column's table "
					+ "reference.");
		}
		// The expression type must equal the column's type exactly, unlike the bit test used for
		// where clauses.
		if (column.getDatatype().getExpressionType() != value.getResultType()) {
			throw new SORRuntimeException("Incorrect expression "
					+ "value type.");
		}
		// Both lists grow together, so index i pairs a column with its value.
		columnList.add(column);
		valueList.add(value);
	}

	/**
	 * Adds a clause for the where part. All clauses added are connected by
	 * logical AND.
	 * 
	 * @param ex
	 *            the boolean type expression indicating the clause.
	 */
	public void addWhere(SQLExpression ex) {
		// result type bit 4 marks a boolean expression
		if ((ex.getResultType() & SQLExpression.TYPE_BOOLEAN) == 0) {
			throw new SORRuntimeException("Invalid where clause "
					+ "expression type");
		}
		whereList.add(ex);
	}

	/**
	 * Returns the SQL statement.
	 * 
	 * @return the SQL statement string.
	 */
	public String getSQL() {
		// Example: sets a=1, b=2 with clauses x and y give "UPDATE t SET a=1, b=2 WHERE x AND y".
		// With no clauses the WHERE part is omitted.
		if (columnList.size() == 0) {
			throw new SORRuntimeException("No set columns specified.");
		}

		StringBuffer sb = new StringBuffer();
		sb.append("UPDATE ");
		sb.append(table.getName());
		sb.append(" SET ");
		for (int i = 0; i < columnList.size(); i++) {
			if (i > 0) {
				sb.append(", ");
			}
			sb.append(((Column) columnList.get(i)).getName());
			sb.append("=");
			sb.append(((SQLExpression) valueList.get(i)).getSQL());
		}
		if (whereList.size() > 0) {
			sb.append(" WHERE ");
			for (int i = 0; i < whereList.size(); i++) {
				if (i > 0) {
					sb.append(" AND ");
				}
				sb.append(((SQLExpression) whereList.get(i)).getSQL());
			}
		}
		return sb.toString();
	}
}
