package com.ibm.iodt.sor.query;

import com.ibm.iodt.sor.db.sql.SQLExpression;
import com.ibm.iodt.sor.db.sql.SQLExpressionBinary;
import com.ibm.iodt.sor.db.sql.SQLExpressionConstant;
import com.ibm.iodt.sor.db.sql.SQLExpressionNull;
import com.ibm.iodt.sor.db.sql.SQLUtils;
import com.ibm.iodt.sor.utils.SORRuntimeException;
import com.ibm.iodt.sor.utils.Vocabulary;

/**
 * This class implements a literal term in a SPARQL query. A literal can have either a language tag or a datatype (not 
 * both) associated with it, or it can have neither.
 */
public class LiteralTerm extends VarOrTerm {
	
    /** The lexical form. */
	protected String lexical;
	
	/** The language. */
	protected String language;
	
	/** The datatype. */
	protected String datatype;
	
	/** The datetime value. */
	protected long datetime;
	
	/** The number value. */
	protected double number;
	
	/** The boolean value. */
	protected boolean bool;
	
	/** The possible facets. */
	protected int facet;
	
	/**
	 * Gets the lexical.
	 * 
	 * @return the lexical
	 */
	public String getLexical() {
		return lexical;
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
	 * Gets the datatype.
	 * 
	 * @return the datatype
	 */
	public String getDatatype() {
		return datatype;
	}

	/**
	 * Creates a new LiteralTerm object.
	 * 
	 * @param lexical the lexical form of the literal
	 * @param language the language tag of the literal
	 * @param datatype the datatype of the literal
	 */
	public LiteralTerm(String lexical, String language, String datatype) {
		// The language is never null. The empty string means no tag, and the checks below and
		// toString rely on that.
		if (language == null) {
			throw new SORRuntimeException("The language tag cannot be null");
		}
		if (datatype != null && datatype.length() == 0) {
			throw new SORRuntimeException("Datatype URI cannot have zero length.  Use null instead to represent plain literals.");
		}
		if (!language.equals("") && datatype != null) {
			throw new SORRuntimeException("A literal cannot have both datatype and language tags.");
		}
		
		this.lexical = lexical;
		this.language = language;
		this.datatype = datatype;
		
		/* Lexical, language and datatype facets are always available. */
		facet = 14;
		// Datatypes outside the XSD namespace, and XSD types not listed here, keep only the three
		// base facets, and their lexical form is not parsed.
		if ((datatype != null) && datatype.startsWith(Vocabulary.XSD_NS)) {
			if (datatype.equals(Vocabulary.XSD_NS + "string")) {
				facet |= 0x80;
			} else if (datatype.equals(Vocabulary.XSD_NS + "dateTime")) {
				facet |= 0x40;
				// A lexical form that fails to parse makes construction fail, rather than leaving
				// the value field at its default.
				try {
					datetime = SQLUtils.parseXSDDateTime(lexical);
				} catch (IllegalArgumentException e) {
					throw new SORRuntimeException("Invalid literal lexical form for xsd:dateTime", e);
				}
			} else if (datatype.equals(Vocabulary.XSD_NS + "boolean")) {
				facet |= 0x20;
				try {
					bool = SQLUtils.parseXSDBoolean(lexical);
				} catch (IllegalArgumentException e) {
					throw new SORRuntimeException("Invalid literal lexical form for xsd:boolean", e);
				}
			} else if (datatype.equals(Vocabulary.XSD_NS + "double") ||
					   datatype.equals(Vocabulary.XSD_NS + "float") ||
					   datatype.equals(Vocabulary.XSD_NS + "decimal") ||
					   datatype.equals(Vocabulary.XSD_NS + "integer") ||
					   datatype.equals(Vocabulary.XSD_NS + "long") ||
					   datatype.equals(Vocabulary.XSD_NS + "int") ||
					   datatype.equals(Vocabulary.XSD_NS + "short") ||
					   datatype.equals(Vocabulary.XSD_NS + "byte") ||
					   datatype.equals(Vocabulary.XSD_NS + "nonPositiveInteger") ||
					   datatype.equals(Vocabulary.XSD_NS + "negativeInteger") ||
					   datatype.equals(Vocabulary.XSD_NS + "nonNegativeInteger") ||
					   datatype.equals(Vocabulary.XSD_NS + "positiveInteger") ||
					   datatype.equals(Vocabulary.XSD_NS + "unsignedLong") ||
					   datatype.equals(Vocabulary.XSD_NS + "unsignedInt") ||
					   datatype.equals(Vocabulary.XSD_NS + "unsignedShort") ||
					   datatype.equals(Vocabulary.XSD_NS + "unsignedByte")) {
				facet |= 0x10;
				try {
					number = SQLUtils.parseXSDNumber(lexical, datatype);
				} catch (IllegalArgumentException e) {
					throw new SORRuntimeException("Invalid literal lexical form for xsd:" + datatype.substring(Vocabulary.XSD_NS.length()), e);
				}
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.iodt.sor.query.VarOrTerm#toSQL(com.ibm.iodt.sor.query.AndPattern, int)
	 */
	public SQLExpression toSQL(AndPattern pattern, int facet) {
		// A facet is served only if every one of its bits is among this literal's facets. A plain
		// literal (14) asked for facet 16 gives 16 & 14 = 0, so a typed null comes back. A
		// combined request such as 6 passes this check but reaches the default case and throws.
		if ((facet & this.facet) != facet) {
			return getNullSQL(facet);
		}
		switch (facet) {
			case FACET_LEXICAL:
			// The string facet yields the same lexical constant as the lexical facet.
			case FACET_STRING: {
				return new SQLExpressionConstant(lexical);
			}
			case FACET_LANGUAGE: {
				return new SQLExpressionConstant(language);
			}
			case FACET_DATATYPE_URI: {
				// This facet is always available, so plain and language-tagged literals reach here
				// and get a SQL null.
				return datatype==null?new SQLExpressionNull(SQLExpression.TYPE_STRING):new SQLExpressionConstant(datatype);
			}
			case FACET_NUMBER: {
				return new SQLExpressionConstant(number);
			}
			case FACET_BOOLEAN: {
				return new SQLExpressionBinary(
					bool?SQLExpressionBinary.EQUAL:SQLExpressionBinary.NOT_EQUAL,
					new SQLExpressionConstant(0),
					new SQLExpressionConstant(0)); // always-true or always-false comparison
			}
			case FACET_DATE_TIME: {
				return new SQLExpressionConstant(datetime);
			}
			default: {
				throw new SORRuntimeException("Unsupported facet: "+facet);
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.iodt.sor.query.VarOrTerm#getPossibleFacets(com.ibm.iodt.sor.query.AndPattern)
	 */
	public int getPossibleFacets(AndPattern pattern) {
		return facet;
	}
	
	/**
	 * This method converts this object to a String.
	 * 
	 * @return the string
	 */
	public String toString() {
		// At most one suffix is appended, since the constructor rejects a tag together with a
		// datatype; e.g. "chat"@fr.
		return SQLUtils.getDoubleQuotedString(lexical)+
			(language.equals("")?"":("@"+language))+(datatype==null?"":("^^<"+datatype+">"));
	}
}
