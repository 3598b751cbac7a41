package com.ibm.iodt.sor.db.sql;

import com.ibm.iodt.sor.utils.SORRuntimeException;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * A collection of tables in database for automation creation and deletion.
 * 
 */
public class TableCollection {
	/**
	 * The table list.
	 */
	protected ArrayList tableList = new ArrayList();

	/**
	 * The table to index mapping.
	 */
	protected HashMap tableIndexMap = new HashMap();

	/**
	 * The index list.
	 */
	protected ArrayList indexList = new ArrayList();

	/**
	 * The set for storing the names of all tables and indices. This is for
	 * duplicated name detection.
	 */
	protected HashSet nameSet = new HashSet();

	/**
	 * Whether the table list has been modified.
	 */
	protected boolean modified = false;

	/**
	 * The table dependence detection flag array corresponding to tableList.
	 */
	protected byte[] flag;

	/**
	 * The temporary list of tables in sorted order.
	 */
	protected ArrayList tempList;

	/**
	 * Constructs a table collection.
	 */
	public TableCollection() {
	}

	/**
	 * Clears the table collection.
	 */
	public void clear() {
		// flag and tempList are only used inside sortTables, so they need no reset here.
		tableList.clear();
		tableIndexMap.clear();
		indexList.clear();
		nameSet.clear();
		modified = false;
	}

	/**
	 * Adds a table to the collection.
	 * 
	 * @param table
	 *            the table to be added.
	 */
	public void addTable(CreatableTable table) {
		// Tables and indices share one name set, so a table may not share a name with an index.
		// Names are compared exactly.
		if (nameSet.contains(table.getName())) {
			throw new SORRuntimeException(
					"Duplicated table name detected: " + table.getName());
		}
		// The position is recorded before adding, so it equals the table's index in tableList.
		// processTable finds flag slots through this map.
		tableIndexMap.put(table, new Integer(tableList.size()));
		tableList.add(table);
		nameSet.add(table.getName());
		modified = true;
	}

	/**
	 * Adds an index to the collection.
	 * 
	 * @param index
	 *            the index to be added.
	 */
	public void addIndex(Index index) {
		if (nameSet.contains(index.getName())) {
			throw new SORRuntimeException(
					"Duplicated index name detected: " + index.getName());
		}
		// Indices do not set modified because they take no part in the dependency sort.
		indexList.add(index);
		nameSet.add(index.getName());
	}

	/**
	 * Returns the list of tables.
	 * 
	 * @param isAscending
	 *            the order of the returned table list. If true, the list is in
	 *            ascending order, or the list is descending.
	 * @return the sorted list of tables.
	 */
	public List getTableList(boolean isAscending) {
		// Only Table instances are returned, so views are left out although they are sorted. In
		// ascending order each table comes after the tables it references.
		sortTables();
		ArrayList result = new ArrayList(tableList.size());
		if (isAscending) {
			for (int i = 0; i < tableList.size(); i++) {
				if (tableList.get(i) instanceof Table) {
					result.add(tableList.get(i));
				}
			}
		} else {
			for (int i = tableList.size() - 1; i >= 0; i--) {
				if (tableList.get(i) instanceof Table) {
					result.add(tableList.get(i));
				}
			}
		}
		return result;
	}

	/**
	 * Gets all the table and index creation SQL in the collection, according to
	 * the order of dependence.
	 * 
	 * @return the list of table and index creation SQL.
	 */
	public List getCreateTableSQLs() {
		sortTables();
		ArrayList result = new ArrayList(tableList.size() + indexList.size());
		// All tables come first in dependency order, then all indices in the order they were
		// added.
		for (int i = 0; i < tableList.size(); i++) {
			result.add(((CreatableTable) tableList.get(i)).getCreateSQL());
		}
		for (int i = 0; i < indexList.size(); i++) {
			result.add(((Index) indexList.get(i)).getCreateSQL());
		}
		return result;
	}

	/**
	 * Gets all the table dropping SQL in the collection, according to the order
	 * of dependence.
	 * 
	 * @return the list of table dropping SQL.
	 */
	public List getDropTableSQLs() {
		sortTables();
		ArrayList result = new ArrayList(tableList.size());
		// Reverse dependency order drops referencing tables before the tables they reference.
		for (int i = tableList.size() - 1; i >= 0; i--) {
			result.add(((CreatableTable) tableList.get(i)).getDropSQL());
		}
		return result;
	}

	/**
	 * Creates all tables and indices in the collection, according to the order
	 * of dependence.
	 * 
	 * @param stmt
	 *            the JDBC statement object used.
	 * @throws SQLException
	 *             when any exception thrown.
	 */
	public void createTables(Statement stmt) throws SQLException {
		Iterator iter = getCreateTableSQLs().iterator();
		while (iter.hasNext()) {
			String sql = (String) iter.next();
			stmt.executeUpdate(sql);
		}
	}

	/**
	 * Drops all tables in the collection, according to the order of dependence.
	 * 
	 * @param stmt
	 *            the JDBC statement object used.
	 * @param ignoreExceptions
	 *            whether exceptions of existence should be caught and ignored.
	 * @throws SQLException
	 *             when any exception thrown.
	 */
	public void dropTables(Statement stmt, boolean ignoreExceptions)
			throws SQLException {
		Iterator iter = getDropTableSQLs().iterator();
		while (iter.hasNext()) {
			try {
				stmt.executeUpdate((String) iter.next());
			} catch (SQLException e) {
				// 146 is the classification for a missing table
				if (ignoreExceptions && SQLUtils.classifySQLException(e) == 146) {
					continue;
				}
				throw e;
			}
		}
	}

	/**
	 * Sorts the table list according to the dependence.
	 */
	protected synchronized void sortTables() {
		// There is nothing to sort unless a table has been added since construction or the last
		// clear().
		if (!modified) {
			return;
		}
		// Flag values are 0 for unvisited, 1 for on the current depth-first path and 2 for
		// finished. A table enters tempList only after everything it depends on.
		flag = new byte[tableList.size()];
		tempList = new ArrayList(tableList.size());
		for (int i = 0; i < tableList.size(); i++) {
			if (flag[i] == 0) {
				processTable((CreatableTable) tableList.get(i), i);
			}
		}
		flag = null;
		// Example: B references A and they were added as [B, A]. Visiting B reaches A first, so
		// tempList is [A, B]. The map is then rebuilt to A→0, B→1 because positions changed.
		tableList = tempList;
		for (int i = 0; i < tableList.size(); i++) {
			tableIndexMap.put(tableList.get(i), new Integer(i));
		}
	}

	/**
	 * Processes a table and all of its dependent tables.
	 * 
	 * @param table
	 *            the table to be processed.
	 * @param index
	 *            the index of the table in tableList.
	 */
	protected void processTable(CreatableTable table, int index) {
		flag[index] = 1;
		Iterator iter = table.getDependentTables().iterator();
		while (iter.hasNext()) {
			CreatableTable dependent = (CreatableTable) iter.next();
			Integer indexObj = (Integer) tableIndexMap.get(dependent);
			// Every dependency must itself be in this collection, or the sort fails.
			if (indexObj == null) {
				throw new SORRuntimeException("Table " + dependent.getName()
						+ " is referenced by table " + table.getName()
						+ " but is not contained in the table collection.");
			}
			if (flag[indexObj.intValue()] == 0) {
				processTable(dependent, indexObj);
			} else if (flag[indexObj.intValue()] == 1) {
				throw new SORRuntimeException(
						"Cyclic dependence detented in the table collection.");
			}
		}
		tempList.add(table);
		flag[index] = 2;
	}
}
