/*
 * Packs a property's kind and characteristics into one short as bit flags. The set and add methods
 * OR a flag in and never clear one, while setType replaces the whole mask. The DIG form is a ratom
 * unless the datatype bit is set, in which case it is an attribute. It is cached on the first
 * call, so flag changes made after that do not alter it. Equality is identity, inherited from
 * Entity.
 */
package com.ibm.iodt.sor.element;

/**
 * Property represents an object or datatype property in OWL, together with its characteristics as bit flags.
 */
public class Property extends Entity {
	protected String uri;
	protected short type = 0;
	
	/**
	 * Each flag is a separate bit, and ALL is 0x3F, the OR of all six. For example, a transitive
	 * object property has type 0x21.
	 */
	public final static short NONE = 0;	
	public final static short TRANSITIVE = 1;            
	public final static short SYMMETRIC = 2;            
	public final static short FUNCTIONAL = 4;           
	public final static short INVERSE_FUNCTIONAL  = 8;   
	public final static short DATATYPE_PROPERTY = 0x10;         
	public final static short OBJECT_PROPERTY = 0x20;           
	public final static short ALL = 0x3F;

	private String DIGSyntax;

	public Property(int id, String uri, short type){
		super(id);
		this.uri = uri;
		this.type = type;
	}

	public String getURI(){
		return uri;
	}

	public void setType(short type){
		this.type = type;
	}
	
	/**
	 * ORs in the given bits and keeps the others; for example, type 0x20 followed by
	 * addType(TRANSITIVE) gives 0x21.
	 */
	public void addType(short type){
		this.type |= type;
	}

	//get the property type of this property
	public short getType(){
		return type;
	}

	public boolean isObjectProperty(){
		if( (this.type & OBJECT_PROPERTY) != 0 )
			return true;
		return false;
	}

	public boolean isDatatypeProperty(){
		if( (this.type & DATATYPE_PROPERTY) != 0)
			return true;
		return false;
		
	}

	public boolean isTransitive(){
		if( (this.type & TRANSITIVE) != 0)
			return true;
		return false;		
	}

	public boolean isSymmetric(){
		if( (this.type & SYMMETRIC) != 0)
			return true;
		return false;
	}

	public boolean isFunctional(){
		if( (this.type & FUNCTIONAL) != 0)
			return true;
		return false;
	}

	public boolean isInverseFunctional(){
		if( (this.type & INVERSE_FUNCTIONAL) != 0)
			return true;
		return false;
	}

	public void setTransitive(){
		this.type |= TRANSITIVE;
	}

	public void setSymmetric(){
		this.type |= SYMMETRIC;
	}

	public void setFunctional(){
		this.type |= FUNCTIONAL;
	}

	public void setInverseFunctional(){
		this.type |= INVERSE_FUNCTIONAL;
	}

	public void setDatatypeProperty(){
		this.type |= DATATYPE_PROPERTY;
	}

	public void setObjectProperty(){
		this.type |= OBJECT_PROPERTY;
	}
	
	public String getDIGSyntax() {
        if (DIGSyntax == null) {
            // Any mask without the datatype bit, including NONE, is rendered as a ratom.
            if (!isDatatypeProperty())
                DIGSyntax = new StringBuffer("<ratom name=\"").append(getURI()).append("\"/>").toString();
            else
                DIGSyntax = new StringBuffer("<attribute name=\"").append(getURI()).append("\"/>").toString();
        }
        return DIGSyntax;
    }
	
	public String toString(){
	    return uri;
	}
}
