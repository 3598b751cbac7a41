/*
 * Assembles a SELECT statement from clauses added one at a time and renders them in a fixed order.
 * The order is result columns with aliases, FROM tables, WHERE conditions joined by AND, GROUP BY,
 * HAVING conditions joined by AND, then ORDER BY with ASC or DESC. The add methods check
 * expression types and the uniqueness of table and column names as items arrive, and tableNameMap
 * lets results be added later by table and column name. optimize rewrites results, tables and
 * conditions in place and prunes constant WHERE and HAVING conditions.
 */
package com.ibm.iodt.sor.db.sql;

import com.ibm.iodt.sor.utils.SORRuntimeException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class provides the basic mechanism to assemble a SELECT statement.
 */
public class SelectStatementBasic extends SelectStatement {
	/**
	 * resultList, resultNameList and resultTypeList are parallel: index i of each describes the
	 * same output column, and only addResult appends to them.
	 */
	protected ArrayList resultList;
	protected ArrayList resultNameList;
	protected ArrayList resultTypeList;
	protected ArrayList fromList;
	/**
	 * Maps every registered table name, including each name inside an added joined list, to its
	 * table for duplicate checks and lookups by name.
	 */
	protected HashMap tableNameMap;
	protected ArrayList whereList;
	/**
	 * Parallel to orderByIsAscendingList; addOrderBy always appends to both together.
	 */
	protected ArrayList orderByList;
	protected ArrayList orderByIsAscendingList;
	protected ArrayList groupByList;
	protected ArrayList havingList;
	protected boolean isDistinct;

	public SelectStatementBasic() {
		resultList = new ArrayList();
		resultNameList = new ArrayList();
		resultTypeList = new ArrayList();
		fromList = new ArrayList();
		tableNameMap = new HashMap();
		whereList = new ArrayList();
		orderByList = new ArrayList();
		orderByIsAscendingList = new ArrayList();
		groupByList = new ArrayList();
		havingList = new ArrayList();
		isDistinct = false;
	}

	public String getSQL() {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT ");
		if (isDistinct) {
			sb.append("DISTINCT ");
		}
		// A statement without result columns cannot be rendered and throws here.
		if (resultList.size() == 0) {
			throw new SORRuntimeException("The result list is empty");
		}
		for (int i = 0; i < resultList.size(); i ++) {
			if (i > 0) {
				sb.append(", ");
			}
			SQLExpression ex = (SQLExpression) resultList.get(i);
			sb.append(ex.getSQL());
			sb.append(" ");
			// Each result is followed by its lower-cased name as an alias, so an expression
			// rendered as x named Total gives "x total".
			sb.append((String) resultNameList.get(i));
		}
		sb.append(" FROM ");
		for (int i = 0; i < fromList.size(); i ++) {
			if (i > 0) {
				sb.append(", ");
			}
			sb.append(((AbstractTable) fromList.get(i)).getSQL());
		}
		
		if (whereList.size() > 0) {
			sb.append(" WHERE ");
			for (int i = 0; i < whereList.size(); i ++) {
				if (i > 0) {
					sb.append(" AND ");
				}
				SQLExpression ex = (SQLExpression) whereList.get(i);
				sb.append(ex.getSQL());
			}
		}
		
		if (groupByList.size() > 0) {
			sb.append(" GROUP BY ");
			for (int i = 0; i < groupByList.size(); i ++) {
				if (i > 0) {
					sb.append(", ");
				}
				SQLExpression ex = (SQLExpression) groupByList.get(i);
				sb.append(ex.getSQL());
			}
		}
		
		if (havingList.size() > 0) {
			sb.append(" HAVING ");
			for (int i = 0; i < havingList.size(); i ++) {
				if (i > 0) {
					sb.append(" AND ");
				}
				SQLExpression ex = (SQLExpression) havingList.get(i);
				sb.append(ex.getSQL());
			}
		}
		
		if (orderByList.size() > 0) {
			sb.append(" ORDER BY ");
			for (int i = 0; i < orderByList.size(); i ++) {
				if (i > 0) {
					sb.append(", ");
				}
				SQLExpression ex = (SQLExpression) orderByList.get(i);
				boolean b = ((Boolean) orderByIsAscendingList.get(i)).booleanValue();
				sb.append(ex.getSQL());
				sb.append(b?" ASC":" DESC");
			}
		}
		return sb.toString();
	}
	
	/**
	 * Collects tables from the FROM list and from WHERE conditions only; results, GROUP BY, HAVING
	 * and ORDER BY are not scanned.
	 */
	public Collection getDependentTables() {
		HashSet result = new HashSet();
		Iterator iter = fromList.iterator();
		while (iter.hasNext()) {
			Object table = iter.next();
			// Joined lists report their own tables, a CreatableTable is added as itself, and any
			// other entry is cast to AbstractTableSingle.
			if (table instanceof JoinedTableList) {
				result.addAll(((JoinedTableList) table).getDependentTables());
			} else if (table instanceof CreatableTable) {
				result.add(table);
			} else {
				result.addAll(((AbstractTableSingle) table).getDependentTables());
			}
		}
		for (int i = 0; i < whereList.size(); i ++) {
			result.addAll(((SQLExpression) whereList.get(i)).getDependentTables());
		}
		return result;
	}

	public void addResult(SQLExpression ex, String newName) {
		// Names are lower-cased before the duplicate check, so "Total" and "total" collide; the
		// type is boxed into resultTypeList, which subqueries are checked against.
		newName = newName.toLowerCase();
		if (resultNameList.contains(newName)) {
			throw new SORRuntimeException("Duplicated result column name detected in SELECT statement: " + newName);
		}
		if ((ex.getResultType() & 3) == 0) {
			throw new SORRuntimeException("Invalid result expression type");
		}
		resultList.add(ex);
		resultNameList.add(newName);
		resultTypeList.add(new Integer(ex.getResultType()));
	}
	public void addResult(Column column) {
		addResult(column, column.getName());
	}
	public void addResult(String tableName, String columnName) {
		addResult(tableName, columnName, columnName);
	}
	public void addResult(String tableName, String columnName, String newName) {
		// The table is found by the name it was registered under in addFrom; an unknown name
		// throws before any column lookup.
		AbstractTableSingle table = (AbstractTableSingle) tableNameMap.get(tableName);
		if (table == null) {
			throw new SORRuntimeException("Table name is not found: " + tableName);
		}
		addResult(table.getColumn(columnName), newName);
	}
	public void addFrom(AbstractTableSingle table) {
		if (tableNameMap.containsKey(table.getName())) {
			throw new SORRuntimeException("Duplicated table name detected in select statement: " + table.getName());
		}
		fromList.add(table);
		tableNameMap.put(table.getName(), table);
	}
	/**
	 * The table is wrapped in a TableRenamed, so the nickname becomes its key in tableNameMap.
	 */
	public void addFrom(CreatableTable table, String nickname) {
		addFrom(new TableRenamed(nickname, table));
	}
	public void addFrom(JoinedTableList joinedTable) {
		// Every name in the joined list is checked before anything is added, so a duplicate leaves
		// the statement unchanged.
		Iterator iter = joinedTable.getTableNameMap().entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			if (tableNameMap.containsKey(entry.getKey())) {
				throw new SORRuntimeException("Duplicated table name detected in select statement: " + entry.getKey());
			}
		}
		fromList.add(joinedTable);
		tableNameMap.putAll(joinedTable.getTableNameMap());
	}
	public void addWhere(SQLExpression ex) {
		if (ex.getResultType() != SQLExpression.TYPE_BOOLEAN) {
			throw new SORRuntimeException("Invalid where clause expression type");
		}
		whereList.add(ex);
	}
	public void addOrderBy(SQLExpression ex, boolean isAscending) {
		// Boolean expressions throw, while constants are skipped silently and leave both order-by
		// lists unchanged.
		if (ex.getResultType() == SQLExpression.TYPE_BOOLEAN) {
			throw new SORRuntimeException("Invalid order by clause expression type");
		}
		if (ex instanceof SQLExpressionConstant) {
			return;
		}
		orderByList.add(ex);
		orderByIsAscendingList.add(Boolean.valueOf(isAscending));
	}
	public void addGroupBy(SQLExpression ex) {
		if (ex.getResultType() == SQLExpression.TYPE_BOOLEAN) {
			throw new SORRuntimeException("Invalid group by clause expression type");
		}
		groupByList.add(ex);
	}
	public void addHaving(SQLExpression ex) {
		if (ex.getResultType() != SQLExpression.TYPE_BOOLEAN) {
			throw new SORRuntimeException("Invalid having clause expression type");
		}
		havingList.add(ex);
	}
	
	/**
	 * Both getters return the live lists, so changes made by callers alter this statement.
	 */
	public List getResultNameList() {
		return resultNameList;
	}
	public List getResultTypeList() {
		return resultTypeList;
	}
	
	/**
	 * Modify whether the DISTINCT flag is set for this result set. Setting DISTINCT flag
	 * means there is SELECT DISTINCT when translating the result set into SQL statement.
	 *
	 * @param isDistinct Boolean indicating whether the "isDistinct" flag is set.
	 */
	public void setDistinct(boolean isDistinct) {
		this.isDistinct = isDistinct;
	}
	
	/**
	 * Results and FROM tables are replaced by their optimized forms. Conditions are then scanned
	 * from last to first so that a removal does not shift indexes still to be visited.
	 */
	public SelectStatement optimize() {
		for (int i = 0 ; i < resultList.size() ; i ++) {
			resultList.set(i, ((SQLExpression) resultList.get(i)).optimize());
		}
		for (int i = 0 ; i < fromList.size() ; i ++) {
			fromList.set(i, ((AbstractTable) fromList.get(i)).optimize());
		}
		for (int i = whereList.size() - 1 ; i >= 0 ; i --) {
			SQLExpression exp = ((SQLExpression) whereList.get(i)).optimize();
			if (exp instanceof SQLExpressionConstant) {
				// A constant whose text differs from the true rendering replaces the whole list
				// with one false condition and ends the scan, while a true constant is removed.
				// For example, [a, (0=0), b] becomes [a, b] and [a, (0<>0)] becomes [(0<>0)]. A
				// null condition is not a constant and is kept.
				if (!exp.getSQL().equals(new SQLExpressionConstant(true).getSQL())) {
					whereList.clear();
					whereList.add(new SQLExpressionConstant(false));
					break;
				} else
					whereList.remove(i);
			} else
				whereList.set(i, exp);
		}
		// HAVING conditions are pruned by the same rules as WHERE.
		for (int i = havingList.size() - 1; i >= 0 ; i --) {
			SQLExpression exp = ((SQLExpression) havingList.get(i)).optimize();
			if (exp instanceof SQLExpressionConstant) {
				if (!exp.getSQL().equals(new SQLExpressionConstant(true).getSQL())) {
					havingList.clear();
					havingList.add(new SQLExpressionConstant(false));
					break;
				} else
					havingList.remove(i);
			} else
				havingList.set(i, exp);
		}
		return this;
	}
}
