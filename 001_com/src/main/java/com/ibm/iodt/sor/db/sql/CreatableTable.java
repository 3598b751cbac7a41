package com.ibm.iodt.sor.db.sql;

/**
 * interface representing sql tables which can be created or dropped.
 */
public abstract class CreatableTable extends AbstractTableSingle {

	/**
	 * Returns the sql for creating the table in a database.
	 * 
	 * @return the sql for creating the table in a database.
	 */
	public abstract String getCreateSQL();

	/**
	 * Returns the sql for dropping the table in a database.
	 * 
	 * @return the sql for dropping the table in a database.
	 */
	public abstract String getDropSQL();
}
