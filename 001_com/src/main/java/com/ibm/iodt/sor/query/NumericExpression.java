/*
 * Combines numeric operand expressions with +, -, * and / into one nested SQL arithmetic
 * expression. A list with a single operand is passed straight through to that operand, for both
 * its SQL and its facets. For longer lists, getPossibleFacets decides whether the arithmetic is
 * usable at all. toSQL uses that answer as a guard before folding the operands left to right,
 * asking each operand for its number facet.
 */
package com.ibm.iodt.sor.query;

import com.ibm.iodt.sor.db.sql.SQLExpression;
import com.ibm.iodt.sor.db.sql.SQLExpressionBinary;
import com.ibm.iodt.sor.db.sql.SQLExpressionConstant;
import com.ibm.iodt.sor.db.sql.SQLExpressionUnary;
import com.ibm.iodt.sor.utils.SORException;
import com.ibm.iodt.sor.utils.SORRuntimeException;
import com.ibm.iodt.sor.utils.Vocabulary;

public class NumericExpression extends ConsecutiveExpression{
    /**
     * Operator ids stored in opList; toSQL maps each one to the matching SQLExpressionBinary
     * operator, and toString maps it to its symbol.
     */
    public static final int OPERATOR_PLUS        = 2001;
    public static final int OPERATOR_MINUS       = 2002;
    public static final int OPERATOR_MULTIPLY    = 2003;
    public static final int OPERATOR_DIVIDE      = 2004;
    /**
     * Facets last computed by getPossibleFacets; the value is reused for any pattern argument
     * until isChanged is true again.
     */
    protected int facetCache;
    
    public SQLExpression toSQL(AndPattern pattern, int facet) throws SORException {
        if (expList.size() == 1)
            return ((Expression)expList.get(0)).toSQL(pattern, facet);
        else {
            if ((getPossibleFacets(pattern) & facet) != facet)
                return getNullSQL(facet);
            else {
	            SQLExpression result = null;
	            switch (facet) {
	            case FACET_LANGUAGE:
	                result = new SQLExpressionConstant("");
	                break;
	            case FACET_DATATYPE_URI:
	                result = new SQLExpressionConstant (Vocabulary.XSD_NS + "double");
	                break;
	            case FACET_NUMBER:
	            case FACET_LEXICAL:
	                SQLExpression exp = null;
	                // Left fold: for operands [a, b, c] with PLUS at opList index 1 and MULTIPLY
	                // at index 2, the result is MULTIPLY(PLUS(a, b), c). The operator at index i
	                // joins operand i to everything before it, so the entry at index 0 is never
	                // read.
	                for(int i=0; i< expList.size(); i++) {
	                    Expression e = (Expression)expList.get(i);
	                    
		                exp = e.toSQL(pattern, FACET_NUMBER);
		                if (i == 0) {
		                    result = exp;
		                }
		                else {
		                    int op;
		                    switch((Integer)opList.get(i)) {
		                    case OPERATOR_PLUS : op = SQLExpressionBinary.PLUS; break;
		                    case OPERATOR_MINUS : op = SQLExpressionBinary.MINUS; break;
		                    case OPERATOR_MULTIPLY : op = SQLExpressionBinary.MULTIPLY; break;
		                    case OPERATOR_DIVIDE : op = SQLExpressionBinary.DIVIDE; break;
		                    default:
		                        throw new SORRuntimeException("Unexpected operator id: " + opList.get(i));
		                    }
		                    result = new SQLExpressionBinary(op, result, exp);
		                }
	                }
	                // Facet 2 only wraps the numeric result in TO_STRING; facet 16 returns the
	                // bare arithmetic.
	                if (facet == FACET_LEXICAL) {
	                    result = new SQLExpressionUnary(SQLExpressionUnary.TO_STRING, result);
	                }
	                break;
	            default:
	                throw new SORRuntimeException("Unsupported facet: " + facet);
	            }
	            return result;
            }
        }
    }
    public int getPossibleFacets(AndPattern pattern) throws SORException {
        if (expList.size() == 1)
            return ((Expression)expList.get(0)).getPossibleFacets(pattern);
        else {
	        // Clearing the flag first means later calls return facetCache without querying the
	        // operands again.
	        if (isChanged) {
	            isChanged = false;
	            // Start with all four facets and drop to 0 as soon as any operand's facets lack
	            // bit 16; with 0, every facet request to toSQL returns getNullSQL.
	            facetCache = FACET_DATATYPE_URI | FACET_LANGUAGE | FACET_NUMBER | FACET_LEXICAL;
	            for(int i=0; i< expList.size(); i++) {
	                Expression e = (Expression)expList.get(i);
	                int facets = e.getPossibleFacets(pattern);
	                if ((facets & 16) == 0) {
	                    facetCache = 0;
	                    break;
	                }
	            }
	        }
	        return facetCache;
        }
    }
    
    /**
     * Accepts exactly the four OPERATOR_ constants; any other id gives false.
     */
    protected boolean isValidOperator(int op) {
        if (op == OPERATOR_PLUS ||
                op == OPERATOR_MINUS ||
                op == OPERATOR_MULTIPLY ||
                op == OPERATOR_DIVIDE)
            return true;
        else
            return false;
    }
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("(");
        for(int i=0; i< expList.size(); i++) {
            if(i > 0) {
                // An operator id outside the four constants appends no separator, so its operands
                // are printed side by side.
                switch((Integer)opList.get(i)) {
                case OPERATOR_PLUS : sb.append(" + "); break;
                case OPERATOR_MINUS : sb.append(" - "); break;
                case OPERATOR_MULTIPLY : sb.append(" * "); break;
                case OPERATOR_DIVIDE: sb.append(" / "); break;
                }
            }
            sb.append(expList.get(i));
        }
        sb.append(")");
        return sb.toString();
    }
}
