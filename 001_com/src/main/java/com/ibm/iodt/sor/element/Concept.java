package com.ibm.iodt.sor.element;

/**
 * Concept is a general class to represent a ConceptExpression set in an ontology. For details of the formation of the
 * ConceptExpression, please refer to DIG 1.1.
 */
public abstract class Concept extends Entity {

    /**
     * Filled on first call by each subclass's getDIGSyntax and reused afterwards.
     */
    protected String digSyntax;

    public Concept(int id) {
        super(id);
    }

    public abstract String getDIGSyntax();

    /**
     * Concepts with the same DIG string are equal and hash alike, whatever their IDs.
     */
    public int hashCode() {
        return getDIGSyntax().hashCode();
    }

    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof Concept)) {
            return false;
        }
        return ((Concept) obj).getDIGSyntax().equals(getDIGSyntax());
    }
}
