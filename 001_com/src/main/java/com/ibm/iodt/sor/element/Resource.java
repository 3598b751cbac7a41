package com.ibm.iodt.sor.element;

public class Resource extends Entity {
    protected String uri;

    public Resource(int id, String uri) {
        super(id);
        this.uri = uri;
    }

    /**
     * Identity is the ID alone. The uri plays no part in equals or hashCode.
     */
    public int hashCode() {
        return getID();
    }

    public boolean equals(Object obj) {
        if (obj == null || (!(obj instanceof Resource)))
            return false;
        else {
            if(((Resource)obj).getID()==getID()){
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
