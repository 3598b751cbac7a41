/*
 * Translates REGEX(str, pattern) into an SQL LIKE test that uses '@' as its escape character. The
 * constructor accepts only a plain literal pattern and converts it once into a LIKE pattern. toSQL
 * then matches the operand's lexical facet against that pattern. The boolean facet is the LIKE
 * test itself, and the lexical facet maps it to "1" or "0". When the operand has no lexical facet,
 * no facets are reported, so every request becomes a typed NULL.
 */
package com.ibm.iodt.sor.query;

import com.ibm.iodt.sor.db.sql.SQLExpression;
import com.ibm.iodt.sor.db.sql.SQLExpressionCase;
import com.ibm.iodt.sor.db.sql.SQLExpressionConstant;
import com.ibm.iodt.sor.db.sql.SQLExpressionLike;
import com.ibm.iodt.sor.db.sql.SQLExpressionUnary;
import com.ibm.iodt.sor.utils.SORException;
import com.ibm.iodt.sor.utils.SORRuntimeException;
import com.ibm.iodt.sor.utils.Vocabulary;

/**
 * Computes boolean result of whether the given string matches with the pattern. In SQL, use like operator to implement such a condition.
 *  
 */
public class FunctionRegex extends Expression {
    // an expression that should evaluate to a string for matching.
    protected Expression str;
    
    // like pattern String
    protected String likePattern;
    
    /**
     * Pattern text as given, converted into likePattern and shown by toString.
     */
    protected String patternString;
    
    /** 
     * Current implementation only supports LiteralTerm pattern.
     * 
     * @param str a string to be checked
     * @param pattern A literal term
     */
    public FunctionRegex(Expression str, Expression pattern) {
        // Any other pattern, whether a literal with a language or a datatype or a non-literal
        // expression, reaches the throw below.
        if (pattern instanceof LiteralTerm) {
            LiteralTerm l =  (LiteralTerm) pattern; 
            if (l.getLanguage().equals("") && l.getDatatype() == null) {
                this.str = str;
                this.patternString = l.getLexical();
                likePattern = toLikePattern(patternString);
                return; 
            }
        }
        
        throw new SORRuntimeException("Only plain literal constant without a language tag is accepttable as the pattern of the regular expression function.");
    }

    /**
     * NULL will be returned for all the unsupported facet and pattern combinations.
     */
    public SQLExpression toSQL(AndPattern pattern, int facet) throws SORException {
        if ((getPossibleFacets(pattern) & facet) != facet) {
            return getNullSQL(facet);
        }

        switch (facet) {
            case FACET_LANGUAGE:
                return new SQLExpressionConstant("");
            case FACET_LEXICAL:
            case FACET_BOOLEAN:
                // The third argument is the escape character, matching the '@' escapes produced by
                // toLikePattern.
                SQLExpression e = new SQLExpressionLike (
                        str.toSQL(pattern, FACET_LEXICAL),
                        new SQLExpressionConstant(likePattern),
                        new SQLExpressionConstant("@"));
                
                if (facet == FACET_BOOLEAN) {
                    return e;
                }
                
                SQLExpressionCase caseExp = new SQLExpressionCase();
                caseExp.addWhenClause(e, new SQLExpressionConstant("1"));
                caseExp.addWhenClause(new SQLExpressionUnary(SQLExpressionUnary.NOT, e), new SQLExpressionConstant("0"));
                return caseExp; 
            case FACET_DATATYPE_URI:
                return new SQLExpressionConstant(Vocabulary.XSD_NS + "boolean");
                
            default:
                throw new SORRuntimeException("Unsupported facet: " + facet);
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.iodt.sor.query.Expression#getPossibleFacets(com.ibm.iodt.sor.query.AndPattern)
     */
    public int getPossibleFacets(AndPattern pattern) throws SORException {
        // Example: an operand reporting only FACET_URI (1) gives 1 & 2 = 0, so this mask is 0 and
        // toSQL's guard sends every facet to getNullSQL.
        if ((str.getPossibleFacets(pattern) & FACET_LEXICAL) != 0) {
            return FACET_LEXICAL | FACET_LANGUAGE | FACET_DATATYPE_URI | FACET_BOOLEAN;
        } else {
       	    return 0;
        }
    }

    // Converts the regular expression to a LIKE pattern with '@' as escape character.
    protected String toLikePattern (String pattern) {
    	// Anchors are removed and remembered: without '^' a leading '%' is added, and without '$'
    	// a trailing one. Examples: "^ab.*c$" becomes "ab%c", "a.b" becomes "%a_b%", and ".+x$"
    	// becomes "%_%x".
    	int len = pattern.length();
        StringBuffer sb = new StringBuffer(len + 10);
        boolean start = false, end = false;
        for (int index = 0; index < len; index ++) {
        	char ch = pattern.charAt(index);
        	switch (ch) {
        	// '^' is accepted only as the first character and '$' only as the last; either one
        	// anywhere else throws.
        	case '^':
        		if (index != 0) {
        			throw new SORRuntimeException("Syntax error in regular expression pattern");
        		} else {
        			start = true;
        			continue;
        		}
        	case '$':
        		if (index != len - 1) {
        			throw new SORRuntimeException("Syntax error in regular expression pattern");
        		} else {
        			end = true;
        			continue;
        		}
        	case '.':
                // ".*" maps to '%', ".+" maps to "_%" (at least one character), and a lone '.'
                // maps to '_'. The index is advanced past the quantifier so the quantifier is not
                // read again.
                if (index < len - 1 && pattern.charAt(index + 1) == '*') {
                    index ++;
                    sb.append("%");
                } else if (index < len - 1 && pattern.charAt(index + 1) == '+') {
                    index ++;
                    sb.append("_%");
                } else {
                    sb.append("_");
                }
        		continue;
        	// A '*' or '+' that was not consumed by a preceding '.' is rejected.
        	case '*': case '+':
    			throw new SORRuntimeException("Syntax error in regular expression pattern");
        	// Characters with a LIKE meaning, and the escape character itself, get an '@' prefix
        	// so they match literally, e.g. "50%" becomes "%50@%%".
        	case '%':
        		sb.append("@%");
        		continue;
        	case '_':
        		sb.append("@_");
        		continue;
        	case '@':
        		sb.append("@@");
        		continue;
        	case '\\':
        		// A trailing backslash throws. Otherwise the next character is taken literally,
        		// except t, r and n, which become tab, carriage return and newline, so a backslash
        		// before '.' yields a literal '.' rather than '_'.
        		if (index == len - 1) {
        			throw new SORRuntimeException("Syntax error in regular expression pattern");
        		} else {
        			index ++;
        			char ch2 = pattern.charAt(index);
        			switch (ch2) {
        			case 't':
        				sb.append("\t");
        				break;
        			case 'r':
        				sb.append("\r");
        				break;
        			case 'n':
        				sb.append("\n");
        				break;
        			case '_':
        				sb.append("@_");
        				break;
        			case '%':
        				sb.append("@%");
        				break;
        			case '@':
        				sb.append("@@");
        				break;
        			default: 
        				sb.append(ch2);
        			}
        		}
        		continue;
        	default:
       	}
       	// Reached only through the empty default case; every character handled above ends in
       	// continue or a throw.
       	sb.append(ch);
     }
     return (start? "": "%") + sb.toString() + (end? "": "%");
   }

   public String toString() {
        return "REGEX(" + str + ", \"" + patternString + "\")";
    }
}
