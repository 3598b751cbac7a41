/*
 * Translates a left-to-right chain of AND/OR subexpressions into one SQL expression for a
 * requested facet. A chain of one child is passed straight through to that child, for both toSQL
 * and getPossibleFacets. Longer chains offer only the lexical, language, datatype URI and boolean
 * facets. The boolean facet folds each child's boolean SQL into nested binary nodes, and the
 * lexical facet wraps that result in a case expression. Children and operators come from the
 * inherited lists filled by addExpression.
 */
package com.ibm.iodt.sor.query;

import com.ibm.iodt.sor.db.sql.SQLExpression;
import com.ibm.iodt.sor.db.sql.SQLExpressionBinary;
import com.ibm.iodt.sor.db.sql.SQLExpressionCase;
import com.ibm.iodt.sor.db.sql.SQLExpressionConstant;
import com.ibm.iodt.sor.db.sql.SQLExpressionNull;
import com.ibm.iodt.sor.db.sql.SQLExpressionUnary;
import com.ibm.iodt.sor.utils.SORException;
import com.ibm.iodt.sor.utils.SORRuntimeException;
import com.ibm.iodt.sor.utils.Vocabulary;

/**
 * 
 * Intermediate representation of conditional combined Expression, such as AND operation.
 * Operators are applied from left to right: (B, A|C, D) <=> ( ( (B && A) || C) && D )
 */

public class ConditionalExpression extends ConsecutiveExpression {

    public static final int OPERATOR_AND = 1001;
    public static final int OPERATOR_OR = 1002;

    public SQLExpression toSQL(AndPattern pattern, int facet)
            throws SORException {
        
        // With one child the chain is just that child, so any facet the child supports can be
        // produced, not only the four handled below.
        if (expList.size() == 1) {
            return ((Expression) expList.get(0)).toSQL(pattern, facet);
        }

        // if the given facet is not possible for this expression, there is no SQL for it.
        if ((getPossibleFacets(pattern) & facet) != facet) {
            return getNullSQL(facet);
        }

        switch (facet) {
        case FACET_LANGUAGE:
            return new SQLExpressionConstant("");

        case FACET_DATATYPE_URI:
            return new SQLExpressionConstant(Vocabulary.XSD_NS + "boolean");
        case FACET_LEXICAL:
        case FACET_BOOLEAN:
        {SQLExpression res = null;
            for (int i = 0; i < expList.size(); i++) {
                // Each child is asked for its boolean facet even when the caller wants the lexical
                // one, because the combination is built in boolean form first.
                SQLExpression exp = ((Expression) expList.get(i)).toSQL(pattern, FACET_BOOLEAN);
                if (i == 0) {
                    res = exp;
                } else {
                    int op;
                    // opList index i pairs with expList index i, and the operator stored with the
                    // first child is never read. Example: ops [-, AND, OR] over children [B, A, C]
                    // fold to OR(AND(B, A), C).
                    switch (((Integer) opList.get(i)).intValue()) {
                        case ConditionalExpression.OPERATOR_AND:
                            op = SQLExpressionBinary.AND;
                            break;
                        case ConditionalExpression.OPERATOR_OR:
                            op = SQLExpressionBinary.OR;
                            break;
                        default:
                            throw new SORRuntimeException("Unexpected operator id: " + opList.get(i));
                    }
                    res = new SQLExpressionBinary(op, res, exp);
                }
            }
            if (facet == FACET_BOOLEAN) {
                return res;
            }
            // A true result maps to "1" and its negation to "0"; rows matching neither clause fall
            // to the string-typed NULL else result.
            SQLExpressionCase caseExp = new SQLExpressionCase();
            caseExp.addWhenClause(res, new SQLExpressionConstant("1"));
            caseExp.addWhenClause(new SQLExpressionUnary(SQLExpressionUnary.NOT, res),
                    new SQLExpressionConstant("0"));
            caseExp.setElseResult(new SQLExpressionNull(SQLExpression.TYPE_STRING)); 
            return caseExp;}
        default:
            throw new SORRuntimeException("Unsupported facet: " + facet);
        }
    }


    /* (non-Javadoc)
     * @see com.ibm.iodt.sor.query.Expression#getPossibleFacets(com.ibm.iodt.sor.query.AndPattern)
     */
    public int getPossibleFacets(AndPattern pattern) throws SORException {
        if (expList.size() == 1) {
            return ((Expression) expList.get(0)).getPossibleFacets(pattern);
        }
        return FACET_LEXICAL | FACET_LANGUAGE | FACET_DATATYPE_URI | FACET_BOOLEAN;
    }

    /**
     * Return true for accepted operators.
     */
    protected boolean isValidOperator(int op) {
        if (op == OPERATOR_AND || op == OPERATOR_OR) {
            return true;
        }
        return false;
    }

    /**
     * Prints all children inside one pair of parentheses with && or || between them and no inner
     * grouping, so (B, A|C) prints as "(B && A || C)".
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("(");
        for (int i = 0; i < expList.size(); i++) {
            if (i > 0) {
                switch (((Integer) opList.get(i)).intValue()) {
                    case OPERATOR_AND:
                        sb.append(" && ");
                        break;
                    case OPERATOR_OR:
                        sb.append(" || ");
                        break;
                    
                }
            }
            sb.append(expList.get(i));
        }
        sb.append(")");
        return sb.toString();
    }
}
