package com.ibm.iodt.sor.db.sql;

import com.ibm.iodt.sor.utils.SORRuntimeException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * View in database, derived from a query.
 * 
 */
public class View extends CreatableTable {
	/**
	 * The name of the view.
	 */
	protected String name;

	/**
	 * The query.
	 */
	protected SelectStatement query;

	/**
	 * The column list. The contained objects all has this object as the table.
	 */
	protected ArrayList columnList = new ArrayList();

	/**
	 * Constructs the view with all necessary information.
	 * 
	 * @param name
	 *            the name of the view.
	 * @param query
	 *            the query to be used in this view.
	 */
	public View(String name, SelectStatement query) {
		// The name is lowered like Table's, so TableCollection compares view and table names in
		// the same case.
		this.name = name.toLowerCase();
		this.query = query;
		Iterator nameIter = query.getResultNameList().iterator();
		Iterator typeIter = query.getResultTypeList().iterator();
		// The mapping matches TableSubQuery. a numeric type gives INT, a string type VARCHAR(1), and any
		// other type throws. The loop stops at the shorter list.
		while (nameIter.hasNext() && typeIter.hasNext()) {
			String columnName = (String) nameIter.next();
			int type = ((Integer) typeIter.next()).intValue();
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
	 * Gets the SQL code for creating the view.
	 * 
	 * @return the SQL code for creating the view.
	 */
	public String getCreateSQL() {
		// Example: view "v" gives "CREATE VIEW v AS SELECT ...", with the query not wrapped in
		// parentheses.
		return new StringBuffer("CREATE VIEW ").append(name).append(" AS ")
				.append(query.getSQL()).toString();
	}

	/**
	 * Gets the SQL code for dropping the view.
	 * 
	 * @return the SQL code for dropping the view.
	 */
	public String getDropSQL() {
		return new StringBuffer("DROP VIEW ").append(name).toString();
	}

	/**
	 * Gets the SQL code for this view.
	 * 
	 * @return the SQL code for this view.
	 */
	public String getSQL() {
		return name;
	}

	/**
	 * Returns the collection of dependent tables.
	 * 
	 * @return the collection of dependent tables.
	 */
	public Collection getDependentTables() {
		// The query's tables are the dependencies, so TableCollection creates the view after them
		// and drops it before them.
		return query.getDependentTables();
	}

	/**
	 * Returns the list of columns of this table.
	 * 
	 * @return the collection of columns of this table.
	 */
	public List getColumns() {
		// The list is built once at construction and is not rebuilt by optimize.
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
		throw new SORRuntimeException("Column name " + name + " is not found "
				+ "in view " + this.name);
	}

	/**
	 * Make optimizations on this view.
	 * 
	 * @return the optimized view.
	 */
	public AbstractTable optimize() {
		// The columns keep the result names and types read at construction.
		query = query.optimize();
		return this;
	}
}
