/*
 * Negates a boolean sub-expression and renders the negation as SQL for the facet the caller asks
 * for. Each facet branch in toSQL reuses the operand's boolean SQL, and the lexical branch wraps
 * it in a CASE.
 */
package com.ibm.iodt.sor.query;

import com.ibm.iodt.sor.db.sql.SQLExpression;
import com.ibm.iodt.sor.db.sql.SQLExpressionCase;
import com.ibm.iodt.sor.db.sql.SQLExpressionConstant;
import com.ibm.iodt.sor.db.sql.SQLExpressionNull;
import com.ibm.iodt.sor.db.sql.SQLExpressionUnary;
import com.ibm.iodt.sor.utils.SORException;
import com.ibm.iodt.sor.utils.SORRuntimeException;
import com.ibm.iodt.sor.utils.Vocabulary;

public class NotExpression extends Expression{
    /**
     * Operand being negated; toSQL always asks it for its boolean facet, whatever facet was
     * requested here.
     */
    protected Expression e;
    
    public NotExpression(Expression e) {
        this.e = e;
    }
    
    /**
     * Facet 4 yields an empty constant, 8 the XSD boolean type name, 32 the negated operand, 2
     * a CASE giving 0 or 1 for the negation; any other facet throws.
     */
    public SQLExpression toSQL(AndPattern pattern, int facet) throws SORException {
	    // getPossibleFacets offers a fixed set of four facets, so this mask test sends any other
	    // bit, such as FACET_NUMBER, to getNullSQL instead of the switch.
	    if ((getPossibleFacets(pattern) & facet) != facet)
	        return getNullSQL(facet);
	    else {
		    SQLExpression result;
		    switch (facet) {
		    case FACET_LANGUAGE:
			    result = new SQLExpressionConstant("");
			    break;
		    case FACET_DATATYPE_URI:
			    result = new SQLExpressionConstant (Vocabulary.XSD_NS + "boolean");
			    break;
		    case FACET_BOOLEAN:
			    result = new SQLExpressionUnary(SQLExpressionUnary.NOT, e.toSQL(pattern, FACET_BOOLEAN));
			    break;
		    case FACET_LEXICAL:
			    // The CASE built here maps the negation to a numeric 0/1 value for facet 2.
			    SQLExpressionCase caseExp = new SQLExpressionCase();
			    // The same operand SQL goes into both WHEN branches: a true operand gives "0", a
			    // false one gives "1", and a NULL operand matches neither and gets the ELSE null
			    // string.
			    SQLExpression exp = e.toSQL(pattern, FACET_BOOLEAN);
			    caseExp.addWhenClause(exp, new SQLExpressionConstant("0"));
			    caseExp.addWhenClause(new SQLExpressionUnary(SQLExpressionUnary.NOT, exp), new SQLExpressionConstant("1"));
			    caseExp.setElseResult(new SQLExpressionNull(SQLExpression.TYPE_STRING));
			    result = caseExp;
			    break;
		    default:
			    throw new SORRuntimeException("Unsupported facet: " + facet);
		    }
		    return result;
	    }
    }

    public int getPossibleFacets(AndPattern pattern) {
        return FACET_BOOLEAN | FACET_LEXICAL | FACET_DATATYPE_URI | FACET_LANGUAGE;
    }
    
    public String toString() {
        return "! " + e;
    }

}
