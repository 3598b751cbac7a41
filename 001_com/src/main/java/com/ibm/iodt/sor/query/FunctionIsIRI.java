/*
 * Translates isIRI(e) into SQL by testing whether the operand's URI facet is non-null. When the
 * operand reports no URI facet, the answer is fixed: "0" for the lexical facet and a constant
 * false comparison for the boolean facet. Language and datatype facets are constants. Any facet
 * beyond these four yields a typed NULL through getNullSQL.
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

public class FunctionIsIRI extends Expression {
    Expression e;

    public FunctionIsIRI(Expression e) {
        this.e = e;
    }

    /* (non-Javadoc)
     * @see com.ibm.iodt.sor.query.Expression#toSQL(com.ibm.iodt.sor.query.AndPattern, int)
     */
    public SQLExpression toSQL(AndPattern pattern, int facet) throws SORException {
        if ((getPossibleFacets(pattern) & facet) != facet) {
            return getNullSQL(facet);
        }

        switch (facet) {
        // The constant facets are an empty language and the XSD boolean datatype URI.
        case FACET_LANGUAGE:
            return new SQLExpressionConstant("");

        case FACET_DATATYPE_URI:
            return new SQLExpressionConstant(Vocabulary.XSD_NS + "boolean");
        case FACET_LEXICAL:
            // Example: if the operand's mask contains FACET_URI (1), a row whose URI SQL is
            // non-null gives "1" and any other row gives "0"; without that bit, no operand SQL is
            // built at all.
            if ((e.getPossibleFacets(pattern) & FACET_URI) != 0) {
                SQLExpressionCase caseExp = new SQLExpressionCase();
                caseExp.addWhenClause(new SQLExpressionUnary(SQLExpressionUnary.IS_NOT_NULL, e.toSQL(pattern, FACET_URI)),
                        new SQLExpressionConstant("1"));
                caseExp.setElseResult(new SQLExpressionConstant("0"));
                return caseExp;
            } else {
                return new SQLExpressionConstant("0");
            }
        case FACET_BOOLEAN:
            if ((e.getPossibleFacets(pattern) & FACET_URI) != 0) {
                // The boolean form is the bare IS_NOT_NULL test, with no case wrapper.
                return new SQLExpressionUnary(SQLExpressionUnary.IS_NOT_NULL, e.toSQL(pattern, FACET_URI));
            } else {
                // 0 compared with 0 under NOT_EQUAL stands for a constant boolean false; the
                // same form is used in FunctionIsLiteral.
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
        return "isIRI(" + e + ")";
    }
}
