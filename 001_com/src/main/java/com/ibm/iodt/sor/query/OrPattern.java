/*
 * Represents a union of alternative patterns and builds its SQL. toSQL converts each branch and
 * merges the branches' variable type and nullability data into this pattern's own maps. It then
 * wraps each branch as a subquery that projects the same variables in the same order, so the
 * branches can be joined with UNION ALL. setDAO and setInference push their settings down to every
 * branch. The DAO must be set before toSQL, which also reads it for the empty case.
 */
package com.ibm.iodt.sor.query;

import com.ibm.iodt.sor.db.QueryDAO;
import com.ibm.iodt.sor.db.sql.CreatableTable;
import com.ibm.iodt.sor.db.sql.SQLExpression;
import com.ibm.iodt.sor.db.sql.SQLExpressionConstant;
import com.ibm.iodt.sor.db.sql.SQLExpressionNull;
import com.ibm.iodt.sor.db.sql.SelectStatement;
import com.ibm.iodt.sor.db.sql.SelectStatementBasic;
import com.ibm.iodt.sor.db.sql.SelectStatementUnion;
import com.ibm.iodt.sor.db.sql.TableSubQuery;
import com.ibm.iodt.sor.utils.SORException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OrPattern extends Pattern{

    /**
     * Branches in insertion order; branch i becomes the subquery alias "t" + i.
     */
    protected List patternList = new ArrayList();

    public void addPattern(Pattern p) {
        patternList.add(p);
    }

    public List getPatternList() {
        return patternList;
    }

    public SelectStatement toSQL() throws SORException {
        // Both maps are rebuilt on every call, so repeated calls do not keep variables from an
        // earlier conversion.
        varTypeMap.clear();
        varNullableMap.clear();
        if (patternList.size() == 0) {
            SelectStatementBasic s = new SelectStatementBasic();
            CreatableTable tableDummy = dao.getTableByName("dummy");
            s.addFrom(tableDummy);
            s.addResult(tableDummy.getColumn("dummyid"));
            return s;
        }
        else if (patternList.size() == 1) {
	        SelectStatement statement = ((Pattern)patternList.get(0)).toSQL();
	        varTypeMap.putAll(((Pattern)patternList.get(0)).getVariableTypeMap());
	        varNullableMap.putAll(((Pattern)patternList.get(0)).varNullableMap);
	        return statement;
        }
        else {
	        SelectStatement [] statements = new SelectStatement[patternList.size()];
	        SelectStatementUnion union = new SelectStatementUnion();
	        for(int i= 0; i< patternList.size(); i++) {
	            Pattern p = (Pattern)patternList.get(i);
	            statements[i] = p.toSQL();
	            Iterator iter = p.getVariableTypeMap().entrySet().iterator();
	            while (iter.hasNext()) {
	                Map.Entry entry = (Map.Entry) iter.next();
	                Variable var = (Variable)entry.getKey();
	                int type = ((Integer)entry.getValue()).intValue();
	                if (varTypeMap.containsKey(var)) {
	                    // A variable bound by several branches gets the bitwise OR of their type
	                    // codes; for example, codes 1 and 2 merge into 3.
	                    varTypeMap.put(var,new Integer(getVariableType(var) | type));
	                }
	                else {
	                    varTypeMap.put(var, new Integer(type));
	                }
	            }
	        }
	        // This single ordering of variables is used for every branch, which keeps the union's
	        // columns aligned by position.
	        Variable [] variables = (Variable [])varTypeMap.keySet().toArray(new Variable[0]);
	        for(int i= 0; i< patternList.size(); i++) {
	            TableSubQuery t = new TableSubQuery ("t" + i, statements[i]);
	            SelectStatementBasic s = new SelectStatementBasic();
	            s.addFrom(t);
	            if (variables.length != 0) {
		            Map map = ((Pattern)patternList.get(i)).getVariableTypeMap();
		            for(int j=0; j< variables.length; j++) {
		                if (map.containsKey(variables[j])) {
		                    s.addResult(t.getColumn(variables[j].getNickName()));
		                    // The first branch sets each variable's flag and later branches OR
		                    // theirs in, so a variable is nullable if any branch leaves it
		                    // nullable.
		                    if (i == 0)
			                    setVariableNullable(variables[j],((Pattern)patternList.get(i)).getVariableNullable(variables[j]));
		                    else
		                        setVariableNullable(variables[j],getVariableNullable(variables[j]) | ((Pattern)patternList.get(i)).getVariableNullable(variables[j]));
		                }
		                else {
		                    // A branch that does not bind the variable supplies a numeric NULL
		                    // under its nick name and marks it nullable. For example, if t0 binds
		                    // ?x only and t1 binds ?x and ?y, t0 yields NULL for ?y.
		                    s.addResult(new SQLExpressionNull(SQLExpression.TYPE_NUMERIC), variables[j].getNickName());
		                    setVariableNullable(variables[j], true);
		                }
		            }
	            }
	            else {
                    // With no variables at all, each branch still needs a column, so it selects
                    // the constant 0 as dummyid.
                    s.addResult(new SQLExpressionConstant(0), "dummyid");
	            }
	            union.addSubQuery(s);
	        }
	        // ALL keeps duplicate rows across branches instead of removing them.
	        union.setAll(true);
	        return union;
        }
    }

    public void setDAO(QueryDAO dao) {
        this.dao = dao;
        for(int i=0; i< patternList.size(); i++) {
            ((Pattern)patternList.get(i)).setDAO(dao);
        }
    }
    public void setInference(boolean flag) {
        isInference = flag;
        for(int i=0; i< patternList.size(); i++) {
            ((Pattern)patternList.get(i)).setInference(flag);
        }
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("{ ");
        for (int i = 0; i < patternList.size(); i++) {
            if (i > 0) {
                sb.append("UNION ");
            }
            sb.append(patternList.get(i));
            sb.append(" ");
        }
        sb.append("}");
        return sb.toString();
    }
}
