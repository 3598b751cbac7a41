package com.ibm.iodt.sor.db.sql;

import com.ibm.iodt.sor.utils.SORRuntimeException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Coalesce expression.
 */
public class SQLExpressionCoalesce extends SQLExpression {

    /**
     * List of argument expressions.
     */
    protected ArrayList expList;
    
    /**
     * Common result type for all arguments.
     */
    protected int resultType;
    
    /**
     * Constructor for an empty expression. At least one expression needs to be added for the coalesce expression to be usable.
     */
    public SQLExpressionCoalesce() {
        
        expList = new ArrayList();
        //temporary assignment which will be anded with other expressions' types as they are added
        resultType = SQLExpression.TYPE_UNKNOWN;
    
    }

    /**
     * Constructor for a list of expressions.
     * @param expList Expression list.
     */
    public SQLExpressionCoalesce(List expList) {
        
        this();

        addExpressions(expList);
    
    }

    /**
     * Constructor for a list of expressions.
     * @param exps Expression list array.
     */
    public SQLExpressionCoalesce(SQLExpression[] exps) {
        
        this();

        addExpressions(exps);
    
    }
    
    /**
     * Add a new expression to the coalesce expression.
     * @param exp Expression.
     */
    public void addExpression(SQLExpression exp) {
        
        // Each argument must share a type bit with the ones before it. Example: a numeric argument
        // narrows 7 to 1; a string argument then gives 1 & 2 = 0 and throws.
        if ((resultType & exp.getResultType()) == 0) {
            throw new SORRuntimeException("The result type of operand expressions does not match.");
        }
        
        expList.add(exp);
        
        resultType &= exp.getResultType();
        
    }

    /**
     * Add a list of expressions to the collection.
     * @param exps Expressions to add.
     */
    public void addExpressions(SQLExpression[] exps) {
        
        for (int i = 0; i < exps.length; i++) {
            addExpression(exps[i]);
        }
        
    }

    /**
     * Add a list of expressions to the collection.
     * @param expList Expressions to add.
     */
    public void addExpressions(List expList) {
        
        for (Iterator iter = expList.iterator(); iter.hasNext();) {
            addExpression((SQLExpression) iter.next());
        }
        
    }

    /**
     * Get the argument expressions.
     * @return The expression list.
     */
    public List getExpressions() {
        
        return expList;
        
    }

    /**
     * @see com.ibm.iodt.sor.db.sql.SQLExpression#getSQL()
     */
    public String getSQL() {
        
        if (expList.size() == 0) {
            throw new SORRuntimeException("The number of expressions cannot be zero.");
        }
        
        if (expList.size() == 1) {
            //no need to wrap into COALESCE, dealing with only 1 expression
            return ((SQLExpression) expList.get(0)).getSQL();
        }
        
        StringBuffer sb = new StringBuffer();
        
        sb.append("COALESCE(");
        
        for (int i = 0; i < expList.size(); i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(((SQLExpression) expList.get(i)).getSQL());
        }
        
        sb.append(")");
        
        return sb.toString();
        
    }

    /**
     * @see com.ibm.iodt.sor.db.sql.SQLExpression#getResultType()
     */
    public int getResultType() {
        
        // The type of an empty list is undefined, so this throws instead of returning
        // TYPE_UNKNOWN.
        if (expList.size() == 0) {
            throw new SORRuntimeException("The number of expressions cannot be zero.");
        }
        
        return resultType;
        
    }

    /**
     * @see com.ibm.iodt.sor.db.sql.SQLExpression#getDependentTables()
     */
    public Collection getDependentTables() {
        
        HashSet result = new HashSet();
        
        for (int i = 0; i < expList.size(); i++) {
            result.addAll(((SQLExpression) expList.get(i)).getDependentTables());
        }
        
        return result;
        
    }

    /**
     * @see com.ibm.iodt.sor.db.sql.SQLExpression#optimize()
     */
    public SQLExpression optimize() {
        
        //NULL arguments are dropped, a constant makes all later arguments unreachable
        for (int i = expList.size() - 1; i >= 0; i--) {
            // Walks backward so removals do not shift unvisited indices. NULL arguments are
            // dropped because COALESCE skips them; a constant is never NULL, so everything after
            // it is unreachable. Example: [a, NULL, 5, b] becomes [a, 5].
            SQLExpression exp = ((SQLExpression) expList.get(i)).optimize();
            if (exp instanceof SQLExpressionNull) {
                expList.remove(i);
            } else {
                expList.set(i, exp);
            }
            if (exp instanceof SQLExpressionConstant) {
                expList.subList(i + 1, expList.size()).clear();
            }

        }
        
        if (expList.size() == 0) {
            // If every argument was NULL, a NULL of the narrowed type is returned; dropped
            // arguments still count in resultType.
            return new SQLExpressionNull(resultType);
        }
        
        if (expList.size() == 1) {
            // A single argument is returned unwrapped, as getSQL would render it.
            return (SQLExpression) expList.get(0);
        }
        
        return this;
        
    }

}
