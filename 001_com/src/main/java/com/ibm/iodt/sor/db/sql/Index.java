package com.ibm.iodt.sor.db.sql;

import com.ibm.iodt.sor.utils.Config;
import com.ibm.iodt.sor.utils.SORRuntimeException;

import java.util.HashSet;
import java.util.List;

/**
 * Represents an index over one or more columns in a table. Do not support maxlengths, asc/desc/, and other options now.
 */
public class Index {
	/**
	 * The created index name.
	 */
	protected String name;

	/**
	 * The table to create index.
	 */
	protected Table table;

	/**
	 * The column names related to this index.
	 */
	protected String[] columnNames;

	/**
	 * Whether this index is unique.
	 */
	protected boolean isUnique;

	/**
	 * Whether this index is cluster index.
	 */
	protected boolean isClustered;

	/**
	 * Constructor with column names. The name and columnNames will change
	 * to lower case. The index returned is non-clustered and non-unique. If
	 * other properties need to set, use the setXXX() methods.
	 * 
	 * @param name
	 *            The index name.
	 * @param table
	 *            The table that the index created on.
	 * @param columnNames
	 *            The column names related to the index.
	 */
	public Index(String name, Table table, String[] columnNames) {
		this.isUnique = false;
		this.isClustered = false;

		// An empty column list is rejected before any other check.
		if (columnNames.length == 0)
			throw new SORRuntimeException(
					"Indices should contain at least one column.");
		this.name = name.toLowerCase();
		this.table = table;
		List list = table.getColumns();
		HashSet nameSet = new HashSet(list.size());
		// The lower-case column names of the table are collected so each requested name can be
		// checked in constant time.
		for (int i = 0; i < list.size(); ++i) {
			nameSet.add(((Column) list.get(i)).getName());
		}
		this.columnNames = new String[columnNames.length];
		for (int i = 0; i < columnNames.length; ++i) {
			this.columnNames[i] = columnNames[i].toLowerCase();
			// The error message shows the name as the caller passed it, not in lower case.
			if (!nameSet.contains(this.columnNames[i]))
				throw new SORRuntimeException("The column "
						+ columnNames[i] + " is not contained in the table "
						+ table.getName());
		}
	}

	/**
	 * Constructor with columns, which must all belong to one physical table.
	 * The name will change to lower case. The index returned is non-clustered
	 * and non-unique. If other properties need to set, use the setXXX()
	 * methods.
	 * 
	 * @param name
	 *            The index name.
	 * @param columns
	 *            The columns related to the index.
	 */
	public Index(String name, Column[] columns) {
		this.isUnique = false;
		this.isClustered = false;

		// columns[0] is read without a length check, so an empty array throws
		// ArrayIndexOutOfBoundsException instead of the error used by the other constructor.
		if (columns[0].getTable() == null
				|| !(columns[0].getTable() instanceof Table))
			throw new SORRuntimeException(
					"Index can be created only on physical tables.");
		this.name = name.toLowerCase();
		this.table = (Table) columns[0].getTable();
		this.columnNames = new String[columns.length];
		for (int i = 0; i < columns.length; ++i) {
			// Columns are compared by table identity, so all of them must come from the same table
			// object.
			if (columns[i].getTable() != this.table)
				throw new SORRuntimeException(
						"All columns should belongs to one same table.");
			this.columnNames[i] = columns[i].getName();
		}
	}

	/**
	 * Sets the index to be clustered or not.
	 * 
	 * @param isClustered
	 *            Whether the index is clustered or not.
	 */
	public void setClustered(boolean isClustered) {
		this.isClustered = isClustered;
	}

	/**
	 * Sets the index to be unique or not.
	 * 
	 * @param isUnique
	 *            Whether the index is unique or not.
	 */
	public void setUnique(boolean isUnique) {
		this.isUnique = isUnique;
	}

	/**
	 * Returns the SQL expression for creating this index.
	 * 
	 * @return the SQL expression for creating this index.
	 */
	public String getCreateSQL() {
		StringBuffer sb = new StringBuffer();
		sb.append("CREATE ");
		if (isUnique)
			sb.append("UNIQUE ");
		// The clustered option appears before INDEX for SQL Server and after the column list
		// for DB2; other types ignore it.
		if (Config.getDatabaseType() == Config.SQL_SERVER_DATABASE
				&& isClustered) 
			sb.append("CLUSTERED ");
		sb.append("INDEX ");
		sb.append(name);
		sb.append(" ON ");
		sb.append(table.getName());
		sb.append(" ( ");
		for (int i = 0; i < columnNames.length; ++i) {
			if (i > 0)
				sb.append(", ");
			sb.append(columnNames[i]);
		}
		sb.append(" )");
		if (Config.getDatabaseType() == Config.DB2_DATABASE
				&& isClustered) {
			sb.append(" CLUSTER");
		}
		return sb.toString();
	}

	/**
	 * Returns the name of this index.
	 * 
	 * @return The name of this index.
	 */
	public String getName() {
		return name;
	}
}
