package com.ibm.iodt.sor.db.sql;

import com.ibm.iodt.sor.utils.SORRuntimeException;

import java.util.Collection;
import java.util.HashSet;

/**
 * Build an SQL expression including two operands (+, -, /, AND, OR, etc.).
 */
public class SQLExpressionBinary extends SQLExpression {
    
    /**
     * PLUS operator ID.
     */
	public static final int PLUS = 101;
    
    /**
     * MINUS operator ID.
     */
	public static final int MINUS = 102;

	/**
	 * MULTIPLY operator ID.
	 */
	public static final int MULTIPLY = 103;
    
	/**
	 * DIVIDE operator ID.
	 */
    public static final int DIVIDE = 104;

    /**
     * MOD operator ID.
     */
	public static final int MOD = 105;
    
    /**
     * EQUAL operator ID.
     */
    public static final int EQUAL = 106;

	/**
	 * NOT_EQUAL operator ID.
	 */
	public static final int NOT_EQUAL = 107;
    
	/**
	 * GREATER_THAN operator ID.
	 */
    public static final int GREATER_THAN = 108;

    /**
     * GREATER_OR_EQUAL operator ID.
     */
	public static final int GREATER_OR_EQUAL = 109;
    
    /**
     * LESSER_THAN operator ID.
     */
    public static final int LESSER_THAN = 110;

    /**
     * LESSER_OR_EQUAL operator ID.
     */
	public static final int LESSER_OR_EQUAL = 111;
    
    /**
     * CONCATENATE operator ID.
     */
	public static final int CONCATENATE = 112;
    
    /**
     * AND operator ID.
     */
    public static final int AND = 113;
    
    /**
     * OR operator ID.
     */
    public static final int OR = 114;
    
    /**
     * Operator type.
     */
    protected int operator;
    
    /**
     * Operator string.
     */
    protected String operatorString;
    
    /**
     * Operand 1.
     */
    protected SQLExpression ex1;
    
    /**
     * Operand 2.
     */
    protected SQLExpression ex2;
    
    /**
     * Result type.
     */
    protected int resultType;
    
	/**
	 * Get complement operator for a comparison operator.
	 * @param operator Operator ID.
	 * @return Complement operator ID.
	 */
	public static int getComplementOperator(int operator) {
		
		// Maps each comparison to its negation for non-NULL operands: a > b is false exactly when
		// a <= b. Any other ID yields -1, which matches no operator ID, so the check in optimize
		// fails.
		switch (operator) {
			
			case EQUAL:
				return NOT_EQUAL;
			case NOT_EQUAL:
				return EQUAL;
			case GREATER_THAN:
				return LESSER_OR_EQUAL;
			case GREATER_OR_EQUAL:
				return LESSER_THAN;
			case LESSER_THAN:
				return GREATER_OR_EQUAL;
			case LESSER_OR_EQUAL:
				return GREATER_THAN;
			default:
				return -1;
		}
		
	}
	
    /**
     * Constructor.
     * @param operator Operator type.
     * @param ex1 First operand.
     * @param ex2 Second operand.
     */
    public SQLExpressionBinary(int operator, SQLExpression ex1, SQLExpression ex2) {
        
        this.operator = operator;
        this.ex1 = ex1;
        this.ex2 = ex2;
        
        // getOperatorString throws for any unknown ID, so every ID that reaches the switch below
        // has a case.
        operatorString = getOperatorString(operator);
        
        switch (operator) {
            
            case PLUS:
            case MINUS:
            case MULTIPLY:
            case DIVIDE:
            case MOD:
                
                // Types are bit sets; an operand passes if it shares the required bit. Example:
                // TYPE_UNKNOWN (7) & TYPE_NUMERIC (1) & 1 = 1 passes, while TYPE_STRING (2) & 1 =
                // 0 throws.
                if ((ex1.getResultType() & ex2.getResultType() & SQLExpression.TYPE_NUMERIC) == 0) {
                    throw new SORRuntimeException("Type mistake in bulding SQL expression.");
                } else {
                    resultType = SQLExpression.TYPE_NUMERIC;
                }
                
                break;
                
            case EQUAL:
            case NOT_EQUAL:
            case GREATER_THAN:
            case GREATER_OR_EQUAL:
            case LESSER_THAN:
            case LESSER_OR_EQUAL:

                // Both operands must share the numeric or the string bit: numeric (1) against
                // string (2) gives 1 & 2 = 0 and throws. The result is always boolean.
                if ((ex1.getResultType() & ex2.getResultType() & (SQLExpression.TYPE_NUMERIC | SQLExpression.TYPE_STRING)) == 0) {
                    throw new SORRuntimeException("Type mistake in bulding SQL expression.");
                } else {
                    resultType = SQLExpression.TYPE_BOOLEAN;
                }


                break;
                
            case CONCATENATE:
                
                if ((ex1.getResultType() & ex2.getResultType() & SQLExpression.TYPE_STRING) == 0) {
                    throw new SORRuntimeException("Type mistake in bulding SQL expression.");
                } else {
                    resultType = SQLExpression.TYPE_STRING;
                }

                break;

            case AND:
            case OR:

                if ((ex1.getResultType() & ex2.getResultType() & SQLExpression.TYPE_BOOLEAN) == 0) {
                    throw new SORRuntimeException("Type mistake in bulding SQL expression.");
                } else {
                    resultType = SQLExpression.TYPE_BOOLEAN;
                }

                break;

            default:
        }
                
    }
    
    /**
     * Get the SQL of this binary element.
     * @see com.ibm.iodt.sor.db.sql.SQLExpression#getSQL()
     */
    public String getSQL() {

        //MOD operator is rendered through SQLUtils
        if (operator == MOD) {

            // MOD and CONCATENATE do not use operatorString here.
            return SQLUtils.getModExpression(ex1.getSQL(), ex2.getSQL());

        }
        
        //CONCATENATE operator is rendered through SQLUtils
        if (operator == CONCATENATE) {

            return SQLUtils.getStringConcatenateExpression(ex1.getSQL(), ex2.getSQL());

        }

        // Every other operator is fully parenthesized, so nesting needs no precedence handling: a
        // + (b * c) renders as "(a + (b * c))".
        return "(" + ex1.getSQL() + operatorString + ex2.getSQL() + ")";

    }
    
    /**
     * Returns the operator string for a given operator ID.
     * @param operator Operator ID.
     * @return The operator sub-expression.
     */
    static protected String getOperatorString(int operator) {
        
        switch (operator) {
            
            case PLUS: 
                return " + ";
            case MINUS: 
                return " - ";
            case MULTIPLY: 
                return " * ";
            case DIVIDE: 
                return " / ";
            case MOD: 
                return " % ";
            case EQUAL: 
                return " = ";
            case NOT_EQUAL: 
                return " <> ";
            case GREATER_THAN: 
                return " > ";
            case GREATER_OR_EQUAL: 
                return " >= ";
            case LESSER_THAN: 
                return " < ";
            case LESSER_OR_EQUAL: 
                return " <= ";
            case CONCATENATE: 
                return " || ";
            case AND:
                return " AND ";
            case OR:
                return " OR ";
            default: 
                throw new SORRuntimeException("Unsupported operator ID: " + operator);
        }
        
    }

    /**
     * @see com.ibm.iodt.sor.db.sql.SQLExpression#getResultType()
     */
    public int getResultType() {
        
        return resultType;
        
    }

    /**
     * @see com.ibm.iodt.sor.db.sql.SQLExpression#getDependentTables()
     */
    public Collection getDependentTables() {
        
        HashSet result = new HashSet();
        result.addAll(ex1.getDependentTables());
        result.addAll(ex2.getDependentTables());
        return result;
        
    }

    /**
     * Get the operator ID.
     * @return The operator ID.
     */
    public int getOperator() {
        
        return operator;
        
    }
    
    /**
     * Get operand 1.
     * @return First operand.
     */
    public SQLExpression getExpression1() {
        
        return ex1;
        
    }

    /**
     * Get operand 2.
     * @return Second operand.
     */
    public SQLExpression getExpression2() {
        
        return ex2;
        
    }

	/**
	 * @see com.ibm.iodt.sor.db.sql.SQLExpression#optimize()
	 */
	public SQLExpression optimize() {
	    
		// Operands are optimized first so the folding below sees reduced children; they are stored
		// back, so this object changes even when another expression is returned.
		ex1 = ex1.optimize();
		ex2 = ex2.optimize();
		
		switch (operator) {
			
			case PLUS:
			case MINUS:
			case MULTIPLY:
			case DIVIDE:
			case MOD:
			    
				//NULL on any side, return NULL
				if (ex1 instanceof SQLExpressionNull || ex2 instanceof SQLExpressionNull) {
					// In SQL, arithmetic with a NULL operand is NULL.
					return new SQLExpressionNull(SQLExpression.TYPE_NUMERIC);
				} 
				
				break;
				
			case EQUAL:
			case NOT_EQUAL:
			case GREATER_THAN:
			case GREATER_OR_EQUAL:
			case LESSER_THAN:
			case LESSER_OR_EQUAL:
			    
			    //NULL: return NULL
				if (ex1 instanceof SQLExpressionNull || ex2 instanceof SQLExpressionNull) {
					return new SQLExpressionNull(SQLExpression.TYPE_BOOLEAN);
				} 

				//two constants compared by = or <>: evaluate directly
				if ((operator == EQUAL || operator == NOT_EQUAL) && ex1 instanceof SQLExpressionConstant && ex2 instanceof SQLExpressionConstant) {
					// Constants are judged equal only when their SQL text matches; XOR flips the
					// result for <>. Example: both render the same, so EQUAL gives true ^ false =
					// true and NOT_EQUAL gives true ^ true = false.
					return new SQLExpressionConstant(ex1.getSQL().equals(ex2.getSQL()) ^ operator == NOT_EQUAL);
				}

				//a two-branch case expression compared by = or <> with a constant
				//may be reduced to one of its when conditions
				if (operator == EQUAL || operator == NOT_EQUAL) {
				    
					//swap Expressions guaranteeing that in case of a SQLExpressionConstant it's always the second one
					if (ex1 instanceof SQLExpressionConstant && !(ex2 instanceof SQLExpressionConstant)) {
						// The swap is kept in this object; for = and <> operand order does not
						// change the meaning.
						SQLExpression ex = ex1;
						ex1 = ex2;
						ex2 = ex;
					}
					
					//2 when clauses, no operand, else is null, both results are constants
					if (ex1 instanceof SQLExpressionCase && ex2 instanceof SQLExpressionConstant) {
						SQLExpressionCase caseExp = (SQLExpressionCase) ex1;
						
						String value = ex2.getSQL();
						
						// Reduction needs exactly two whens, the searched form, no ELSE (unmatched
						// rows give NULL), and constant results in both branches.
						if (caseExp.getWhenList().size() == 2 && caseExp.getOperand() == null && caseExp.getElseResult() == null && caseExp.getThenList().get(0) instanceof SQLExpressionConstant && caseExp.getThenList().get(1) instanceof SQLExpressionConstant) {
							
							SQLExpression when1 = (SQLExpression) caseExp.getWhenList().get(0);
							SQLExpression when2 = (SQLExpression) caseExp.getWhenList().get(1);
							
							SQLExpressionConstant then1 = (SQLExpressionConstant) caseExp.getThenList().get(0);
							SQLExpressionConstant then2 = (SQLExpressionConstant) caseExp.getThenList().get(1);
							
							int target = 0;
							
							if (when1 instanceof SQLExpressionBinary && when2 instanceof SQLExpressionBinary) {
								//complementary comparisons on the same operands
							    
								SQLExpressionBinary bin1 = (SQLExpressionBinary) when1;
								SQLExpressionBinary bin2 = (SQLExpressionBinary) when2;
								
								// Operands are compared by identity, not by SQL text, so both
								// whens must share the same operand objects. Example: WHEN a > b
								// THEN 1 WHEN a <= b THEN 0, compared = 1, reduces to a > b.
								if (getComplementOperator(bin1.getOperator()) == bin2.getOperator() && bin1.getExpression1() == bin2.getExpression1() && bin1.getExpression2() == bin2.getExpression2()) {
									
									// target is set only when exactly one branch result equals the
									// constant; if both or neither match it stays 0 and nothing is
									// reduced.
									if (then1.getSQL().equals(value) && !then2.getSQL().equals(value)) {
										target = 1;
									} 
									
									if (!then1.getSQL().equals(value) && then2.getSQL().equals(value)) {
										target = 2;
									}
									
								}

							}

							// The negated expression must be the very same object as the other
							// when clause.
							if ((when1 instanceof SQLExpressionUnary && ((SQLExpressionUnary) when1).getOperator() == SQLExpressionUnary.NOT && ((SQLExpressionUnary) when1).getExpression() == when2) || (when2 instanceof SQLExpressionUnary && ((SQLExpressionUnary) when2).getOperator() == SQLExpressionUnary.NOT && ((SQLExpressionUnary) when2).getExpression() == when1)) {
								//one when condition is the negation of the other
							    
								if (then1.getSQL().equals(value) && !then2.getSQL().equals(value)) {
									target = 1;
								} 
								
								if (!then1.getSQL().equals(value) && then2.getSQL().equals(value)) {
									target = 2;
								}
								
							}

							// With complementary whens and no ELSE, the case equals the constant
							// exactly when the chosen when is true, and both are NULL together
							// when the compared operands are NULL.
							if (target != 0) {
								//first or second
								
								if (operator == NOT_EQUAL) {
									// For <> the other branch answers: 3 - 1 = 2 and 3 - 2 = 1.
									target = 3 - target;
								}
								
								if (target == 1) {
									return when1;
								} else {
									return when2;
								}
							}

						}

					} 
					
				}

				break;
				
			case CONCATENATE:
			    
				//if either side is NULL, return NULL
				if (ex1 instanceof SQLExpressionNull || ex2 instanceof SQLExpressionNull) {
					return new SQLExpressionNull(SQLExpression.TYPE_STRING);
				} 
				
				break;

			case AND:
			    
				//False on any side, return False
				if (ex1 instanceof SQLExpressionConstant && ex1.getSQL().equals(new SQLExpressionConstant(false).getSQL()) || ex2 instanceof SQLExpressionConstant && ex2.getSQL().equals(new SQLExpressionConstant(false).getSQL())) {
					// FALSE decides AND even against NULL, as in SQL three-valued logic; FALSE is
					// detected by comparing SQL text with a new false constant.
					return new SQLExpressionConstant(false);
				} else if (ex1 instanceof SQLExpressionNull && ex2 instanceof SQLExpressionConstant || ex1 instanceof SQLExpressionConstant && ex2 instanceof SQLExpressionNull || ex1 instanceof SQLExpressionNull && ex2 instanceof SQLExpressionNull) {
					//NULL and 1 or 1 and NULL returns NULL
					return new SQLExpressionNull(SQLExpression.TYPE_BOOLEAN);
				} else if (ex1 instanceof SQLExpressionConstant && ex2 instanceof SQLExpressionConstant) {
				    //must be {TRUE,TRUE} combination, no NULL, false. return 1
					return new SQLExpressionConstant(true);
				} 

				// If either side is not a constant or NULL, the expression is kept as is, even
				// when the other side is TRUE.
				break;
				
			case OR:
			    
				//True on any side, return true
				if (ex1 instanceof SQLExpressionConstant && ex1.getSQL().equals(new SQLExpressionConstant(true).getSQL()) || ex2 instanceof SQLExpressionConstant && ex2.getSQL().equals(new SQLExpressionConstant(true).getSQL())) {
					// TRUE decides OR even against NULL, as in SQL three-valued logic.
					return new SQLExpressionConstant(true);
				} else if (ex1 instanceof SQLExpressionNull && ex2 instanceof SQLExpressionConstant || ex1 instanceof SQLExpressionConstant && ex2 instanceof SQLExpressionNull || ex1 instanceof SQLExpressionNull && ex2 instanceof SQLExpressionNull) {
					//NULL and 0 or 0 and NULL returns NULL
					return new SQLExpressionNull(SQLExpression.TYPE_BOOLEAN);
				} else if (ex1 instanceof SQLExpressionConstant && ex2 instanceof SQLExpressionConstant) {
					//must be {FALSE,FALSE} combination, no NULL or TRUE. return FALSE
					return new SQLExpressionConstant(false);
				} 

				break;
				
			default:
				// Every operator ID the constructor accepts has a case above.
				throw new SORRuntimeException("Unsupported operator ID: " + operator);
				
		}
		
		return this;
		
	}

}
