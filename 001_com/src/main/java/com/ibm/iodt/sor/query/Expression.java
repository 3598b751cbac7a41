/*
 * Base of query expressions that are translated to SQL one facet at a time, a facet being a view
 * such as URI, lexical form or boolean value. Facets are distinct powers of two, so subclasses
 * report the set they can produce as an OR'd mask from getPossibleFacets. When a subclass cannot
 * produce a requested facet, it returns a typed NULL from getNullSQL.
 */
package com.ibm.iodt.sor.query;

import com.ibm.iodt.sor.db.sql.SQLExpression;
import com.ibm.iodt.sor.db.sql.SQLExpressionNull;
import com.ibm.iodt.sor.utils.SORException;
import com.ibm.iodt.sor.utils.SORRuntimeException;

import java.util.Collection;
import java.util.HashSet;

public abstract class Expression {
    public final static int FACET_URI = 1;
    public final static int FACET_LEXICAL = 2;
    public final static int FACET_LANGUAGE = 4;
    public final static int FACET_DATATYPE_URI = 8;
    public final static int FACET_NUMBER = 16;
    public final static int FACET_BOOLEAN = 32;
    public final static int FACET_DATE_TIME = 64;
    public final static int FACET_STRING = 128;
    public final static int FACET_ID = 256;
    
    protected HashSet varSet = new HashSet();
    
    /** 
     * Add variables that should not be projected out of the join operations.
     * 
     * @param c: collection of variables.
     */
    public void addVisibleVariables(Collection c) {
        this.varSet.addAll(c);
    }

    /**
     * Translates for the boolean facet (32).
     */
    public SQLExpression toSQL(AndPattern pattern) throws SORException {
        return toSQL(pattern, FACET_BOOLEAN);
    }
    
    abstract SQLExpression toSQL(AndPattern pattern, int facet) throws SORException;
        
    public abstract int getPossibleFacets(AndPattern pattern) throws SORException;


    /**
     * Maps a single facet to a NULL of matching type: numeric for number, ID and date-time,
     * boolean for boolean, and string for the rest. Zero or a combined mask such as 2|4 matches no
     * case and throws.
     */
    protected SQLExpression getNullSQL(int facet) {
        switch (facet) {
        case FACET_NUMBER:
        case FACET_ID:
        case FACET_DATE_TIME:
            return new SQLExpressionNull(SQLExpression.TYPE_NUMERIC);
        case FACET_URI:
        case FACET_STRING:
        case FACET_LEXICAL:
        case FACET_LANGUAGE:
        case FACET_DATATYPE_URI:
            return new SQLExpressionNull(SQLExpression.TYPE_STRING);
        case FACET_BOOLEAN:
            return new SQLExpressionNull(SQLExpression.TYPE_BOOLEAN);
        default:
            throw new SORRuntimeException("Invalid facet value: " + facet);
        }
    }

}
