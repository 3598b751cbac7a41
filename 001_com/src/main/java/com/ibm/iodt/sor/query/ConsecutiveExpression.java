/*
 * Holds an ordered list of child expressions with a parallel list of operator ids, one entry per
 * child, which subclasses read when translating or printing.
 */
package com.ibm.iodt.sor.query;

import com.ibm.iodt.sor.utils.SORRuntimeException;

import java.util.ArrayList;
import java.util.List;

public abstract class ConsecutiveExpression extends Expression {

    protected boolean isChanged = true;

    protected List expList = new ArrayList();

    protected List opList = new ArrayList();

    /**
     * Only operators after the first child are checked by isValidOperator; the first child's
     * operator is stored unchecked so both lists keep equal length.
     */
    public void addExpression(int op, Expression exp) {

        if (expList.size() > 0) {
            if (!isValidOperator(op)) {
                throw new SORRuntimeException("Invalid operator in expression: " + op);
            }
        }
        opList.add(new Integer(op));
        expList.add(exp);
        isChanged = true;
    }

    public int size() {
        return expList.size();
    }

    public Expression getExpression(int index) {
        return (Expression) expList.get(index);
    }

    /**
     * Returns the id as text, e.g. "1001" for ConditionalExpression.OPERATOR_AND.
     */
    public String getOperator(int index) {
        return String.valueOf(opList.get(index));
    }

    protected abstract boolean isValidOperator(int op);
}
