/*
 * Translates isLITERAL(e) the same way isIRI is translated, but it tests the operand's lexical
 * facet instead of its URI facet. A non-null lexical value gives true, or "1" in lexical form. An
 * operand that reports no lexical facet gives a constant false or "0", without building any
 * operand SQL. The result offers only the boolean, lexical, datatype URI and language facets.
 */
package com.ibm.iodt.sor.query;

import com.ibm.iodt.sor.db.sql.SQLExpression;
import com.ibm.iodt.sor.db.sql.SQLExpressionBinary;
import com.ibm.iodt.sor.db.sql.SQLExpressionCase;
import com.ibm.iodt.sor.db.sql.SQLExpressionConstant;
import com.ibm.iodt.sor.db.sql.SQLExpressionUnary;
import com.ibm.iodt.sor.utils.SORException;
import com.ibm.iodt.sor.utils.SORRuntimeException;
import com.ibm.iodt.sor.utils.Vocabulary;

public class FunctionIsLiteral extends Expression {
    Expression e;

    public FunctionIsLiteral(Expression e) {
        this.e = e;
    }

    /* (non-Javadoc)
     * @see com.ibm.iodt.sor.query.Expression#toSQL(com.ibm.iodt.sor.query.AndPattern, int)
     */
    public SQLExpression toSQL(AndPattern pattern, int facet) throws SORException {
        // The mask is 46; e.g. FACET_NUMBER (16) gives 46 & 16 = 0 and a numeric NULL.
        if ((getPossibleFacets(pattern) & facet) != facet) {
            return getNullSQL(facet);
        }

        switch (facet) {
        case FACET_LANGUAGE:
            return new SQLExpressionConstant("");

        case FACET_DATATYPE_URI:
            return new SQLExpressionConstant(Vocabulary.XSD_NS + "boolean");
        case FACET_LEXICAL:
            // The operand is checked for FACET_LEXICAL (2), so an operand whose mask is only
            // FACET_URI (1) gives 1 & 2 = 0 and the constant "0".
            if ((e.getPossibleFacets(pattern) & FACET_LEXICAL) != 0) {
                SQLExpressionCase caseExp = new SQLExpressionCase();
                caseExp.addWhenClause(new SQLExpressionUnary(SQLExpressionUnary.IS_NOT_NULL, e.toSQL(pattern, FACET_LEXICAL)),
                        new SQLExpressionConstant("1"));
                caseExp.setElseResult(new SQLExpressionConstant("0"));
                return caseExp;
            } else {
                return new SQLExpressionConstant("0");
            }
        case FACET_BOOLEAN:
            if ((e.getPossibleFacets(pattern) & FACET_LEXICAL) != 0) {
                return new SQLExpressionUnary(SQLExpressionUnary.IS_NOT_NULL, e.toSQL(pattern, FACET_LEXICAL));
            } else {
                return new SQLExpressionBinary(SQLExpressionBinary.NOT_EQUAL, new SQLExpressionConstant(0),
                        new SQLExpressionConstant(0));
            }
        default:
            throw new SORRuntimeException("Unsupported facet: " + facet);
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.iodt.sor.query.Expression#getPossibleFacets(com.ibm.iodt.sor.query.AndPattern)
     */
    @Override
    public int getPossibleFacets(AndPattern pattern) {
        return FACET_BOOLEAN | FACET_LEXICAL | FACET_DATATYPE_URI | FACET_LANGUAGE;
    }

    public String toString() {
        return "isLITERAL(" + e + ")";
    }
}
