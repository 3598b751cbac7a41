/*
 * Enumerated data range that holds literals in a set ordered by literal ID. Equality and hashing
 * come from that set, and toString lists the literals in ascending ID order.
 */
package com.ibm.iodt.sor.element;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

public class DataRange extends Entity {
    /**
     * The comparator makes the ID the set key. Adding a literal whose ID is already present is
     * ignored even if its text differs, and the contains checks used by set equality match on ID.
     */
    protected TreeSet literalSet = new TreeSet(new Comparator() {
        public int compare(Object first, Object second) {
            return ((Literal) first).getID() - ((Literal) second).getID();
        }
    });

    public DataRange(int id) {
        super(id);
    }

    public void addLiteral(Literal l) {
        if (l == null)
            throw new NullPointerException("Literal is null.");
        literalSet.add(l);
    }

    public void addLiterals(Collection c) {
        Iterator iter = c.iterator();
        while (iter.hasNext()) {
            addLiteral((Literal) iter.next());
        }
    }

    public Collection getLiterals() {
        return literalSet;
    }

    public int hashCode() {
        return literalSet.hashCode();
    }

    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof DataRange)) {
            return false;
        } else {
            return literalSet.equals(((DataRange) obj).literalSet);
        }
    }
    
    public String toString(){
        StringBuffer sb = new StringBuffer();
        sb.append("{OneOf ");
        Iterator iter = literalSet.iterator();
        while(iter.hasNext()){
            sb.append(" ");
            sb.append(iter.next());
        }
        sb.append("}");
        return sb.toString();
    }
}
