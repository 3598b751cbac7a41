/*
 * Holds a subject, property and object triple whose subject may be any Entity, not only an
 * Individual, and gives it value equality so that equal triples collapse into one entry in
 * hash-based collections.
 */
package com.ibm.iodt.sor.element;

public class UtilityPropAssertion extends Assertion {

    protected Entity subject = null;
    protected Property property = null;
    protected Entity object = null;
    
    /**
     * @return Returns the subject.
     */
    public Entity getSubject() {
        return subject;
    }
    /**
     * @return Returns the property.
     */
    public Property getProperty() {
        return property;
    }
    /**
     * @return Returns the object.
     */
    public Entity getObject() {
        return object;
    }

    public UtilityPropAssertion(Entity subject, Property property, Entity object) {
        super();
        // Marks the assertion as stated rather than inferred; isInferred is inherited from
        // Assertion.
        isInferred = false;
        this.subject = subject;
        this.property = property;
        this.object = object;
    }

    /**
     * Weighted sum of the three IDs; for subject, property and object IDs 1, 2 and 3 it gives 17 +
     * 74 + 15 = 106.
     */
    public int hashCode(){
        return (subject.getID() * 17 + property.getID() * 37 + object.getID() * 5);
    }
    
    /**
     * Matches only another UtilityPropAssertion whose subject, property and object are each equal
     * to this one's.
     */
    public boolean equals(Object obj){
        if(obj instanceof UtilityPropAssertion){
            UtilityPropAssertion upa = (UtilityPropAssertion) obj;
            if(subject.equals(upa.getSubject()) && 
               property.equals(upa.getProperty()) &&
               object.equals(upa.getObject())){
                return true;
            }
            else
                return false;
        }
        
        return false;
    }

}
