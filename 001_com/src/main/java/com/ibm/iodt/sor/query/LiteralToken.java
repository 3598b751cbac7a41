package com.ibm.iodt.sor.query;

import antlr.Token;

/**
 * A token carrying the lexical form, language and datatype of a literal.
 */
public class LiteralToken extends Token {
    /** The lexical form. */
    protected String lexical;
    
    /** The language. */
    protected String language;
    
    /** The datatype. */
    protected String datatype;
    
    /**
     * Creates a new LiteralToken object.
     * 
     * @param ttype the token type
     * @param text the text
     * @param lexical the lexical
     * @param language the language
     * @param datatype the datatype
     */
    public LiteralToken(int ttype, String text, String lexical, String language, String datatype) {
        // The text goes to the antlr Token. The three literal parts are kept as given, without the
        // checks that the LiteralTerm constructor applies.
        super(ttype, text);
        this.lexical = lexical;
        this.language = language;
        this.datatype = datatype;
    }

    /**
     * Gets the datatype.
     * 
     * @return the datatype
     */
    public String getDatatype() {
        return datatype;
    }

    /**
     * Gets the language.
     * 
     * @return the language
     */
    public String getLanguage() {
        return language;
    }

    /**
     * Gets the lexical.
     * 
     * @return the lexical
     */
    public String getLexical() {
        return lexical;
    }
}
