/*
 * Wraps the JDBC ResultSet produced for a translated query so that callers address columns by
 * query variable instead of by SQL position. An ASK query is settled in the constructor: its
 * boolean answer is read and the cursor closed, so after that only isAsk, getAskResult and close
 * are usable. Other queries keep the cursor open. Two parallel lists, variable names and
 * aggregate-function codes taken from the Query, map each 0-based column index to JDBC column
 * index + 1. Callers must call next before reading any row.
 */
package com.ibm.iodt.sor.query;

import com.ibm.iodt.sor.utils.SORRuntimeException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Accessors guard on isAsk, so calling the wrong family throws SORRuntimeException rather than
 * touching a closed cursor.
 */
public class SPARQLResultSet {
    protected ResultSet rs;
    protected Query query;
    /**
     * Entry i of this list and entry i of resultFunctionList describe the same result column, read
     * from JDBC column i + 1.
     */
    protected ArrayList variableNameList = new ArrayList();
    /**
     * Holds Integer function codes; findColumn casts each element, so anything else here would
     * throw ClassCastException.
     */
    protected ArrayList resultFunctionList = new ArrayList();
    protected boolean isAsk;
    protected boolean askResult;

    public SPARQLResultSet(ResultSet rs, Query query) throws SQLException {
        this.rs = rs;
        this.query = query;
        // 1502 is the ASK query type
        isAsk = (query.getType() == Query.ASK);
        if (isAsk) {
            // The answer is true exactly when the SQL returned at least one row; the row contents
            // are never read.
            askResult = rs.next();
            // Closing here leaves a later close() call acting on an already-closed ResultSet,
            // which JDBC treats as a no-op.
            rs.close();
        } else {
            Iterator iter = query.getResultList().iterator();
            while (iter.hasNext()) {
                Variable v = (Variable) iter.next();
                variableNameList.add(v.getName());
            }
            // Both lists are filled from the query in the same order, and findColumn relies on
            // them having equal length and aligned indices.
            resultFunctionList.addAll(query.getResultFunctionList());
        }
    }

    public boolean isAsk() {
        return isAsk;
    }

    public boolean getAskResult() {
        if (!isAsk)
            throw new SORRuntimeException("This method is not available for SELECT queries.");
        return askResult;
    }

    public List getVariableNameList() {
        if (isAsk)
            throw new SORRuntimeException("This method is not available for ASK queries.");
        return variableNameList;
    }

    public List getResultFunctionList() {
        if (isAsk)
            throw new SORRuntimeException("This method is not available for ASK queries.");
        return resultFunctionList;
    }

    public int findColumn(String variableName) {
        // 2500: no aggregate function
        return findColumn(variableName, Query.FUNCTION_NONE);
    }

    /**
     * Linear scan where the first matching name-and-function pair wins. Example: names [x, x] with
     * functions [NONE, COUNT] gives findColumn("x", COUNT) = 1, which getString reads as JDBC
     * column 2. A return of -1 means no match.
     */
    public int findColumn(String variableName, int aggregateFunction) {
        for (int i = 0; i < variableNameList.size(); i++)
            if (variableNameList.get(i).equals(variableName) &&
                    ((Integer) resultFunctionList.get(i)).intValue() == aggregateFunction) {
                return i;
            }
        return -1;
    }

    public String getString(int columnIndex) throws SQLException {
        if (isAsk)
            throw new SORRuntimeException("This method is not available for ASK queries.");
        // Converts the 0-based index used by this class into JDBC's 1-based column numbering.
        return rs.getString(columnIndex + 1);
    }

    public String getString(String variableName) throws SQLException {
        if (isAsk)
            throw new SORRuntimeException("This method is not available for ASK queries.");
        // Only the plain, non-aggregated column of the variable matches here. A variable selected
        // only under COUNT still yields -1 and the exception.
        int columnIndex = findColumn(variableName);
        if (columnIndex == -1)
            throw new SORRuntimeException("The variable " + variableName + " is not found.");
        return rs.getString(columnIndex + 1);
    }

    public String getString(String variableName, int aggregateFunction) throws SQLException {
        if (isAsk)
            throw new SORRuntimeException("This method is not available for ASK queries.");
        int columnIndex = findColumn(variableName, aggregateFunction);
        if (columnIndex == -1)
            throw new SORRuntimeException("The variable " + variableName + " is not found.");
        return rs.getString(columnIndex + 1);
    }

    /**
     * No name lookup or range check is done here; a bad index surfaces as the driver's
     * SQLException.
     */
    public int getInt(int columnIndex) throws SQLException {
        if (isAsk)
            throw new SORRuntimeException("This method is not available for ASK queries.");
        return rs.getInt(columnIndex + 1);
    }

    /**
     * Looks up the COUNT column of the variable. Per JDBC getInt, an SQL NULL count is returned as
     * 0.
     */
    public int getCountResult(String variableName) throws SQLException {
        if (isAsk)
            throw new SORRuntimeException("This method is not available for ASK queries.");
        // 2501: COUNT aggregate function
        int columnIndex = findColumn(variableName, Query.FUNCTION_COUNT);
        if (columnIndex == -1)
            throw new SORRuntimeException("The variable " + variableName + " is not found.");
        return rs.getInt(columnIndex + 1);
    }

    /**
     * The JDBC cursor starts before the first row, so this must return true before any getter can
     * read data.
     */
    public boolean next() throws SQLException {
        if (isAsk)
            throw new SORRuntimeException("This method is not available for ASK queries.");
        return rs.next();
    }

    public void close() throws SQLException {
        rs.close();
    }
}
