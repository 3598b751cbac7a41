/*
 * Translates STR(e) into SQL, producing a lexical value plus fixed language and datatype facets.
 * The lexical value is built from the operand's lexical and URI facets, whichever of them the
 * operand reports.
 */
package com.ibm.iodt.sor.query;

import com.ibm.iodt.sor.db.sql.SQLExpression;
import com.ibm.iodt.sor.db.sql.SQLExpressionCoalesce;
import com.ibm.iodt.sor.db.sql.SQLExpressionConstant;
import com.ibm.iodt.sor.db.sql.SQLExpressionNull;
import com.ibm.iodt.sor.utils.SORException;
import com.ibm.iodt.sor.utils.SORRuntimeException;

public class FunctionStr extends Expression {
    Expression e;

    public FunctionStr(Expression e) {
        this.e = e;
    }

    public SQLExpression toSQL(AndPattern pattern, int facet) throws SORException {
        // The mask is 2|4|8 = 14; a URI request (1) gives 14 & 1 = 0 and a string NULL.
        if ((getPossibleFacets(pattern) & facet) != facet) {
            return getNullSQL(facet);
        }

        switch (facet) {
        case FACET_LEXICAL: {
                SQLExpression res = null;
                SQLExpression r2 = null;
                // If the operand reports both facets, a coalesce is built with the lexical value
                // first, e.g. mask 1|2 gives COALESCE(lexical, URI). With only one facet, that one
                // is used alone; with neither, a string NULL is returned.
                if ((e.getPossibleFacets(pattern) & FACET_LEXICAL) != 0) {
                    res = e.toSQL(pattern, FACET_LEXICAL);
                }
                if ((e.getPossibleFacets(pattern) & FACET_URI) != 0) {
                    r2 = e.toSQL(pattern, FACET_URI);
                    if (res != null) {
                        res = new SQLExpressionCoalesce(new SQLExpression[] {res, r2});
                    } else {
                        res = r2;
                    }
                }
                if (res != null) {
                    return res;
                } else {
                    return new SQLExpressionNull(SQLExpression.TYPE_STRING);
                }
            }
        case FACET_LANGUAGE: 
            return new SQLExpressionConstant("");
        case FACET_DATATYPE_URI:
            return new SQLExpressionNull(SQLExpression.TYPE_STRING);

        default:
            throw new SORRuntimeException("Unsupported facet: " + facet);
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.iodt.sor.query.Expression#getPossibleFacets(com.ibm.iodt.sor.query.AndPattern)
     */
    public int getPossibleFacets(AndPattern pattern) {
        return FACET_LEXICAL | FACET_LANGUAGE | FACET_DATATYPE_URI;
    }

    public String toString() {
        return "STR(" + e + ")";
    }
}
