/*
 * Triple that links two entities by a relationship code taken from the constants 0 through 9. The
 * constructor stores its arguments without checking the code or nulls.
 */
package com.ibm.iodt.sor.element;

/**
 * Represents a triple in the ontology
 */
public class OWLAxiomAssertion {

    private Entity object1;
    private Entity object2;
    private int relationship;

    public static final int RDFSSubClassof = 0;
    public static final int RDFSSubpropertyof = 1;
    public static final int OWLDisjointWith = 2;
    public static final int OWLEquivalentClass = 3;
    public static final int OWLEquivalentProperty = 4;
    public static final int OWLDifferentFrom = 5;
    public static final int OWLSameAs = 6;
    public static final int RDFSDomain = 7;
    public static final int RDFSRange = 8;
    public static final int OWLInverseOf = 9;

    public OWLAxiomAssertion(Entity obj1, int relation, Entity obj2) {
        object1 = obj1;
        object2 = obj2;
        relationship = relation;
    }

    public Entity getSubject() {
        return object1;
    }

    public Entity getObject() {
        return object2;
    }

    /**
     * Returns the int relationship code, not a Property object; compare it with the constants
     * above.
     */
    public int getProperty() {
        return relationship;
    }
}
