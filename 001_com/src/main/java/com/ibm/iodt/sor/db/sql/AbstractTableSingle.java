package com.ibm.iodt.sor.db.sql;

import java.util.List;

/**
 * interface representing sql singular table.
 */
public abstract class AbstractTableSingle extends AbstractTable {
	
	/**
	 * gets the name of the table.
	 * 
	 * @return the name
	 */
	public abstract String getName();
	
	/**
	 * gets a column of the table.
	 * 
	 * @param column
	 *            the column name.
	 * @return the column with the specified name.
	 */
	public abstract Column getColumn(String column);

	/**
	 * gets a list of all the columns in this table
	 * 
	 * @return List of Columns
	 */
	public abstract List getColumns();
}
