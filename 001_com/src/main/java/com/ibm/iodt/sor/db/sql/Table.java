package com.ibm.iodt.sor.db.sql;

import com.ibm.iodt.sor.utils.Config;
import com.ibm.iodt.sor.utils.SORRuntimeException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * A table in database.
 * 
 */
public class Table extends CreatableTable {
	/**
	 * The name of the table.
	 */
	protected String name;

	/**
	 * The column list. The contained objects all have this table as the
	 * belonged table.
	 */
	protected ArrayList columnList = new ArrayList();

	/**
	 * The references list. An entry is null (for no reference) or a Column
	 * object, the place of each object indicates a column in the column list.
	 */
	protected ArrayList referenceList = new ArrayList();

	/**
	 * The primary key used, or null if none.
	 */
	protected Column[] primaryKey = null;

	/**
	 * The dimension list. An entry is an array of Columns.
	 */
	protected ArrayList dimensionList = new ArrayList();

	/**
	 * Construct a table with the given name.
	 * 
	 * @param name
	 *            the name of the table.
	 */
	public Table(String name) {
		// The name is lowered once here, so getName, the CREATE and DROP SQL and name checks in
		// TableCollection all see lower case. A null name throws NullPointerException.
		this.name = name.toLowerCase();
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
	 * Adds a non-reference column to this table.
	 * 
	 * @param name
	 *            the name of the column, should be lower-case.
	 * @param datatype
	 *            the datatype of the column.
	 * @param nullable
	 *            whether the field should be nullable.
	 */
	public void addColumn(String name, Datatype datatype, boolean nullable) {
		addColumn(new Column(this, name, datatype, nullable), null);
	}

	/**
	 * Adds a reference column to this table.
	 * 
	 * @param name
	 *            the name of the column, should be lower-case.
	 * @param datatype
	 *            the datatype of the column.
	 * @param nullable
	 *            whether the field should be nullable.
	 * @param reference
	 *            the column referenced by this column.
	 */
	public void addColumn(String name, Datatype datatype, boolean nullable,
			Column reference) {
		addColumn(new Column(this, name, datatype, nullable), reference);
	}

	/**
	 * Adds a non-reference column to this table.
	 * 
	 * @param c
	 *            the column to be added, its owner table must be set to this
	 *            table and its name should be lower-case.
	 */
	public void addColumn(Column c) {
		addColumn(c, null);
	}

	/**
	 * Adds a column to this table.
	 * 
	 * @param c
	 *            the column to be added, its owner table must be set to this
	 *            table and its name should be lower-case.
	 * @param reference
	 *            the column referenced by this column.
	 */
	public void addColumn(Column c, Column reference) {
		// This is an identity check, so the column must have been built with this exact Table
		// instance.
		if (c.getTable() != this) {
			throw new SORRuntimeException("The table of the column shoule "
					+ "be set to the owner table.");
		}
		// Names are compared exactly, and getColumn lowers its argument before matching. That is
		// why added names must already be lower-case.
		for (int i = 0; i < columnList.size(); i++) {
			if (((Column) columnList.get(i)).getName().equals(c.getName())) {
				throw new SORRuntimeException(
						"Cannot add a column with a duplicated name: "
								+ c.getName());
			}
		}
		// A reference column must have the same datatype as the column it references. A null
		// reference means no REFERENCES clause.
		if (reference != null
				&& !c.getDatatype().equals(reference.getDatatype())) {
			throw new SORRuntimeException("The datatype of the column and "
					+ "the referenced column doesn't match.");
		}
		// Both lists grow together, so index i in columnList and referenceList describes the same
		// column. getCreateSQL and getDependentTables rely on this pairing.
		columnList.add(c);
		referenceList.add(reference);
	}

	/**
	 * Sets the primary key to be used.
	 * 
	 * @param columnNames
	 *            the array containing names of the columns.
	 */
	public void setPrimaryKey(String[] columnNames) {
		// An unknown name throws in getColumn before anything is set, so the previous key stays.
		Column[] columns = new Column[columnNames.length];
		for (int i = 0; i < columnNames.length; i++) {
			columns[i] = getColumn(columnNames[i]);
		}
		setPrimaryKey(columns);
	}

	/**
	 * Sets the primary key to be used.
	 * 
	 * @param columns
	 *            the array containing the columns.
	 */
	public void setPrimaryKey(Column[] columns) {
		// All checks run before assignment, so on failure the previous key is kept. A later
		// successful call replaces the key.
		if (columns.length == 0) {
			throw new SORRuntimeException("The primary key should contain"
					+ " at least one column.");
		}
		for (int i = 0; i < columns.length; i++) {
			if (columns[i].isNullable()) {
				throw new SORRuntimeException("The columns used for "
						+ "primary key should be not null.");
			}
			if (!columnList.contains(columns[i])) {
				throw new SORRuntimeException("Only columns contained in "
						+ "this table could be used as the primary key.");
			}
		}
		// The caller's array is copied, so changing it afterwards does not alter the key.
		this.primaryKey = new Column[columns.length];
		System.arraycopy(columns, 0, primaryKey, 0, columns.length);
	}

	/**
	 * Adds a dimension to be used.
	 * 
	 * @param columnNames
	 *            the array containing names of the columns in the dimension.
	 */
	public void addDimension(String[] columnNames) {
		// An unknown name throws in getColumn before the dimension is added.
		Column[] columns = new Column[columnNames.length];
		for (int i = 0; i < columnNames.length; i++) {
			columns[i] = getColumn(columnNames[i]);
		}
		addDimension(columns);
	}

	/**
	 * Adds a dimension to be used.
	 * 
	 * @param columns
	 *            the array containing the columns in the dimension.
	 */
	public void addDimension(Column[] columns) {
		// Each call adds one more dimension, and dimensions are never replaced or removed.
		if (columns.length == 0) {
			throw new SORRuntimeException("Dimension should contain at "
					+ "least one column.");
		}
		for (int i = 0; i < columns.length; i++) {
			if (!columnList.contains(columns[i])) {
				throw new SORRuntimeException("Only columns contained in "
						+ "this table could be used as dimension.");
			}
		}
		Column[] newDimension = new Column[columns.length];
		System.arraycopy(columns, 0, newDimension, 0, columns.length);
		dimensionList.add(newDimension);
	}

	/**
	 * Gets the SQL code for creating the table. Dimensions are only emitted
	 * for DB2.
	 * 
	 * @return the SQL code for creating the table.
	 */
	public String getCreateSQL() {
		// Example: table t with columns a (referencing u.id) and b, key (b), gives "CREATE TABLE t
		// (<a> REFERENCES u (id), <b>, PRIMARY KEY (b))".
		if (columnList.size() == 0) {
			throw new SORRuntimeException("The table has no columns!");
		}
		StringBuffer sb = new StringBuffer();
		sb.append("CREATE TABLE ");
		sb.append(name);
		sb.append(" (");
		for (int i = 0; i < columnList.size(); i++) {
			if (i > 0) {
				sb.append(", ");
			}
			sb.append(((Column) columnList.get(i)).getCreateSQL());
			Column reference = (Column) referenceList.get(i);
			if (reference != null) {
				sb.append(" REFERENCES ");
				sb.append(reference.getTable().getName());
				sb.append(" (");
				sb.append(reference.getName());
				sb.append(")");
			}
		}
		if (primaryKey != null) {
			sb.append(", PRIMARY KEY (");
			for (int i = 0; i < primaryKey.length; i++) {
				if (i > 0) {
					sb.append(", ");
				}
				sb.append(primaryKey[i].getName());
			}
			sb.append(")");
		}
		sb.append(")");
		// Dimensions are stored regardless but emitted only for DB2. Example:
		// dimensions {a} and {b, c} give " ORGANIZE BY DIMENSIONS (a, (b, c))". A single-column
		// dimension is left unparenthesised.
		if (dimensionList.size() > 0
				&& Config.getDatabaseType() == Config.DB2_DATABASE) {
			sb.append(" ORGANIZE BY DIMENSIONS (");
			for (int i = 0; i < dimensionList.size(); i++) {
				if (i > 0) {
					sb.append(", ");
				}
				Column[] columns = (Column[]) dimensionList.get(i);
				if (columns.length != 1) {
					sb.append("(");
					for (int j = 0; j < columns.length; j++) {
						if (j > 0) {
							sb.append(", ");
						}
						sb.append(columns[j].getName());
					}
					sb.append(")");
				} else {
					sb.append(columns[0].getName());
				}
			}
			sb.append(")");
		}
		return sb.toString();
	}

	/**
	 * Gets the SQL code for dropping the table.
	 * 
	 * @return the SQL code for dropping the table.
	 */
	public String getDropSQL() {
		return new StringBuffer("DROP TABLE ").append(name).toString();
	}

	/**
	 * Gets the SQL code for this table.
	 * 
	 * @return the SQL code for this table.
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
		// Only referenced tables count. A column referencing its own table adds this table itself,
		// which TableCollection reports as a cycle.
		HashSet result = new HashSet();
		for (int i = 0; i < referenceList.size(); i++) {
			Column reference = (Column) referenceList.get(i);
			if (reference != null) {
				result.add(reference.getTable());
			}
		}
		return result;
	}

	/**
	 * Returns the list of columns of this table.
	 * 
	 * @return the collection of columns of this table.
	 */
	public List getColumns() {
		// The internal list itself is returned, and it must stay in step with referenceList.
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
		// Lowering makes lookup case-insensitive for callers. A missing column throws rather than
		// returning null.
		name = name.toLowerCase();
		for (int i = 0; i < columnList.size(); i++) {
			Column c = (Column) columnList.get(i);
			if (c.getName().equals(name)) {
				return c;
			}
		}
		throw new SORRuntimeException("Column name " + name + " is not found "
				+ "in table " + this.name);
	}

	/**
	 * Make optimizations on this table.
	 * 
	 * @return the optimized table.
	 */
	public AbstractTable optimize() {
		return this;
	}
}
