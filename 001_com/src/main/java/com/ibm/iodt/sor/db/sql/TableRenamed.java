package com.ibm.iodt.sor.db.sql;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Renamed table, derived from a single table.
 * 
 */
public class TableRenamed extends AbstractTableSingle {
	/**
	 * The original table.
	 */
	protected CreatableTable table;

	/**
	 * The name of this table.
	 */
	protected String name;

	/**
	 * Construct a renamed table with the given name and the original table.
	 * 
	 * @param name
	 *            the name of this renamed table.
	 * @param table
	 *            the original table.
	 */
	public TableRenamed(String name, CreatableTable table) {
		// The alias is lowered, but the underlying table's name is used as that table reports it.
		this.name = name.toLowerCase();
		this.table = table;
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
		// Example: table "orders" renamed "o" gives "orders o".
		return new StringBuffer(String.valueOf(table.getName())).append(" ").append(name).toString();
	}

	/**
	 * Returns the collection of dependent tables.
	 * 
	 * @return the collection of dependent tables.
	 */
	public Collection getDependentTables() {
		// The only dependency is the underlying table.
		ArrayList list = new ArrayList(1);
		list.add(table);
		return list;
	}

	/**
	 * Returns the list of columns of this table.
	 * 
	 * @return the collection of columns of this table.
	 */
	public List getColumns() {
		// New Column objects owned by this alias are built on every call. Columns from two calls
		// are therefore distinct objects.
		List columns = table.getColumns();
		List result = new ArrayList(columns.size());
		Iterator iter = columns.iterator();
		while (iter.hasNext()) {
			Column c = (Column) iter.next();
			result.add(new Column(this, c.getName(), c.getDatatype(), c
					.isNullable()));
		}
		return result;
	}

	/**
	 * Returns the column with the specified name.
	 * 
	 * @param name
	 *            the name of the column (may contain upper-case letters).
	 * @return the column if the column of the name is found.
	 */
	public Column getColumn(String name) {
		// Name matching and the not-found error come from the underlying table. The result is a
		// new Column owned by this alias.
		Column c = table.getColumn(name);
		return new Column(this, c.getName(), c.getDatatype(), c.isNullable());
	}

	/**
	 * Make optimizations on this table.
	 * 
	 * @return the optimized table.
	 */
	public AbstractTable optimize() {
		// The cast requires the underlying table's optimize to return a CreatableTable.
		table = ((CreatableTable) table.optimize());
		return this;
	}
}
