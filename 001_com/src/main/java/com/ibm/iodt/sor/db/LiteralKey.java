package com.ibm.iodt.sor.db;

/**
 * This class is implementing a key of a literal (consisting of lexical form, language tag and 
 * data type category)
 *
 */
public class LiteralKey {
	protected String lexical;
	protected String lang;
	protected String datatype;
	protected int hash;
	
	/**
	 * lex and l must be non-null because their hashCode is taken; t may be null.
	 */
	public LiteralKey(String lex, String l, String t) {
	    lexical = lex;
		lang = l;
		datatype = t;
		// Cached once, so the fields must not change while the key sits in a hash map.
		hash = lexical.hashCode()^lang.hashCode()^ (datatype==null?0:datatype.hashCode());
	}
	
	public int hashCode() {
	    return hash;
	}
	
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof LiteralKey))
		    return false;
		LiteralKey o = (LiteralKey)obj;
		return (lexical.equals(o.lexical)&&lang.equals(o.lang)&&(datatype == null ? o.datatype == null : datatype.equals(o.datatype)));
	}	
}
