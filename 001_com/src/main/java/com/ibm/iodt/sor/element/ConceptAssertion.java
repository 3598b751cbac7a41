/*
 * States that an individual belongs to a concept. Two assertions are equal when the individuals
 * have the same ID and the concepts are equal; the inferred flag plays no part.
 */
package com.ibm.iodt.sor.element;

public class ConceptAssertion extends Assertion {
    private Concept concept;
    private Individual individual;

    public ConceptAssertion(Individual i, Concept c) {
        concept = c;
        individual = i;
    }

    public Concept getConcept() {
        return concept;
    }

    public void setConcept(Concept concept) {
        this.concept = concept;
    }

    public Individual getIndividual() {
        return individual;
    }

    public void setIndividual(Individual individual) {
        this.individual = individual;
    }

    public int hashCode() {
        // Uses the individual's ID, which matches Individual.equals because that compares IDs
        // only.
        return concept.hashCode() * 17 + individual.getID() * 37;
    }

    public boolean equals(Object obj) {
        if (obj instanceof ConceptAssertion) {
            ConceptAssertion ca = (ConceptAssertion) obj;
            if (individual.equals(ca.getIndividual())) {
                if (concept.equals(ca.getConcept())) {
                    return true;
                }
            }
        }
        return false;
    }

}
