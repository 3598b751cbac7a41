/*
 * Represents a number restriction on a property: exactly, at least or at most n values, rendered
 * in DIG with <top/> as the filler. The constructor accepts only the three type codes, and no
 * setters exist, so type, property and count stay fixed. Equality and hashing use the type, the
 * property's ID and the count, and the DIG string is cached after it is first built.
 */
package com.ibm.iodt.sor.element;

import com.ibm.iodt.sor.utils.SORRuntimeException;

public class CardinalityConcept extends Concept {
    public final static int CARDINALITY = 500;
    public final static int MIN_CARDINALITY = 501;
    public final static int MAX_CARDINALITY = 502;

    protected int type;
    protected int cardinality;
    protected Property property;

    public CardinalityConcept(int id, int type, Property p, int cardinality) {
        super(id);

        if (type != CARDINALITY && type != MIN_CARDINALITY && type != MAX_CARDINALITY) {
            throw new SORRuntimeException("Unexpected type value.");
        }
        this.type = type;
        this.cardinality = cardinality;
        property = p;
    }

    public String getDIGSyntax() {
        if (digSyntax == null) {
            StringBuffer sb = new StringBuffer();
            switch (type) {
            case CARDINALITY:
                // DIG has no single element for exact cardinality, so it is written as the and of
                // atleast and atmost with the same number. With n = 2 on object property P, this
                // gives <and><atleast num="2"> <ratom name="P"/><top/></atleast><atmost num="2">
                // <ratom name="P"/><top/></atmost></and>.
                sb.append("<and><atleast num=\"");
                sb.append(cardinality);
                sb.append("\"> ");
                sb.append(property.getDIGSyntax());
                sb.append("<top/></atleast><atmost num=\"");
                sb.append(cardinality);
                sb.append("\"> ");
                sb.append(property.getDIGSyntax());
                sb.append("<top/></atmost></and>");
                break;
            case MIN_CARDINALITY:
                sb.append("<atleast num=\"");
                sb.append(cardinality);
                sb.append("\"> ");
                sb.append(property.getDIGSyntax());
                sb.append("<top/></atleast>");
                break;
            case MAX_CARDINALITY:
                sb.append("<atmost num=\"");
                sb.append(cardinality);
                sb.append("\"> ");
                sb.append(property.getDIGSyntax());
                sb.append("<top/></atmost>");
                break;
            default:
                break;
            }

            digSyntax = sb.toString();
        }

        return digSyntax;
    }

    public int getCardinality() {
        return cardinality;
    }

    public Property getProperty() {
        return property;
    }

    public int getType() {
        return type;
    }

    public int hashCode() {
        // The property is compared by ID rather than by object, in step with equals. A null
        // property makes both this and equals throw.
        return cardinality * 31 + property.getID() * 17 + type * 23;
    }

    public boolean equals(Object obj) {
        if (obj instanceof CardinalityConcept) {
            CardinalityConcept cc = (CardinalityConcept) obj;
            if (cc.getType() != type || cc.getProperty().getID() != property.getID()
                    || cc.getCardinality() != cardinality)
                return false;
            else
                return true;
        } else
            return false;
    }

    public String toString() {
        // Any code other than CARDINALITY and MIN_CARDINALITY prints as MaxCardinality. The
        // constructor lets through only the three known codes.
        String s = type == CARDINALITY ? "{Cardinality " : (type == MIN_CARDINALITY ? "{MinCardinality " : "{MaxCardinality ");
        return new StringBuffer(s).append(property).append(" ").append(cardinality).append("}").toString();
    }

}
