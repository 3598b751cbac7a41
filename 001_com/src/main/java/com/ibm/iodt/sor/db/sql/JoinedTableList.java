package com.ibm.iodt.sor.db.sql;

import com.ibm.iodt.sor.utils.SORRuntimeException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Joined table list for the SQL FROM clause.
 */
public class JoinedTableList extends AbstractTable {

    /**
     * Inner join type.
     */
    public static final int INNER_JOIN = 1;

    /**
     * Left outer join type.
     */
    public static final int LEFT_JOIN = 2;

    /**
     * Right outer join type.
     */
    public static final int RIGHT_JOIN = 3;

    /**
     * Full outer join type.
     */
    public static final int FULL_JOIN = 4;

    /**
     * Table list.
     */
    protected ArrayList tableList;

    /**
     * Join type list.
     */
    protected ArrayList typeList;

    /**
     * On condition list.
     */
    protected ArrayList conditionList;

    /**
     * A map of the names (Strings) of all the contained tables to the table objects (AbstractTables).
     */
    protected HashMap tableNameMap;

    /**
     * Get the table name map.
     * @return The name map.
     */
    Map getTableNameMap() {
        return tableNameMap;
    }

    /**
     * Constructor.
     */
    public JoinedTableList() {

        tableList = new ArrayList();
        typeList = new ArrayList();
        conditionList = new ArrayList();
        tableNameMap = new HashMap();

    }

    /**
     * Add a joined table.
     * @param table The joined table object.
     * @param joinType Join type.
     * @param condition On condition.
     */
    public void addJoinedTable(AbstractTableSingle table, int joinType, SQLExpression condition) {

        // Names must be unique across the whole list, including tables inside nested lists,
        // because tableNameMap is keyed by name and a second entry would overwrite the first.
        if (tableNameMap.containsKey(table.getName())) {
            throw new SORRuntimeException("Duplicated table name detected in the joined table list: " + table.getName());
        }

        // The first table has no predecessor to join to, so getSQL never reads its type or
        // condition; they are stored only to keep the three lists index-aligned.
        if (tableList.size() == 0 && condition != null) {
            throw new SORRuntimeException("The first table in the joined table list cannot have a join condition.");
        }

        if (condition != null && condition.getResultType() != SQLExpression.TYPE_BOOLEAN) {
            throw new SORRuntimeException("Obly boolean expressions can be used as join condition.");
        }

        // The three lists stay parallel: entry i of each describes the same table, and getSQL and
        // optimize read them by the same index.
        tableList.add(table);
        typeList.add(new Integer(joinType));
        conditionList.add(condition);
        tableNameMap.put(table.getName(), table);

    }

    /**
     * Add a renamed joined table.
     * @param table The joined table object.
     * @param nickname The nickname of the table to use in the JOIN list overriding the original name. 
     * @param joinType Join type.
     * @param condition On condition.
     */
    public void addJoinedTable(CreatableTable table, String nickname, int joinType, SQLExpression condition) {

        addJoinedTable(new TableRenamed(nickname, table), joinType, condition);

    }

    /**
     * Add a joined table list.
     * @param table The joined table object.
     * @param joinType Join type.
     * @param condition On condition.
     */
    public void addJoinedTable(JoinedTableList table, int joinType, SQLExpression condition) {

        if (tableList.size() == 0 && condition != null) {
            throw new SORRuntimeException("The first table in the joined table list cannot have a join condition.");
        }

        // Every name of the nested list is checked before anything is added, so a clash throws and
        // leaves this list unchanged.
        for (Iterator iter = table.tableNameMap.entrySet().iterator(); iter.hasNext();) {
            Map.Entry entry = (Map.Entry) iter.next();
            if (tableNameMap.containsKey(entry.getKey())) {
                throw new SORRuntimeException("Duplicated table name detected in the joined table list: " + entry.getKey());
            }
        }

        tableList.add(table);
        typeList.add(new Integer(joinType));
        conditionList.add(condition);
        // Merging the nested names lets later additions be checked against them as well.
        tableNameMap.putAll(table.tableNameMap);

    }

    /**
     * Get the count of the tables in the list.
     * @return The count of the tables.
     */
    public int getTableCount() {

        return tableList.size();

    }

    /**
     * @see com.ibm.iodt.sor.db.sql.AbstractTable#getSQL()
     */
    public String getSQL() {

        StringBuffer sb = new StringBuffer();

        // Needs at least one table; an empty list makes get(0) throw. Example: A, then B added
        // with LEFT_JOIN and condition c, renders "A LEFT JOIN B ON c".
        sb.append(((AbstractTable) (tableList.get(0))).getSQL());

        for (int i = 1; i < tableList.size(); i++) {

            switch (((Integer) (typeList.get(i))).intValue()) {
                case INNER_JOIN:
                    sb.append(" JOIN ");
                    break;
                case LEFT_JOIN:
                    sb.append(" LEFT JOIN ");
                    break;
                case RIGHT_JOIN:
                    sb.append(" RIGHT JOIN ");
                    break;
                case FULL_JOIN:
                    sb.append(" FULL JOIN ");
                    break;
                default:
                    // The join type is only checked here, at render time; addJoinedTable accepts
                    // any int.
                    throw new SORRuntimeException("Unexpected join type value: " + typeList.get(i));
            }

            sb.append(((AbstractTable) (tableList.get(i))).getSQL());

            sb.append(" ON ");
            //without an ON condition, output an always-true one
            if ((conditionList.get(i)) == null) {
                sb.append("(0=0)");
            } else {
                sb.append(((SQLExpression) (conditionList.get(i))).getSQL());
            }

        }

        return sb.toString();

    }

    /**
     * @see com.ibm.iodt.sor.db.sql.AbstractTable#getDependentTables()
     */
    public Collection getDependentTables() {

        HashSet result = new HashSet();

        for (int i = 0; i < tableList.size(); i++) {
            // A CreatableTable entry is added itself; it is tested first so it is not expanded
            // like other tables, whose own dependents are collected instead.
            if (tableList.get(i) instanceof CreatableTable) {
                result.add(tableList.get(i));
            } else if (tableList.get(i) instanceof AbstractTable) {
                result.addAll(((AbstractTable) tableList.get(i)).getDependentTables());
            }
        }

        return result;

    }

    /**
     * @see com.ibm.iodt.sor.db.sql.AbstractTable#optimize()
     */
    public AbstractTable optimize() {

        for (int i = 0; i < tableList.size(); i++) {
            // optimize may return a different object, so the result is stored back; tableNameMap
            // is not updated and keeps the objects as they were added.
            tableList.set(i, ((AbstractTable) tableList.get(i)).optimize());
            if (conditionList.get(i) != null) {
                conditionList.set(i, ((SQLExpression) conditionList.get(i)).optimize());
            }
        }

        // The list itself is returned, never a replacement, even if every entry changed.
        return this;

    }

}
