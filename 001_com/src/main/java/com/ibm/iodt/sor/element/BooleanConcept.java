/*
 * Combines member concepts by intersection, union or complement and renders them as a DIG and, or
 * or not element wrapping each member's own DIG form. Members are appended to a list in call
 * order, and the constructor rejects any other type code with SORRuntimeException. The DIG string
 * is built once and kept in digSyntax, so members added after the first getDIGSyntax call do not
 * appear in it. Equality and hashing ignore member order, so they do not follow the inherited
 * DIG-string comparison.
 */
package com.ibm.iodt.sor.element;

import com.ibm.iodt.sor.utils.SORRuntimeException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

public class BooleanConcept extends Concept {
    /**
     * Keeps members in insertion order with duplicates kept, so getMemberSize counts repeats, and
     * equals compares those counts.
     */
    protected ArrayList memberConcepts = new ArrayList();
    protected int type;

    public final static int INTERSECTION = 300;
    public final static int UNION = 301;
    public final static int COMPLEMENT = 302;

    public BooleanConcept(int id, int type) {
        super(id);

        if (type != INTERSECTION && type != UNION && type != COMPLEMENT) {
            throw new SORRuntimeException("Unexpected type value.");
        }
        this.type = type;
    }

    public Concept getMemberConcept(int index) {
        return (Concept) memberConcepts.get(index);
    }

    public int getMemberSize() {
        return memberConcepts.size();
    }

    public void addMemberConcept(Concept c) {
        // Null members are refused here because getDIGSyntax and equals call methods on every
        // entry.
        if (c == null)
            throw new NullPointerException("Concept is null!");
        memberConcepts.add(c);
    }

    public void addMemberConcepts(Collection c) {
        Iterator iter = c.iterator();
        while (iter.hasNext()) {
            addMemberConcept((Concept) iter.next());
        }
    }

    public int getType() {
        return type;
    }

    public String getDIGSyntax() {
        if (digSyntax == null) {
            StringBuffer buffer = new StringBuffer();
            switch (type) {
            case INTERSECTION:
                buffer.append("<and>");
                break;
            case UNION:
                buffer.append("<or>");
                break;
            case COMPLEMENT:
                buffer.append("<not>");
                break;
            default:
                break;
            }

            for (int i = 0; i < memberConcepts.size(); i++) {
                // Each member's DIG form is followed by a space; for example, an intersection of A
                // and B gives <and><catom name="A"/> <catom name="B"/> </and>.
                buffer.append(getMemberConcept(i).getDIGSyntax() + " ");
            }

            switch (type) {
            case INTERSECTION:
                buffer.append("</and>");
                break;
            case UNION:
                buffer.append("</or>");
                break;
            case COMPLEMENT:
                buffer.append("</not>");
                break;
            default:
                break;
            }
            digSyntax = new String(buffer);
        }

        return digSyntax;
    }

    public int hashCode() {
        // Hashes the set of members so that order does not matter, in step with equals. Adding
        // type * 23 separates a union from an intersection over the same members.
        return new HashSet(memberConcepts).hashCode() + type * 23;
    }

    public boolean equals(Object obj) {
        if (obj instanceof BooleanConcept) {
            BooleanConcept cc = (BooleanConcept) obj;
            if (cc.getType() != getType())
                return false;
            if (cc.getMemberSize() != getMemberSize())
                return false;
            // For each member of the other concept, scans this concept's members for an equal one;
            // reaching j == size means none matched. With equal sizes, [A, B] and [B, A] compare
            // equal.
            for (int i = 0; i < cc.getMemberSize(); i++) {
                int j = 0;
                for (j = 0; j < cc.getMemberSize(); j++) {
                    if (cc.getMemberConcept(i).equals(getMemberConcept(j)))
                        break;
                }
                if (j == cc.getMemberSize())
                    return false;
            }
            return true;
        } else
            return false;
    }

    public String toString() {
        // A complement prints only its first member; if it has no members, get(0) throws.
        if (type == COMPLEMENT) {
            return new StringBuffer("{ComplementOf ").append(memberConcepts.get(0)).append("}").toString();
        } else {
            StringBuffer sb = new StringBuffer();
            if (type == INTERSECTION) {
                sb.append("{IntersectionOf");
            } else {
                sb.append("{UnionOf");
            }
            for(int i=0; i<memberConcepts.size(); i++){
                sb.append(" ");
                sb.append(memberConcepts.get(i));
            }
            sb.append("}");
            return sb.toString();
        }
    }
}
