/*
 * Value restriction on a property: allValuesFrom or someValuesFrom with a filler concept, or
 * hasValue with either an individual or a literal. Each constructor accepts only the type codes
 * that fit its argument, so a newly built object has exactly one of rangeClass, hasValueIndividual
 * and hasValueLiteral set. The DIG string is cached on first build, so the setters change equality
 * and hashing but not a DIG form already built. Equality uses the type, the property's ID, and the
 * filler's ID or value.
 */
package com.ibm.iodt.sor.element;

import com.ibm.iodt.sor.utils.SORRuntimeException;

public class RestrictionConcept extends Concept {
    public final static int ALL_VALUES_FROM = 400;
    public final static int SOME_VALUES_FROM = 401;
    public final static int HAS_VALUE = 402;

    protected int type;
    protected Property property;
    protected Concept rangeClass;
    protected Individual hasValueIndividual;
    protected Literal hasValueLiteral;

    /**
     * hasValue with an individual. Neither argument is null-checked, yet getDIGSyntax, hashCode
     * and equals all read the property.
     */
    public RestrictionConcept(int id, int type, Property p, Individual i) {
        super(id);
        if (type != HAS_VALUE)
            throw new SORRuntimeException("Unexpected type value.");

        this.type = type;
        this.property = p;
        this.hasValueIndividual = i;
    }

    /**
     * hasValue with a literal. Only its lexical form reaches the DIG output, as a stringequals
     * test, whatever its datatype.
     */
    public RestrictionConcept(int id, int type, Property p, Literal l) {
        super(id);
        if (type != HAS_VALUE)
            throw new SORRuntimeException("Unexpected type value.");

        this.type = type;
        this.property = p;
        this.hasValueLiteral = l;
    }

    public RestrictionConcept(int id, int type, Property p, Concept c) {
        super(id);

        if (type != ALL_VALUES_FROM && type != SOME_VALUES_FROM)
            throw new SORRuntimeException("Unexpected type value.");

        // Both are required because the DIG output, hashCode and equals dereference the property
        // and the filler concept.
        if (p == null || c == null)
            throw new NullPointerException();

        this.type = type;
        this.property = p;
        this.rangeClass = c;
    }

    /**
     * hasValue on an individual is written as some with a one-element iset. For example, property P
     * and individual a give <some><ratom name="P"/> <iset><individual name="a"/></iset></some>; a
     * literal "v" gives <stringequals val="v"><attribute name="P"/></stringequals>. Cached on first
     * call.
     */
    public String getDIGSyntax() {
        if (digSyntax == null) {
            StringBuffer buffer = new StringBuffer();

            switch (type) {
            case ALL_VALUES_FROM:
                buffer.append("<all>");
                break;
            case SOME_VALUES_FROM:
                buffer.append("<some>");
                break;
            case HAS_VALUE:
                // Which form is used depends on which hasValue field is non-null, and the closing
                // tag below makes the same check.
                buffer.append(hasValueIndividual != null ? "<some>" : "<stringequals val=\""
                        + hasValueLiteral.getLexicalForm() + "\">");
                break;
            default:
                break;
            }

            // For all and some, the property and filler are joined by a space; for example, all P
            // C gives <all><ratom name="P"/> <catom name="C"/></all>.
            if (type != HAS_VALUE)
                buffer.append(property.getDIGSyntax() + " " + rangeClass.getDIGSyntax());
            else if (hasValueIndividual != null)
                buffer.append(property.getDIGSyntax() + " <iset><individual name=\""
                        + hasValueIndividual.getURI() + "\"/></iset>");
            else
                buffer.append(property.getDIGSyntax());

            switch (type) {
            case ALL_VALUES_FROM:
                buffer.append("</all>");
                break;
            case SOME_VALUES_FROM:
                buffer.append("</some>");
                break;
            case HAS_VALUE:
                buffer.append(hasValueIndividual != null ? "</some>" : "</stringequals>");
                break;
            default:
                break;
            }

            digSyntax = new String(buffer);
        }

        return digSyntax;
    }

    public Property getProperty() {
        return property;
    }

    public Individual getHasValueIndividual() {
        return hasValueIndividual;
    }

    public Literal getHasValueLiteral() {
        return hasValueLiteral;
    }

    public void setProperty(Property property) {
        this.property = property;
    }

    public Concept getRangeClass() {
        return rangeClass;
    }

    public void setRangeClass(Concept rangeClass) {
        this.rangeClass = rangeClass;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int hashCode() {
        int i = 0;

        // Only one filler field is normally set, so i takes that field's share. The range class is
        // hashed by ID, in step with equals, which compares range classes by ID.
        if (rangeClass != null)
            i = rangeClass.getID() * 17;
        if (hasValueIndividual != null)
            i = hasValueIndividual.hashCode();
        if (hasValueLiteral != null)
            i = hasValueLiteral.hashCode();

        return i + property.getID() * 17 + type * 23;
    }

    public boolean equals(Object obj) {
        if (obj == null || (!(obj instanceof RestrictionConcept))) {
            return false;
        } else {
            RestrictionConcept cc = (RestrictionConcept) obj;
            if (cc.getType() != type) {
                return false;
            } else if (cc.getProperty().getID() != property.getID()) {
                return false;
            } else if (type==HAS_VALUE&&this.hasValueIndividual!=null&&this.hasValueIndividual.equals(cc.getHasValueIndividual())) {
                return true;
            } else if (type==HAS_VALUE&&this.hasValueLiteral!=null&&this.hasValueLiteral.equals(cc.getHasValueLiteral())) {
                return true;
            } else if (type!=HAS_VALUE && rangeClass.getID() == cc.getRangeClass().getID()) {
                return true;
            } else {
                return false;
            }
        }
    }
    
    public String toString(){
        if(type==HAS_VALUE){
            // Prints the individual if one is set, otherwise the literal.
            return new StringBuffer("{HasValue ").append(property).
            append(" ").append(hasValueIndividual!=null?hasValueIndividual.toString():hasValueLiteral.toString()).
            append("}").toString();
        }else{
            return new StringBuffer(type==ALL_VALUES_FROM?"{AllValuesFrom ":"{SomeValuesFrom ").append(property).append(" ").append(rangeClass).append("}").toString();
        }
    }
}
