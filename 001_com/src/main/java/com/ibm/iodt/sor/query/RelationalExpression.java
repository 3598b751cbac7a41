/*
 * Represents a comparison between two query expressions using one of six operators, and translates
 * it into a SQL expression tree. The constructor records whether the operator is an equality test,
 * and that flag steers both getPossibleFacets and toSQL. toSQL first checks the requested facet
 * against getPossibleFacets. It then builds one CASE for every facet that both operands share,
 * yielding 1 when the comparison holds and 0 when it fails, and gathers these CASEs into a single
 * coalesce. The lexical facet returns that 1/0 value directly, the boolean facet turns it into a
 * test against 1, and the language and datatype facets return fixed constants.
 */
package com.ibm.iodt.sor.query;

import com.ibm.iodt.sor.db.sql.SQLExpression;
import com.ibm.iodt.sor.db.sql.SQLExpressionBinary;
import com.ibm.iodt.sor.db.sql.SQLExpressionCase;
import com.ibm.iodt.sor.db.sql.SQLExpressionCoalesce;
import com.ibm.iodt.sor.db.sql.SQLExpressionConstant;
import com.ibm.iodt.sor.db.sql.SQLExpressionUnary;
import com.ibm.iodt.sor.utils.Config;
import com.ibm.iodt.sor.utils.SORException;
import com.ibm.iodt.sor.utils.SORRuntimeException;
import com.ibm.iodt.sor.utils.Vocabulary;

/**
 * This class represents a relational expression in a query.
 */
public class RelationalExpression extends Expression {

    /**
     * Constant representing the '=' operator.
     */
    public static final int OPERATOR_EQUAL = 3001;

    /**
     * Constant representing the '!=' operator.
     */
    public static final int OPERATOR_NOT_EQUAL = 3002;

    /**
     * Constant representing the '>' operator.
     */
    public static final int OPERATOR_GREATER_THAN = 3003;

    /** Constant representing the '>=' operator. */
    public static final int OPERATOR_GREATER_OR_EQUAL = 3004;

    /**
     * Constant representing the '<' operator.
     */
    public static final int OPERATOR_LESSER_THAN = 3005;

    /**
     * Constant representing the '<=' operator.
     */
    public static final int OPERATOR_LESSER_OR_EQUAL = 3006;

    /**
     * An int representing the operator of the expression.
     */
    protected int op;

    /**
     * A string representation for the operator.
     */
    protected String opString;

    /**
     * An expression in the left-hand side of the relational expression.
     */
    protected Expression ex1;

    /**
     * An expression in the right-hand side of the relational expression.
     */
    protected Expression ex2;

    /**
     * A flag telling if the operator is an equality comparison.
     */
    protected boolean equality;

    /**
     * Constructor for the class. Constructs a new relational expression.
     *
     * @param op
     *            an int representing the operator
     * @param ex1
     *            an expression containing the left-hand side
     * @param ex2
     *            an expression containing the right-hand side
     * @see #op
     * @see #ex1
     * @see #ex2
     */
    public RelationalExpression(final int op, final Expression ex1, final Expression ex2) {
        this.op = op;
        this.ex1 = ex1;
        this.ex2 = ex2;
        // Only the six operator constants are accepted. = and != set the equality flag, the four
        // ordering operators clear it, and any other int throws. So a constructed instance always
        // holds one of the six values, which the switches in toSQL and toString rely on.
        if (op == OPERATOR_EQUAL || op == OPERATOR_NOT_EQUAL) {
            equality = true;
        } else if (op == OPERATOR_GREATER_THAN || op == OPERATOR_GREATER_OR_EQUAL
                || op == OPERATOR_LESSER_THAN || op == OPERATOR_LESSER_OR_EQUAL) {
            equality = false;
        } else {
            throw new SORRuntimeException("Invalid operator in relational expression:" + op);
        }
    }

    /**
     * Translates the expression into SQL for the requested facet.
     *
     * @param pattern an AndPattern containing the expression.
     * @param facet an int defining the facet required.
     * @return the SQL expression for the facet.
     * @exception SORException if an error occurs.
     */
    @Override
    public SQLExpression toSQL(final AndPattern pattern, final int facet) throws SORException {
        // exp collects the final result. exp1 and exp2 are reused by each facet block below, and
        // every block reassigns both before reading them, so an operand translated for one facet
        // never leaks into another.
        SQLExpression exp = null;
        SQLExpression exp1 = null;
        SQLExpression exp2 = null;

        // A facet is served only if all of its bits are among the facets reported by
        // getPossibleFacets. Otherwise the null SQL for that facet is returned at once, without
        // translating either operand.
        if ((getPossibleFacets(pattern) & facet) != facet) {
            return getNullSQL(facet);
        }

        // Lexical and boolean share one translation. They differ only at the end, where lexical
        // returns the 1/0 value and boolean compares it with 1.
        switch (facet) {
            case FACET_LEXICAL:
            case FACET_BOOLEAN:

                // Only facets that both operands can produce are compared, so f is the
                // intersection of their bitmaps. A facet missing on either side gets no CASE in
                // the coalesce at all.
                int f = ex1.getPossibleFacets(pattern) & ex2.getPossibleFacets(pattern);
                // op1 yields the comparison itself, op2 its negation
                int op1 = 0, op2 = 0;
                // Each op2 is the op1 of the complementary operator. For example, > uses
                // GREATER_THAN/LESSER_OR_EQUAL and <= the reverse, so every case that emits 1 for one
                // operator emits 0 for its complement.
                switch (op) {
                    case OPERATOR_EQUAL:
                        op1 = SQLExpressionBinary.EQUAL;
                        op2 = SQLExpressionBinary.NOT_EQUAL;
                        break;
                    case OPERATOR_NOT_EQUAL:
                        op1 = SQLExpressionBinary.NOT_EQUAL;
                        op2 = SQLExpressionBinary.EQUAL;
                        break;
                    case OPERATOR_GREATER_THAN:
                        op1 = SQLExpressionBinary.GREATER_THAN;
                        op2 = SQLExpressionBinary.LESSER_OR_EQUAL;
                        break;
                    case OPERATOR_GREATER_OR_EQUAL:
                        op1 = SQLExpressionBinary.GREATER_OR_EQUAL;
                        op2 = SQLExpressionBinary.LESSER_THAN;
                        break;
                    case OPERATOR_LESSER_OR_EQUAL:
                        op1 = SQLExpressionBinary.LESSER_OR_EQUAL;
                        op2 = SQLExpressionBinary.GREATER_THAN;
                        break;
                    case OPERATOR_LESSER_THAN:
                        op1 = SQLExpressionBinary.LESSER_THAN;
                        op2 = SQLExpressionBinary.GREATER_OR_EQUAL;
                    default:
                }
                // Equality operators compare the number, boolean, date-time, URI, lexical and id
                // facets. The ordering operators in the else branch use number, lexical, string,
                // boolean and date-time instead, and never URI or id.
                if (equality) {
                    // Each facet's CASE is added to this coalesce in turn. The order of the
                    // addExpression calls therefore decides which facet's answer is taken first
                    // when several facets yield a value.
                    SQLExpressionCoalesce result = new SQLExpressionCoalesce();
                    if ((f & FACET_NUMBER) != 0) {
                        // The WHEN for op1 yields 1 and the WHEN for op2 yields 0. Because op2 is
                        // the complement of op1, at most one of them matches. For example, = on 3
                        // and 3 matches EQUAL and gives 1, while 3 and 4 matches NOT_EQUAL and
                        // gives 0.
                        SQLExpressionCase exp3 = new SQLExpressionCase();
                        exp1 = ex1.toSQL(pattern, FACET_NUMBER);
                        exp2 = ex2.toSQL(pattern, FACET_NUMBER);
                        exp3.addWhenClause(new SQLExpressionBinary(op1, exp1, exp2),
                                new SQLExpressionConstant("1"));
                        exp3.addWhenClause(new SQLExpressionBinary(op2, exp1, exp2),
                                new SQLExpressionConstant("0"));
                        result.addExpression(exp3);
                    }
                    if ((f & FACET_BOOLEAN) != 0) {
                        // Each operand is mapped to 1 when it holds and to 0 when its NOT
                        // form holds. The two results are then combined with MINUS, which
                        // yields 0, 1 or -1.
                        SQLExpressionCase case1 = new SQLExpressionCase();
                        case1.addWhenClause(ex1.toSQL(pattern, FACET_BOOLEAN), new SQLExpressionConstant(1));
                        case1.addWhenClause(new SQLExpressionUnary(SQLExpressionUnary.NOT,
                                ex1.toSQL(pattern, FACET_BOOLEAN)), new SQLExpressionConstant(0));
                        SQLExpressionCase case2 = new SQLExpressionCase();
                        case2.addWhenClause(ex2.toSQL(pattern, FACET_BOOLEAN), new SQLExpressionConstant(1));
                        case2.addWhenClause(new SQLExpressionUnary(SQLExpressionUnary.NOT,
                                ex2.toSQL(pattern, FACET_BOOLEAN)), new SQLExpressionConstant(0));
                        // caseExp is a simple CASE on case1 MINUS case2. True against false gives
                        // 1 - 0 = 1, false against true gives 0 - 1 = -1, and two equal values
                        // give 0.
                        SQLExpressionCase caseExp = new SQLExpressionCase(new SQLExpressionBinary(
                                SQLExpressionBinary.MINUS, case1, case2));
                        // Only a difference of 0 means the two booleans are equal. So = maps 0 to
                        // 1 and both 1 and -1 to 0, while != gets the opposite constants. Example:
                        // = on true and false gives 1, which maps to 0.
                        caseExp.addWhenClause(new SQLExpressionConstant(0), 
                                op == OPERATOR_EQUAL ? new SQLExpressionConstant("1") : new SQLExpressionConstant("0"));
                        caseExp.addWhenClause(new SQLExpressionConstant(1), 
                                op == OPERATOR_EQUAL ? new SQLExpressionConstant("0") : new SQLExpressionConstant("1"));
                        caseExp.addWhenClause(new SQLExpressionConstant(-1), 
                                op == OPERATOR_EQUAL ? new SQLExpressionConstant("0") : new SQLExpressionConstant("1"));
                        result.addExpression(caseExp);
                    }
                    // Date-times follow the same op1/op2 pattern as numbers, so a pair of equal
                    // timestamps yields 1 under = and 0 under !=.
                    if ((f & FACET_DATE_TIME) != 0) {
                        SQLExpressionCase exp3 = new SQLExpressionCase();
                        exp1 = ex1.toSQL(pattern, FACET_DATE_TIME);
                        exp2 = ex2.toSQL(pattern, FACET_DATE_TIME);
                        exp3.addWhenClause(new SQLExpressionBinary(op1, exp1, exp2),
                                new SQLExpressionConstant("1"));
                        exp3.addWhenClause(new SQLExpressionBinary(op2, exp1, exp2),
                                new SQLExpressionConstant("0"));
                        result.addExpression(exp3);
                    }
                    // URIs are compared only in this equality branch. This matches
                    // getPossibleFacets, which counts a shared URI facet only when the equality
                    // flag is set.
                    if ((f & FACET_URI) != 0) {
                        SQLExpressionCase exp3 = new SQLExpressionCase();
                        exp1 = ex1.toSQL(pattern, FACET_URI);
                        exp2 = ex2.toSQL(pattern, FACET_URI);
                        exp3.addWhenClause(new SQLExpressionBinary(op1, exp1, exp2),
                                new SQLExpressionConstant("1"));
                        exp3.addWhenClause(new SQLExpressionBinary(op2, exp1, exp2),
                                new SQLExpressionConstant("0"));
                        result.addExpression(exp3);
                    }
                    // This test is always built with the fixed EQUAL, not op1. = and != differ
                    // only in the constants chosen at the WHEN clauses below.
                    if ((f & FACET_LEXICAL) != 0) {
                        // Oracle treats the empty string as NULL, so on Oracle the language test
                        // also accepts both sides being NULL, while other databases compare
                        // languages with plain EQUAL. The datatype test accepts equal URIs or both
                        // NULL, so two literals without a datatype can still match.
                        SQLExpressionCase exp3 = new SQLExpressionCase();
                        // values, lexical forms and datatypes must all match
                        SQLExpression expEqual = new SQLExpressionBinary(SQLExpressionBinary.AND,
                                new SQLExpressionBinary(SQLExpressionBinary.AND,
                                        new SQLExpressionBinary(SQLExpressionBinary.EQUAL,
                                                ex1.toSQL(pattern, FACET_LEXICAL), ex2.toSQL(pattern, FACET_LEXICAL)), 
                                                Config.getDatabaseType() == Config.ORACLE_DATABASE ? 
                                                new SQLExpressionBinary(SQLExpressionBinary.OR,
                                                        new SQLExpressionBinary(SQLExpressionBinary.EQUAL,
                                                                ex1.toSQL(pattern, FACET_LANGUAGE), ex2.toSQL(pattern, FACET_LANGUAGE)),
                                                        new SQLExpressionBinary(SQLExpressionBinary.AND,
                                                                new SQLExpressionUnary(SQLExpressionUnary.IS_NULL, ex1.toSQL(pattern, FACET_LANGUAGE)),
                                                                new SQLExpressionUnary(SQLExpressionUnary.IS_NULL, ex2.toSQL(pattern, FACET_LANGUAGE)))) :
                                                                    new SQLExpressionBinary(SQLExpressionBinary.EQUAL,
                                                                            ex1.toSQL(pattern, FACET_LANGUAGE), ex2.toSQL(pattern, FACET_LANGUAGE))),
                                                                            new SQLExpressionBinary(SQLExpressionBinary.OR,
                                                                                    new SQLExpressionBinary(SQLExpressionBinary.EQUAL,
                                                                                            ex1.toSQL(pattern, FACET_DATATYPE_URI), ex2.toSQL(pattern, FACET_DATATYPE_URI)), 
                                                                                            new SQLExpressionBinary(SQLExpressionBinary.AND,
                                                                                                    new SQLExpressionUnary(SQLExpressionUnary.IS_NULL, ex1.toSQL(pattern, FACET_DATATYPE_URI)),
                                                                                                    new SQLExpressionUnary(SQLExpressionUnary.IS_NULL, ex2.toSQL(pattern, FACET_DATATYPE_URI)))));
                        // expEqual serves as both conditions: = yields 1 when it holds and 0 under
                        // its NOT, and != swaps the constants. Example: the same lexical form
                        // tagged with two different languages fails the language test, so = gives
                        // 0 and != gives 1.
                        exp3.addWhenClause(expEqual, 
                                op == OPERATOR_EQUAL ? new SQLExpressionConstant("1") : new SQLExpressionConstant("0"));
                        exp3.addWhenClause(new SQLExpressionUnary(SQLExpressionUnary.NOT, expEqual),
                                op == OPERATOR_EQUAL ? new SQLExpressionConstant("0") : new SQLExpressionConstant("1"));
                        result.addExpression(exp3);
                    }
                    // Ids are compared with op1/op2 like numbers, but only for the equality
                    // operators.
                    if ((f & FACET_ID) != 0) {
                        SQLExpressionCase exp3 = new SQLExpressionCase();
                        exp1 = ex1.toSQL(pattern, FACET_ID);
                        exp2 = ex2.toSQL(pattern, FACET_ID);
                        exp3.addWhenClause(new SQLExpressionBinary(op1, exp1, exp2),
                                new SQLExpressionConstant("1"));
                        exp3.addWhenClause(new SQLExpressionBinary(op2, exp1, exp2),
                                new SQLExpressionConstant("0"));
                        result.addExpression(exp3);
                    }

                    exp = result;
                } else {
                    // Ordering operators build a separate coalesce with their own facet order:
                    // number, lexical, string, boolean, date-time.
                    SQLExpressionCoalesce result = new SQLExpressionCoalesce();
                    // Numbers use op1/op2 directly. For example, < on 2 and 5 matches LESSER_THAN
                    // and yields 1, while 5 and 2 matches GREATER_OR_EQUAL and yields 0.
                    if ((f & FACET_NUMBER) != 0) {
                        SQLExpressionCase exp3 = new SQLExpressionCase();
                        exp1 = ex1.toSQL(pattern, FACET_NUMBER);
                        exp2 = ex2.toSQL(pattern, FACET_NUMBER);
                        exp3.addWhenClause(new SQLExpressionBinary(op1, exp1, exp2),
                                new SQLExpressionConstant("1"));
                        exp3.addWhenClause(new SQLExpressionBinary(op2, exp1, exp2),
                                new SQLExpressionConstant("0"));
                        result.addExpression(exp3);
                    }
                    if ((f & FACET_LEXICAL) != 0) {
                        // caseExp has a single WHEN, which requires both language facets to be
                        // empty strings (IS NULL on Oracle, as above) and both datatypes to be
                        // NULL. Only literals with no language and no datatype are ordered by
                        // their lexical form here; any other pair matches no clause of caseExp and
                        // is left to the other facet CASEs in the coalesce.
                        SQLExpressionCase caseExp = new SQLExpressionCase();
                        // exp3 compares the lexical forms with op1/op2 and is nested as the value
                        // of caseExp's WHEN, so it is reached only when that guard holds.
                        SQLExpressionCase exp3 = new SQLExpressionCase();
                        exp1 = ex1.toSQL(pattern, FACET_LEXICAL);
                        exp2 = ex2.toSQL(pattern, FACET_LEXICAL);
                        exp3.addWhenClause(new SQLExpressionBinary(op1, exp1, exp2),
                                new SQLExpressionConstant("1"));
                        exp3.addWhenClause(new SQLExpressionBinary(op2, exp1, exp2),
                                new SQLExpressionConstant("0"));
                        // compare only when both sides have an empty lexical form and no datatype
                        caseExp.addWhenClause(new SQLExpressionBinary(SQLExpressionBinary.AND, 
                                Config.getDatabaseType() == Config.ORACLE_DATABASE ? 
                                        new SQLExpressionBinary(SQLExpressionBinary.AND,
                                                new SQLExpressionUnary(SQLExpressionUnary.IS_NULL, ex1.toSQL(pattern, FACET_LANGUAGE)), 
                                                new SQLExpressionUnary(SQLExpressionUnary.IS_NULL, ex2.toSQL(pattern, FACET_LANGUAGE))) :
                                                    new SQLExpressionBinary(SQLExpressionBinary.AND,
                                                            new SQLExpressionBinary(SQLExpressionBinary.EQUAL,
                                                                    ex1.toSQL(pattern, FACET_LANGUAGE), new SQLExpressionConstant("")),
                                                                    new SQLExpressionBinary(SQLExpressionBinary.EQUAL,
                                                                            ex2.toSQL(pattern, FACET_LANGUAGE), new SQLExpressionConstant(""))),
                                                                            new SQLExpressionBinary(SQLExpressionBinary.AND,
                                                                                    new SQLExpressionUnary(SQLExpressionUnary.IS_NULL, ex1.toSQL(pattern, FACET_DATATYPE_URI)),
                                                                                    new SQLExpressionUnary(SQLExpressionUnary.IS_NULL, ex2.toSQL(pattern, FACET_DATATYPE_URI)))),
                                                                                    exp3);
                        result.addExpression(caseExp);
                    }
                    // Strings are compared only for ordering operators, with the same 1/0 pattern
                    // as numbers.
                    if ((f & FACET_STRING) != 0) {
                        SQLExpressionCase exp3 = new SQLExpressionCase();
                        exp1 = ex1.toSQL(pattern, FACET_STRING);
                        exp2 = ex2.toSQL(pattern, FACET_STRING);
                        exp3.addWhenClause(new SQLExpressionBinary(op1, exp1, exp2),
                                new SQLExpressionConstant("1"));
                        exp3.addWhenClause(new SQLExpressionBinary(op2, exp1, exp2),
                                new SQLExpressionConstant("0"));
                        result.addExpression(exp3);
                    }
                    if ((f & FACET_BOOLEAN) != 0) {
                        SQLExpressionCase case1 = new SQLExpressionCase();
                        case1.addWhenClause(ex1.toSQL(pattern, FACET_BOOLEAN), new SQLExpressionConstant(1));
                        case1.addWhenClause(new SQLExpressionUnary(
                                SQLExpressionUnary.NOT, ex1.toSQL(pattern, FACET_BOOLEAN)), 
                                new SQLExpressionConstant(0));
                        SQLExpressionCase case2 = new SQLExpressionCase();
                        case2.addWhenClause(ex2.toSQL(pattern, FACET_BOOLEAN), new SQLExpressionConstant(1));
                        case2.addWhenClause(new SQLExpressionUnary(
                                SQLExpressionUnary.NOT, ex2.toSQL(pattern, FACET_BOOLEAN)), 
                                new SQLExpressionConstant(0));
                        // Ordering on booleans treats true as greater than false. A difference of
                        // 1 means ex1 is true and ex2 false, -1 means the reverse, and 0 means
                        // equal values.
                        SQLExpressionCase caseExp = new SQLExpressionCase(new SQLExpressionBinary(
                                SQLExpressionBinary.MINUS, case1, case2));
                        // A difference of 0 yields 1 only for >= and <=, since equal values
                        // satisfy neither strict operator.
                        caseExp.addWhenClause(new SQLExpressionConstant(0),
                                (op != OPERATOR_GREATER_OR_EQUAL && op != OPERATOR_LESSER_OR_EQUAL) ? new SQLExpressionConstant("0")
                                        : new SQLExpressionConstant("1"));
                        // A difference of 1 (ex1 greater) yields 1 only for > and >=.
                        caseExp.addWhenClause(new SQLExpressionConstant(1),
                                (op != OPERATOR_GREATER_THAN && op != OPERATOR_GREATER_OR_EQUAL) ? new SQLExpressionConstant("0") 
                                        : new SQLExpressionConstant("1"));
                        // A difference of -1 yields 1 only for < and <=. Example: < on false and
                        // true gives 0 - 1 = -1, which maps to 1.
                        caseExp.addWhenClause(new SQLExpressionConstant(-1),
                                (op != OPERATOR_LESSER_THAN && op != OPERATOR_LESSER_OR_EQUAL) ? new SQLExpressionConstant("0") 
                                        : new SQLExpressionConstant("1"));
                        result.addExpression(caseExp);
                    }
                    if ((f & FACET_DATE_TIME) != 0) {
                        SQLExpressionCase exp3 = new SQLExpressionCase();
                        exp1 = ex1.toSQL(pattern, FACET_DATE_TIME);
                        exp2 = ex2.toSQL(pattern, FACET_DATE_TIME);
                        exp3.addWhenClause(new SQLExpressionBinary(op1, exp1, exp2),
                                new SQLExpressionConstant("1"));
                        exp3.addWhenClause(new SQLExpressionBinary(op2, exp1, exp2),
                                new SQLExpressionConstant("0"));
                        result.addExpression(exp3);
                    }
                    exp = result;
                }
                // The lexical facet is the 1/0 value itself. The boolean facet needs a predicate,
                // so the value is compared with the constant 1 and holds only where the chosen
                // facet CASE produced 1.
                if (facet == FACET_LEXICAL) {
                    return exp;
                } else {
                    return new SQLExpressionBinary(SQLExpressionBinary.EQUAL, 
                            exp, new SQLExpressionConstant("1"));
                }
            // The comparison's own result carries an empty language. The empty string is returned
            // directly rather than through getNullSQL.
            case FACET_LANGUAGE:
                return new SQLExpressionConstant("");
            // The result's datatype is always the XSD boolean URI, whichever facets the operands
            // had.
            case FACET_DATATYPE_URI:
                return new SQLExpressionConstant(Vocabulary.XSD_NS + "boolean");
            // This branch is reached only by a facet that passed the check against
            // getPossibleFacets but has no case here.
            default:
                throw new SORRuntimeException("Unsupported facet: " + facet);
        }
    }

    /**
     * Returns the set of possible facets from executing the given expression over the given pattern.
     *
     * @param pattern
     *            an AndPattern containing the expression.
     * @return a bitmap.
     * @throws SORException
     *             if an error occurs.
     * @see com.ibm.iodt.sor.query.Expression#getPossibleFacets(com.ibm.iodt.sor.query.AndPattern)
     */
    @Override
    public int getPossibleFacets(AndPattern pattern) throws SORException {
        // The bitmap depends only on the facets the two operands share. For equality, a shared
        // lexical or URI facet is enough; ordering needs a shared lexical facet. When the test
        // passes the fixed value 46 is returned, whatever other bits f carries.
        int f = ex1.getPossibleFacets(pattern) & ex2.getPossibleFacets(pattern);
        if (equality) {
            if ((f & FACET_LEXICAL) != 0 || (f & FACET_URI) != 0) {
                return 46;
            }
        } else {
            if ((f & FACET_LEXICAL) != 0) {
                return 46;
            }
        }
        // With 0, the check at the top of toSQL fails for any nonzero facet, so toSQL answers it
        // with getNullSQL.
        return 0;
    }

    /**
     * A comprehensible string version for the object.
     *
     * @return a String object
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Produces a parenthesised infix form. For example, operands printing as x and y with >=
        // give "(x >= y)".
        StringBuffer sb = new StringBuffer();
        sb.append("(");
        // Operands are appended through StringBuffer.append(Object), so a null operand prints as
        // "null" instead of throwing.
        sb.append(ex1);
        // The default case appends nothing. Since the constructor rejects any other operator, it
        // is not reached for a constructed instance.
        switch (op) {
            case OPERATOR_EQUAL:
                sb.append(" = ");
                break;
            case OPERATOR_NOT_EQUAL:
                sb.append(" != ");
                break;
            case OPERATOR_GREATER_THAN:
                sb.append(" > ");
                break;
            case OPERATOR_GREATER_OR_EQUAL:
                sb.append(" >= ");
                break;
            case OPERATOR_LESSER_THAN:
                sb.append(" < ");
                break;
            case OPERATOR_LESSER_OR_EQUAL:
                sb.append(" <= ");
                break;
            default:
        }
        sb.append(ex2);
        sb.append(")");
        return sb.toString();
    }

}
