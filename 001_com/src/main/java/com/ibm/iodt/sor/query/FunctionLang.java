/*
 * Translates LANG(e) by returning the operand's language facet SQL as this expression's lexical
 * value, or a string NULL when the operand has no language facet. Its own language facet is an
 * empty constant under the same condition. Its datatype URI facet is always a string NULL.
 */
package com.ibm.iodt.sor.query;

import com.ibm.iodt.sor.db.sql.SQLExpression;
import com.ibm.iodt.sor.db.sql.SQLExpressionConstant;
import com.ibm.iodt.sor.db.sql.SQLExpressionNull;
import com.ibm.iodt.sor.utils.SORException;
import com.ibm.iodt.sor.utils.SORRuntimeException;

public class FunctionLang extends Expression {
    Expression e;

    public FunctionLang(Expression e) {
        this.e = e;
    }

    public SQLExpression toSQL(AndPattern pattern, int facet) throws SORException {
        // The mask is 2|4|8 = 14, so a boolean request (32) gives 14 & 32 = 0 and a boolean NULL.
        if ((getPossibleFacets(pattern) & facet) != facet) {
            return getNullSQL(facet);
        }

        switch (facet) {
        case FACET_LEXICAL:
            // The operand's language facet SQL is returned unchanged as this expression's lexical
            // value.
            if ((e.getPossibleFacets(pattern) & FACET_LANGUAGE) != 0) {
                return e.toSQL(pattern, FACET_LANGUAGE);
            } else {
                return new SQLExpressionNull(SQLExpression.TYPE_STRING);
            }
        case FACET_LANGUAGE: 
            if ((e.getPossibleFacets(pattern) & FACET_LANGUAGE) != 0) {
                return new SQLExpressionConstant("");
            } else {
                return new SQLExpressionNull(SQLExpression.TYPE_STRING);
            }
            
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
        return "LANG(" + e + ")";
    }
}
