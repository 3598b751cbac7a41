/*
 * Literal value made of a lexical form plus either a language tag or a datatype, never both. An
 * empty tag means no language, and null is rejected. Equality and hashing compare the datatype,
 * form and tag; the entity ID is not involved.
 */
package com.ibm.iodt.sor.element;

import com.ibm.iodt.sor.utils.SORRuntimeException;

public class Literal extends Entity {
    protected Datatype datatype;
    protected String lexicalForm;
    protected String langTag;

    public Literal(int id, String lexicalForm, String langTag, Datatype datatype) {
        super(id);

        if (langTag == null) {
            throw new SORRuntimeException("Language cannot be null! Use empty string instead!");
        }

        if (!langTag.equals("") && datatype != null) {
            throw new SORRuntimeException("A literal cannot have both language tag and datatype.");
        }
        // Forms longer than 2047 characters are cut; for example, a 3000-character form keeps its
        // first 2047. A null form throws NullPointerException here.
        if (lexicalForm.length() > 2047) {
            lexicalForm = lexicalForm.substring(0, 2047);
        }
        this.lexicalForm = lexicalForm;
        this.langTag = langTag;
        this.datatype = datatype;
    }

    public String getLangTag() {
        return langTag;
    }

    public String getLexicalForm() {
        return lexicalForm;
    }

    public Datatype getDatatype() {
        return datatype;
    }

    public int hashCode() {
        // Combines the same three fields that equals checks; a null datatype contributes 0.
        return (datatype == null ? 0 : datatype.hashCode() * 3) + lexicalForm.hashCode() + langTag.hashCode() * 5;
    }

    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof Literal)) {
            return false;
        } else {
            Literal li = (Literal) obj;
            if ((datatype == null ? li.getDatatype() == null : datatype.equals(li.getDatatype()))
                    &&
                    li.getLexicalForm().equals(lexicalForm)
                    &&
                    li.getLangTag().equals(langTag)
                    ){
                return true;
            }else{
                return false;
            }
        }
    }
    
    public String toString(){
        StringBuffer sb = new StringBuffer();
        sb.append("\"");
        sb.append(lexicalForm);
        sb.append("\"");
        
        // A datatype takes priority, giving "5"^^<uri>; otherwise a non-empty tag gives "hi"@en,
        // and a plain literal prints as just the quoted form.
        if(datatype!=null){
            sb.append("^^<");
            sb.append(datatype);
            sb.append(">");
        }else if(!langTag.equals("")){
            sb.append("@");
            sb.append(langTag);
        }
        
        return sb.toString();
    }

}
