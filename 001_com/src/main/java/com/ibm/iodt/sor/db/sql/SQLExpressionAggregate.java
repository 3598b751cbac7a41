package com.ibm.iodt.sor.db.sql;

import com.ibm.iodt.sor.utils.SORRuntimeException;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Build an aggregate function expression element. 
 */
public class SQLExpressionAggregate extends SQLExpression {
    
    /**
     * COUNT operator ID.
     */
	public static final int COUNT = 301;

    /**
     * MIN operator ID.
     */
	public static final int MIN = 302;

	/**
	 * MAX operator ID.
	 */
	public static final int MAX = 303;
    
	/**
	 * Aggregate function type: MIN, MAX, etc.
	 */
    protected int type;
    
	/**
	 * Expression to aggregate.
	 */
    protected SQLExpression expression;
    
    /**
     * Operator string for the aggregate function.
     */
    protected String operator;
    
    /**
     * Constructor.
     * @param type Aggregate function Type.
     * @param expression Function parameter.
     */
    public SQLExpressionAggregate(int type, SQLExpression expression) {
        
        this.type = type;
        
        // Resolving the operator string here makes an unknown type throw at construction instead
        // of at render time.
        operator = getOperatorString(type);
        
        this.expression = expression;
        
    }
    
    /**
     * Constructor.
     */
    public SQLExpressionAggregate() {
        
        // The no-argument form builds COUNT(*).
        type = COUNT;
        
        operator = getOperatorString(type);
        
        expression = new SQLExpressionAsterisk();
        
    }

    /**
     * @see com.ibm.iodt.sor.db.sql.SQLExpression#getSQL()
     */
    public String getSQL() {
        
        // The boolean check runs at render time, not at construction. Example: MAX over x renders
        // "MAX(" + x + ")".
        if (expression.getResultType() == SQLExpression.TYPE_BOOLEAN) {
            throw new SORRuntimeException("Cannot put a boolean expression in an aggregate function.");
        }

        StringBuffer sb = new StringBuffer();
        
        sb.append(operator);
        
        sb.append("(");
        
        sb.append(expression.getSQL());
        
        sb.append(")");
        
        return sb.toString();
        
    }

    /**
     * @see com.ibm.iodt.sor.db.sql.SQLExpression#getResultType()
     */
    public int getResultType() {

        //the return type is NUMERIC for COUNT, the same as the expression for all other functions

        if (type == COUNT) {
            // COUNT is numeric whatever its argument; MIN and MAX take the argument's type, which
            // may still be TYPE_UNKNOWN.
            return SQLExpression.TYPE_NUMERIC;
        } else {
            return expression.getResultType();
        }

    }

    /**
     * @see com.ibm.iodt.sor.db.sql.SQLExpression#getDependentTables()
     */
    public Collection getDependentTables() {
        
        return expression.getDependentTables();
        
    }

    /**
     * @see com.ibm.iodt.sor.db.sql.SQLExpression#optimize()
     */
    public SQLExpression optimize() {

        // Only the argument is rewritten; the aggregate itself is kept even if the argument folds
        // to NULL.
        expression = expression.optimize();
        
        return this;
        
    }

    /**
     * Get the operator string for an aggregate function type.
     * @param operator Operator type.
     * @return Operator string.
     */
    protected String getOperatorString(int operator) {

        switch(operator) {
            
            case COUNT:
                return "COUNT";
            case MIN:
                return "MIN";
            case MAX:
                return "MAX";
            default:
                throw new SORRuntimeException("Unexpected operator ID: " + operator);
        }

    }
    
    /**
     * Asterisk expression for COUNT only.
     */
    static protected class SQLExpressionAsterisk extends SQLExpression {

        /**
         * @see com.ibm.iodt.sor.db.sql.SQLExpression#getSQL()
         */
        public String getSQL() {

            return "*";

        }

        /**
         * @see com.ibm.iodt.sor.db.sql.SQLExpression#getResultType()
         */
        public int getResultType() {

            // Reporting numeric lets COUNT(*) pass the boolean check in getSQL.
            return SQLExpression.TYPE_NUMERIC;

        }

        /**
         * @see com.ibm.iodt.sor.db.sql.SQLExpression#getDependentTables()
         */
        public Collection getDependentTables() {

            // "*" names no table, so it adds nothing to the dependent tables.
            return new ArrayList();

        }

        /**
         * @see com.ibm.iodt.sor.db.sql.SQLExpression#optimize()
         */
        public SQLExpression optimize() {

            return this;

        }

    }

}
