/*
 * Concept that enumerates individuals, kept in a set ordered by individual ID. Its DIG form is an
 * iset of individual elements, built once and cached, so individuals added after the first
 * getDIGSyntax call do not appear in it. Equality and hashing compare the individual sets rather
 * than the inherited DIG string.
 */
package com.ibm.iodt.sor.element;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * EnumeratedConcept is the class implementation of OWLOneOf representing the enumeration of a set of individuals.
 */
public class EnumeratedConcept extends Concept {
    /**
     * The ID is the set key, so adding an individual with an ID already present is ignored.
     * Iteration runs in ascending ID order whatever the insertion order.
     */
    protected TreeSet individualSet = new TreeSet(new Comparator() {
        public int compare(Object first, Object second) {
            return ((Individual) first).getID() - ((Individual) second).getID();
        }
    });

    public EnumeratedConcept(int id) {
        super(id);
    }

    public Collection getIndividuals() {
        return individualSet;
    }

    public void addIndividual(Individual individual) {
        if (individual == null) {
            throw new NullPointerException();
        }
        individualSet.add(individual);
    }

    public void addIndividuals(Collection c) {
        Iterator iter = c.iterator();
        while (iter.hasNext()) {
            addIndividual((Individual) iter.next());
        }
    }

    public String getDIGSyntax() {
        if (digSyntax == null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("<iset>");
            Iterator iter = individualSet.iterator();
            while (iter.hasNext()) {
                // The order comes from the set; for example, adding individuals with IDs 7 then 3
                // lists 3 first, so equal sets give the same string.
                buffer.append(new StringBuffer("<individual name=\"").append(((Individual) iter.next()).getURI())
                        .append("\"/>").toString());
            }
            buffer.append("</iset>");

            digSyntax = buffer.toString();
        }

        return digSyntax;
    }

    public int hashCode() {
        return individualSet.hashCode();
    }

    public boolean equals(Object obj) {
        if (obj == null || (!(obj instanceof EnumeratedConcept))) {
            return false;
        } else {
            EnumeratedConcept cc = (EnumeratedConcept) obj;
            return individualSet.equals(cc.individualSet);
        }
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("{OneOf");
        Iterator iter = individualSet.iterator();
        while (iter.hasNext()) {
            sb.append(" ");
            sb.append(iter.next());
        }
        sb.append("}");
        return sb.toString();
    }
}
