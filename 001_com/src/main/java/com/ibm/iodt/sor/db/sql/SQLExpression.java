package com.ibm.iodt.sor.db.sql;

import java.util.Collection;

/**
 * The base class for all SQL expressions.
 */
public abstract class SQLExpression {

    /**
     * Numeric expression type (not boolean).
     */
    public static final int TYPE_NUMERIC = 1;

    /**
     * String expression type (not boolean).
     */
    public static final int TYPE_STRING = 2;

    /**
     * Boolean expression type.
     */
    public static final int TYPE_BOOLEAN = 4;

    /**
     * Generic expression type (one of the above).
     */
    public static final int TYPE_UNKNOWN = TYPE_NUMERIC | TYPE_STRING | TYPE_BOOLEAN;

    /**
     * Returns the SQL representation of the expression.
     * @return The SQL representation of the expression.
     */
    public abstract String getSQL();

    /**
     * Returns the result type of the expression.
     * @return The result type.
     * @see #TYPE_BOOLEAN
     * @see #TYPE_NUMERIC
     * @see #TYPE_STRING
     * @see #TYPE_UNKNOWN
     */
    public abstract int getResultType();

    /**
     * Get a list of all tables this expression references, including all sub-expressions.
     * @return All dependent tables collection.
     */
    public abstract Collection getDependentTables();

    /**
     * Optimize the expression.
     * @return The optimized expression.
     */
    public abstract SQLExpression optimize();

}
