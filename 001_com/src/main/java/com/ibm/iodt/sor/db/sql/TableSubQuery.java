package com.ibm.iodt.sor.db.sql;

import com.ibm.iodt.sor.utils.SORRuntimeException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Table derived from sub query in the from part of a select statement.
 * 
 */
public class TableSubQuery extends AbstractTableSingle {
	/**
	 * The name of the sub query result.
	 */
	protected String name;

	/**
	 * The column names.
	 */
	protected String[] columnNames;

	/**
	 * The query.
	 */
	protected SelectStatement query;

	/**
	 * The column list. The contained objects all has this object as the table.
	 */
	protected ArrayList columnList = new ArrayList();

	/**
	 * Constructs the sub query table with all necessary information.
	 * 
	 * @param name
	 *            the name of this sub query.
	 * @param query
	 *            the query to be used in this table.
	 */
	public TableSubQuery(String name, SelectStatement query) {
		// The name is kept as given, unlike Table and View, which lower it.
		this.name = name;
		this.query = query;
		Iterator nameIter = query.getResultNameList().iterator();
		Iterator typeIter = query.getResultTypeList().iterator();
		// The loop stops at the shorter list, so surplus names or types get no column.
		while (nameIter.hasNext() && typeIter.hasNext()) {
			String columnName = (String) nameIter.next();
			int type = ((Integer) typeIter.next()).intValue();
			// A numeric type becomes an INT column and a string type a VARCHAR(1) column. Any other type rejects
			// construction. Result names are used as given, so getColumn only finds ones that are
			// already lower-case.
			switch (type) {
			case SQLExpression.TYPE_NUMERIC:
				columnList.add(new Column(this, columnName, DatatypeFactory
						.createInt()));
				break;
			case SQLExpression.TYPE_STRING:
				columnList.add(new Column(this, columnName, DatatypeFactory
						.createVarChar(1)));
				break;
			default:
				throw new SORRuntimeException(
						"Unexcepted result column type: " + type);
			}
		}
	}

	/**
	 * Returns the name of the table.
	 * 
	 * @return the name of the table.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Get the SQL code for this table.
	 * 
	 * @return the SQL code for this table.
	 */
	public String getSQL() {
		// Example: name "t" over query SQL "SELECT ..." gives "(SELECT ...) t".
		return new StringBuffer("(").append(query.getSQL()).append(") ").append(name).toString();
	}

	/**
	 * Returns the collection of dependent tables.
	 * 
	 * @return the collection of dependent tables.
	 */
	public Collection getDependentTables() {
		// The dependencies are those of the inner query, not this derived table.
		return query.getDependentTables();
	}

	/**
	 * Returns the list of columns of this table.
	 * 
	 * @return the collection of columns of this table.
	 */
	public List getColumns() {
		return columnList;
	}

	/**
	 * Returns the column with the specified name.
	 * 
	 * @param name
	 *            the name of the column (may contain upper-case letters).
	 * @return the column if the column of the name is found.
	 */
	public Column getColumn(String name) {
		name = name.toLowerCase();
		for (int i = 0; i < columnList.size(); i++) {
			Column c = (Column) columnList.get(i);
			if (c.getName().equals(name)) {
				return c;
			}
		}
		throw new SORRuntimeException("Column name " + name
				+ " not found in table " + this.name);
	}

	/**
	 * Gets the sub query.
	 * 
	 * @return the sub query.
	 */
	public SelectStatement getSubQuery() {
		return query;
	}

	/**
	 * Make optimizations on this table.
	 * 
	 * @return the optimized table.
	 */
	public AbstractTable optimize() {
		// The column list was built at construction and is not rebuilt after optimizing.
		query = query.optimize();
		return this;
	}
}
