/*
 * Named class concept identified by its URI. Equality and hashing come from the inherited DIG
 * string, so two instances with the same URI are equal whatever their IDs.
 */
package com.ibm.iodt.sor.element;

/**
 * AtomicConcept is the class implementation of OWLClass.
 */
public class AtomicConcept extends Concept {
    protected String uri;

    public AtomicConcept(int id, String uri) {
        super(id);
        this.uri = uri;
    }

    public String getURI() {
        return uri;
    }

    public String getDIGSyntax() {
        if (digSyntax == null) {
            digSyntax = new StringBuffer("<catom name=\"").append(getURI()).append("\"/>").toString();
        }
        return digSyntax;
    }

    public String toString() {
        return uri;
    }

}
