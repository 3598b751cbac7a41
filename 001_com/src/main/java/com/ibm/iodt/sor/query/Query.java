/*
 * Turns a parsed query (SELECT, ASK or CONSTRUCT, with result variables, optional COUNT/MIN/MAX
 * aggregates, ORDER BY and GROUP BY) into one SQL select. toSQL first has the pattern produce its
 * SQL, wrapped as subquery t. It then left-joins one lookup table per distinct variable it needs,
 * chosen from the variable's type code, and projects, orders and groups on the joined lookup
 * columns. setPattern must be called before toSQL or setInference, since both dereference the
 * pattern.
 */
package com.ibm.iodt.sor.query;

import com.ibm.iodt.sor.db.QueryDAO;
import com.ibm.iodt.sor.db.sql.Column;
import com.ibm.iodt.sor.db.sql.JoinedTableList;
import com.ibm.iodt.sor.db.sql.SQLExpressionAggregate;
import com.ibm.iodt.sor.db.sql.SQLExpressionBinary;
import com.ibm.iodt.sor.db.sql.SQLExpressionConstant;
import com.ibm.iodt.sor.db.sql.SelectStatement;
import com.ibm.iodt.sor.db.sql.SelectStatementBasic;
import com.ibm.iodt.sor.db.sql.TableRenamed;
import com.ibm.iodt.sor.db.sql.TableSubQuery;
import com.ibm.iodt.sor.utils.SORException;
import com.ibm.iodt.sor.utils.SORRuntimeException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Query {
    public static final int SELECT = 1501;
    public static final int ASK = 1502;
    public static final int CONSTRUCT = 1503;
    public static final int FUNCTION_NONE = 2500;
    public static final int FUNCTION_COUNT = 2501;
    public static final int FUNCTION_MIN = 2502;
    public static final int FUNCTION_MAX = 2503;
    
    protected boolean isDistinct = false;
    protected int type = SELECT;
    protected Pattern pattern;
    /**
     * resultList and resultFunctionList are parallel: entry i of the second is the aggregate
     * applied to variable i of the first.
     */
    protected ArrayList resultList = new ArrayList(); 
    protected ArrayList resultFunctionList = new ArrayList(); 
    /**
     * Maps each variable to the lookup column that stands for it in the output; cleared and
     * refilled on each toSQL call.
     */
    protected HashMap varExpressionMap = new HashMap();
    protected JoinedTableList joinedTable;
    protected TableSubQuery patternTable;
    /**
     * Parallel with orderByTypeList, whose entry i is true when variable i is sorted ascending.
     */
    protected ArrayList orderByList = new ArrayList();
    protected ArrayList orderByTypeList = new ArrayList();
    protected ArrayList groupByList = new ArrayList();
    
    public void setPattern(Pattern pattern) {
        this.pattern = pattern;
    }
    public void setType(int type) {
        if (type == SELECT || type == ASK || type == CONSTRUCT)
            this.type = type;
        else
            throw new SORRuntimeException("Unsupported query type.");
    }
    public int getType() {
        return type;
    }
    public void addResultVariable(Variable v) {
        addResultVariable(v, FUNCTION_NONE);
    }
    public void addResultVariable(Variable v, int aggregateFunctionType) {
        // Only the four FUNCTION_ constants are accepted, and both lists grow together so their
        // indexes stay aligned.
        if (aggregateFunctionType == FUNCTION_NONE ||
                aggregateFunctionType == FUNCTION_COUNT ||
                aggregateFunctionType == FUNCTION_MIN ||
                aggregateFunctionType == FUNCTION_MAX) {
	        resultList.add(v);
	        resultFunctionList.add(new Integer(aggregateFunctionType));
        }
        else {
            throw new SORRuntimeException("Invalid aggregate function type");
        }
    }
    public void addOrderByVar(Variable var, boolean isAsc) {
        orderByList.add(var);
        orderByTypeList.add(Boolean.valueOf(isAsc));
    }
    public void addGroupByVar(Variable var) {
        groupByList.add(var);
    }
    
    public List getResultList() {
        return resultList;
    }
    
    public List getResultFunctionList() {
        return resultFunctionList;
    }
    
    public void setInference(boolean flag) {
        pattern.setInference(flag);
    }
    
    public void setDistinct(boolean isDistinct) {
        this.isDistinct = isDistinct;
    }
    public SelectStatement toSQL(QueryDAO dao) throws SORException {
        // The DAO has to reach the pattern before pattern.toSQL, which can look up tables through
        // it.
        pattern.setDAO(dao);
        // patternTable and joinedTable are instance state that addVariableExpression extends, so
        // they must exist before any variable is added.
        patternTable = new TableSubQuery("t", pattern.toSQL());
        joinedTable = new JoinedTableList();
        joinedTable.addJoinedTable(patternTable, JoinedTableList.INNER_JOIN, null);
        // A SELECT with no listed variables means all pattern variables, in the order of the
        // pattern map's key set. They are written into resultList itself, so later calls treat
        // them as explicit results.
        if (resultList.size() == 0 && type == SELECT) {
            resultList.addAll(pattern.getVariableTypeMap().keySet());
            for(int i=0; i<resultList.size(); i++) {
                resultFunctionList.add(new Integer(FUNCTION_NONE));
            }
        }
        // Variables are registered in result, then order-by, then group-by order; a variable used
        // in several places is joined only once.
        varExpressionMap.clear();
        for(int i=0; i< resultList.size(); i++) {
            Variable var = (Variable)resultList.get(i);
            addVariableExpression(var, dao);
        }
        for(int i=0; i< orderByList.size(); i++) {
            Variable var = (Variable)orderByList.get(i);
            addVariableExpression(var, dao);
        }
        for(int i=0; i< groupByList.size(); i++) {
            Variable var = (Variable)groupByList.get(i);
            addVariableExpression(var, dao);
        }
        SelectStatementBasic s = new SelectStatementBasic();
        s.addFrom(joinedTable);
        if (resultList.size() != 0) {
	        for(int i=0; i< resultList.size(); i++) {
	            Variable var = (Variable)resultList.get(i);
	            Column column = (Column)varExpressionMap.get(var);
	            // Output columns are named r0, r1, ... by position, and an aggregate wraps the
	            // same lookup column a plain result would use.
	            switch (((Integer)resultFunctionList.get(i)).intValue()) {
	            case FUNCTION_NONE: s.addResult(column, "r" + i); break;
	            case FUNCTION_COUNT: s.addResult(new SQLExpressionAggregate(301, column), "r" + i); break;
	            case FUNCTION_MIN: s.addResult(new SQLExpressionAggregate(302, column), "r" + i); break;
	            case FUNCTION_MAX: s.addResult(new SQLExpressionAggregate(303, column), "r" + i); break;
	            }
	        }
        }
        else {
            // With no result variables, as in an ASK query, a constant 0 named dummyid is selected
            // so the statement still has a column.
            s.addResult(new SQLExpressionConstant(0), "dummyid");
        }
        for(int i=0; i< orderByList.size(); i++) {
            Variable var = (Variable)orderByList.get(i);
            boolean isAsc = ((Boolean)orderByTypeList.get(i)).booleanValue();
            Column column = (Column)varExpressionMap.get(var);
            // Ordering and grouping use the joined lookup columns, not the raw values in t.
            s.addOrderBy(column, isAsc);
        }
        for(int i=0; i< groupByList.size(); i++) {
            Variable var = (Variable)groupByList.get(i);
            Column column = (Column)varExpressionMap.get(var);
            s.addGroupBy(column);
        }
        s.setDistinct(isDistinct);
        SelectStatement sql = s.optimize();
        return sql;
    }
    
    /**
     * Adds one left join per new variable and records its output column. Throws SORException when
     * the pattern does not bind the variable, so every result, order or group variable must appear
     * in the pattern.
     */
    protected void addVariableExpression(Variable var, QueryDAO dao) throws SORException{
        if (! pattern.getVariableTypeMap().containsKey(var)) {
            throw new SORException("The variable " + var.getName() + " is not appeared in the query patterns.");
        }
        else {
            // Variables that are already joined are skipped, keeping one join per variable.
            if (!varExpressionMap.containsKey(var)) {
                int varType = pattern.getVariableType(var);
                String tableName, columnName;
                // The type code picks the lookup table. The four id kinds map to the uri column of
                // individual, resource, ontology or property, and 0 maps to dummy.dummystring. Any
                // other code, such as an OR of kinds from a union that equals none of them, falls
                // to resultstring.string.
                switch (varType) {
                case Variable.VAR_INDIVIDUAL_ID:
                    tableName = "individual";
                    columnName = "uri";
                    break;
                case Variable.VAR_RESOURCE_ID:
                    tableName = "resource";
                    columnName = "uri";
                    break;
                case Variable.VAR_ONTOLOGY_ID:
                    tableName = "ontology";
                    columnName = "uri";
                    break;
                case Variable.VAR_PROPERTY_ID:
                    tableName = "property";
                    columnName = "uri";
                    break;
                case 0:
                    tableName = "dummy";
                    columnName = "dummystring";
                    break;
                default:
                    tableName = "resultstring";
                    columnName = "string";
                }
                // Only the dummy table is keyed by dummyid; every other lookup table joins on id.
                String idColumnName = tableName.equals("dummy")? "dummyid" : "id";
                // Aliases run s0, s1, ... because the map grows by one for each joined variable.
                TableRenamed table = new TableRenamed("s" + varExpressionMap.size(), dao.getTableByName(tableName));
                // A left join matches the pattern column by the variable's nick name to the
                // table's id column with EQUAL.
                joinedTable.addJoinedTable(table, JoinedTableList.LEFT_JOIN,
                        new SQLExpressionBinary(SQLExpressionBinary.EQUAL, 
                                patternTable.getColumn(var.getNickName()), table.getColumn(idColumnName)));
                // Because the join is LEFT, a pattern row with no match in the lookup table still
                // appears, with NULL in this column.
                varExpressionMap.put(var, table.getColumn(columnName));
            }
        }
    }
    
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Any type other than SELECT, including CONSTRUCT, is printed as ASK.
        if (type == SELECT) {
            sb.append("SELECT ");
            for (int i = 0; i < resultList.size(); i++) {
                switch (((Integer)resultFunctionList.get(i)).intValue()) {
	            case FUNCTION_NONE:
	                sb.append(resultList.get(i));
	                sb.append(" ");
	                break;
	            case FUNCTION_COUNT:
	                sb.append("COUNT(");
	                sb.append(resultList.get(i));
	                sb.append(") ");
	                break;
	            case FUNCTION_MIN:
	                sb.append("MIN(");
	                sb.append(resultList.get(i));
	                sb.append(") ");
	                break;
	            case FUNCTION_MAX:
	                sb.append("MAX(");
	                sb.append(resultList.get(i));
	                sb.append(") ");
	                break;
	            }
            }
        }
        else {
            sb.append("ASK ");
        }
        sb.append(pattern.toString());
        
        if (groupByList.size() > 0) {
            sb.append(" GROUP BY");
            for(int i=0; i< groupByList.size(); i++) {
                sb.append(" ");
                sb.append(groupByList.get(i));
            }
        }
        if (orderByList.size() > 0) {
            sb.append(" ORDER BY");
            for(int i=0; i< orderByList.size(); i++) {
                // Each ORDER BY entry prints as ASC(var) or DESC(var) according to its paired
                // flag.
                if (((Boolean)orderByTypeList.get(i)).booleanValue())
                    sb.append(" ASC(");
                else 
                    sb.append(" DESC(");
                sb.append(orderByList.get(i));
                sb.append(")");
            }
        }
        return sb.toString();
    }
}
