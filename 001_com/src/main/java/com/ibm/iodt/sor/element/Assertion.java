package com.ibm.iodt.sor.element;

/**
 * Assertion is the base class of statements in an ontology. An assertion can be marked as inferred.
 */
public abstract class Assertion {
    /**
     * Defaults to false, so a new assertion counts as asserted rather than inferred.
     */
    protected boolean isInferred = false;

    public boolean isInferred() {
        return isInferred;
    }

    public void setInferred(boolean isInferred) {
        this.isInferred = isInferred;
    }

}
