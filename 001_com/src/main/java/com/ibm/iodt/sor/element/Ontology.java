/*
 * Ontology identified by its numeric ID, with a URI used only for display. Both equals and
 * hashCode use the ID alone, so the URI does not affect identity.
 */
package com.ibm.iodt.sor.element;

public class Ontology extends Entity {
    protected String uri;

    public Ontology(int id, String uri) {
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
        if (obj == null || (!(obj instanceof Ontology)))
            return false;
        else {
            if(((Ontology)obj).getID()==getID()){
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
