package com.ibm.iodt.sor.db.sql;

import java.util.Collection;

/**
 * interface representing sql tables.
 */
public abstract class AbstractTable {
	/**
	 * returns the expression for the joined table.
	 * 
	 * @return the sql expression.
	 */
	public abstract String getSQL();

	/**
	 * Gets all tables that is dependent upon this table
	 * 
	 * @return collection of CreatableTable
	 */
	public abstract Collection getDependentTables();

	/**
	 * optimizes the table expressions.
	 * 
	 * @return new representation of the same table
	 */
	public abstract AbstractTable optimize();
}
