package com.ibm.iodt.sor.db.sql;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Represents a table column.
 * 
 */
public class Column extends SQLExpression {
	/**
	 * Column name. Converted into lower case.
	 */
	protected String name;

	/**
	 * Column datatype.
	 */
	protected Datatype datatype;

	/**
	 * Whether can be null.
	 */
	protected boolean nullable;

	/**
	 * The table that contains this column.
	 */
	protected AbstractTableSingle table;

	/**
	 * Constructor with column name and datatype specified. The column is
	 * nullable. Will change the name to lower case.
	 * 
	 * @param table
	 *            The table that contains this column.
	 * @param name
	 *            Column name.
	 * @param datatype
	 *            Column type.
	 */
	public Column(AbstractTableSingle table, String name, Datatype datatype) {
		this(table, name, datatype, true);
	}

	/**
	 * Constructor with column name, datatype and nullable properties
	 * specified. Will change the name to lower case.
	 * 
	 * @param table
	 *            The table that contains this column.
	 * @param name
	 *            Column name.
	 * @param datatype
	 *            Column type.
	 * @param nullable
	 *            Whether can be null.
	 */
	public Column(AbstractTableSingle table, String name, Datatype datatype,
			boolean nullable) {
		this.table = table;
		// The name is stored in lower case, so lookups and equals must compare lower-case names.
		this.name = name.toLowerCase();
		this.datatype = datatype;
		this.nullable = nullable;
	}

	/**
	 * Returns the column datatype.
	 * 
	 * @return The column datatype.
	 */
	public Datatype getDatatype() {
		return datatype;
	}

	/**
	 * Returns the column name.
	 * 
	 * @return The column name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the table that contains this column.
	 * 
	 * @return the table that contains this column.
	 */
	public AbstractTableSingle getTable() {
		return table;
	}

	/**
	 * Returns whether this column can be null.
	 * 
	 * @return Whether this column can be null.
	 */
	public boolean isNullable() {
		return nullable;
	}

	/**
	 * Returns the column creation sql expression.
	 * 
	 * @return The column creation sql expression.
	 */
	public String getCreateSQL() {
		// Example: column "id" of INT type that is not nullable gives "id INT NOT NULL".
		return new StringBuffer().append(name).append(" ").append(
				datatype.getSQL()).append(nullable ? "" : " NOT NULL")
				.toString();
	}

	/**
	 * Returns the column expression in sql.
	 * 
	 * @return The column expression in sql.
	 */
	public String getSQL() {
		// The column is qualified with its table name, e.g. "orders.id".
		return new StringBuffer().append(table.getName()).append(".").append(
				name).toString();
	}

	/** {@inheritDoc} */
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof Column))
			return false;
		Column c = (Column) obj;
		// Tables are compared by identity, so equal columns must belong to the very same table
		// object.
		if (table != c.table || !datatype.equals(c.datatype)
				|| !name.equals(c.name)
				|| nullable != c.nullable)
			return false;
		else
			return true;
	}

	/** {@inheritDoc} */
	public int hashCode() {
		// This uses the same fields as equals, so equal columns always have equal hash codes.
		return table.hashCode() ^ datatype.hashCode() ^ name.hashCode()
				^ (nullable ? 1 : 0);
	}

	/** {@inheritDoc} */
	public int getResultType() {
		return this.getDatatype().getExpressionType();
	}
	
	/** {@inheritDoc} */
	public Collection getDependentTables() {
		// A creatable table is itself the dependency; other tables pass on their own dependencies.
		if(table instanceof CreatableTable){
			ArrayList<CreatableTable>result = new ArrayList<CreatableTable>();
			result.add(   (CreatableTable)  table);
			 return result; 
			}				
		else
		return table.getDependentTables();
	}

	/** {@inheritDoc} */
	public SQLExpression optimize() {
		return this;
	}

}
