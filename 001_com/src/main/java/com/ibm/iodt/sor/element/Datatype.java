/*
 * Datatype named by a URI, whose DIG form is an attribute element cached on the first call.
 * Equality is identity, since neither this class nor Entity overrides equals.
 */
package com.ibm.iodt.sor.element;

public class Datatype extends Entity {

    protected String uri;
    protected String digSyntax;

    public Datatype(int id, String uri) {
        super(id);
        this.uri = uri;
    }

    public String getURI() {
        return uri;
    }
    
    public String getDIGSyntax() {
        if (digSyntax == null) {
            digSyntax = new StringBuffer("<attribute name=\"").append(uri).append("\"/>").toString();
        }
        return digSyntax;
    }
    
    public String toString(){
        return uri;
    }

}
