/*
 * Translates BOUND(v) into SQL by testing whether the variable's ID facet is non-null. The boolean
 * facet is that test itself, and the lexical facet turns it into "1" or "0". The language and
 * datatype facets are constants, and any facet outside these four yields a typed NULL.
 */
package com.ibm.iodt.sor.query;

import com.ibm.iodt.sor.db.sql.SQLExpression;
import com.ibm.iodt.sor.db.sql.SQLExpressionCase;
import com.ibm.iodt.sor.db.sql.SQLExpressionConstant;
import com.ibm.iodt.sor.db.sql.SQLExpressionUnary;
import com.ibm.iodt.sor.utils.SORException;
import com.ibm.iodt.sor.utils.SORRuntimeException;
import com.ibm.iodt.sor.utils.Vocabulary;

/**
 * BOUND(v): tests whether the variable has a value, by checking its ID column with IS_NOT_NULL.
 */
public class FunctionBound extends Expression {
    Variable v;

    public FunctionBound(Variable v) {
        this.v = v;
    }

    /* (non-Javadoc)
     * @see com.ibm.iodt.sor.query.Expression#toSQL(com.ibm.iodt.sor.query.AndPattern, int)
     */
    public SQLExpression toSQL(AndPattern pattern, int facet) throws SORException {
        // The mask is 32|2|8|4 = 46, so a request such as FACET_URI (1) gives 46 & 1 = 0 and a
        // string NULL.
        if ((getPossibleFacets(pattern) & facet) != facet) {
            return getNullSQL(facet);
        }

        switch (facet) {
        // Language is an empty constant and the datatype is the XSD boolean URI, as in the other
        // boolean-valued functions here.
        case FACET_LANGUAGE:
            return new SQLExpressionConstant("");

        case FACET_DATATYPE_URI:
            return new SQLExpressionConstant(Vocabulary.XSD_NS + "boolean");
        case FACET_LEXICAL:
            // A variable whose ID SQL is NULL falls to the else branch and yields "0"; one with a
            // non-null ID yields "1".
            SQLExpressionCase caseExp = new SQLExpressionCase();
            caseExp.addWhenClause(new SQLExpressionUnary(SQLExpressionUnary.IS_NOT_NULL, 
                    v.toSQL(pattern, FACET_ID)), new SQLExpressionConstant("1"));
            caseExp.setElseResult(new SQLExpressionConstant("0"));
            return caseExp;
        case FACET_BOOLEAN:
            return new SQLExpressionUnary(SQLExpressionUnary.IS_NOT_NULL, 
                            v.toSQL(pattern, FACET_ID));
        default:
            throw new SORRuntimeException("Unsupported facet: " + facet);
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.iodt.sor.query.Expression#getPossibleFacets(com.ibm.iodt.sor.query.AndPattern)
     */
    public int getPossibleFacets(AndPattern pattern) {
        return FACET_BOOLEAN | FACET_LEXICAL | FACET_DATATYPE_URI | FACET_LANGUAGE;
    }

    public String toString() {
        return "BOUND(" + v + ")";
    }
}
