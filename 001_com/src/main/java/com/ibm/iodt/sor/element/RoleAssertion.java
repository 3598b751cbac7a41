package com.ibm.iodt.sor.element;

/**
 * a role assertion or property assertion  is of the form <code>P(a,b)</code>, where 
 * <code>P</code> is a role(property), <code>a</code> an individual, and <code>b</code>
 * an entity.
 *
 */
public class RoleAssertion extends Assertion {

    private Individual subject;
    private Property property;
    private Entity object;
    
    public RoleAssertion(Individual subject, Property property, Entity object) {
        super();
        this.subject = subject;
        this.property = property;
        this.object = object;
    }
    /**
     * @return instance, the same as object
     */
    public Entity getObject() {
        return object;
    }
    /**
     * @return Returns the property.
     */
    public Property getProperty() {
        return property;
    }
    /**
     * @return Returns the subject.
     */
    public Individual getSubject() {
        return subject;
    }

    /**
     * Weights the ids by 17, 37 and 5. For subject 2, property 3 and object 4 this gives 34 + 111
     * + 20 = 165. It agrees with equals only while equal elements share an id. A null part throws
     * NullPointerException.
     */
    public int hashCode(){
        return (subject.getID() * 17 + property.getID() * 37 + object.getID() * 5);
    }
    
    /**
     * Matches any RoleAssertion, subclasses included, whose three parts are pairwise equal.
     */
    public boolean equals(Object obj){
        if(obj instanceof RoleAssertion){
            RoleAssertion other = (RoleAssertion) obj;
            if(subject.equals(other.getSubject()) && 
               property.equals(other.getProperty()) &&
               object.equals(other.getObject())){
                return true;
            }
            else
                return false;
        }
        
        return false;
    }
}
