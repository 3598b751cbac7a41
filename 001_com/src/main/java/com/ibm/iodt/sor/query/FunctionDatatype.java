/*
 * Translates DATATYPE(e), which offers only the URI facet: the operand's datatype URI facet when
 * the operand reports one, otherwise a string NULL.
 */
package com.ibm.iodt.sor.query;

import com.ibm.iodt.sor.db.sql.SQLExpression;
import com.ibm.iodt.sor.db.sql.SQLExpressionNull;
import com.ibm.iodt.sor.utils.SORException;
import com.ibm.iodt.sor.utils.SORRuntimeException;

public class FunctionDatatype extends Expression {
    Expression e;

    public FunctionDatatype(Expression e) {
        this.e = e;
    }

    /**
     * NULL will be returned for all the unsupported facet and pattern combinations.
     */
    public SQLExpression toSQL(AndPattern pattern, int facet) throws SORException {
        // Only FACET_URI (1) passes; a lexical request (2) gives 1 & 2 = 0 and so a string NULL
        // from getNullSQL.
        if ((getPossibleFacets(pattern) & facet) != facet) {
            return getNullSQL(facet);
        }

        switch (facet) {
        case FACET_URI:
            // Checking the operand's mask first means the operand is only asked for a datatype URI
            // it reports it can produce.
            if ((e.getPossibleFacets(pattern) & FACET_DATATYPE_URI) != 0) {
                return e.toSQL(pattern, FACET_DATATYPE_URI);
            } else {
                return new SQLExpressionNull(SQLExpression.TYPE_STRING);
            }
        default:
            throw new SORRuntimeException("Unsupported facet: " + facet);
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.iodt.sor.query.Expression#getPossibleFacets(com.ibm.iodt.sor.query.AndPattern)
     */
    public int getPossibleFacets(AndPattern pattern) {
        return FACET_URI;
    }

    public String toString() {
        return "DATATYPE(" + e + ")";
    }
}
