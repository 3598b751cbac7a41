/*
 * Named individual whose identity is its numeric ID. The URI serves only for display, so two
 * instances with the same ID but different URIs are equal and hash alike.
 */
package com.ibm.iodt.sor.element;

/**
 * Individual represents an instance of classes in an ontology.
 */
public class Individual extends Entity {
    protected String uri;

    public Individual(int id, String uri) {
        super(id);
        this.uri = uri;
    }

    public String getURI() {
        return uri;
    }

    public int hashCode() {
        return getID();
    }

    public boolean equals(Object obj) {
        if (obj == null || (!(obj instanceof Individual)))
            return false;
        else {
            if(((Individual)obj).getID()==getID()){
                return true;
            }else{
                return false;
            }
        }
    }
    
    public String toString(){
        return uri;
    }

}
