/*
 * Integer codes that name each kind of SPARQL token, from keywords and punctuation to literals and
 * character classes. Code that reads a token compares its type with these constants by value, so
 * each code must stay distinct and must not be renumbered on its own.
 */
package com.ibm.iodt.sor.query;

/** General SPARQL tokens */
public interface SPARQLParserTokenTypes {
	/**
	 * EOF is 1 and the rest run consecutively from 3 to 80. A type value of 2, or any value
	 * outside 1..80, matches no constant here.
	 */
	int EOF = 1;
	int NULL_TREE_LOOKAHEAD = 3;
	int SELECT = 4;
	int DISTINCT = 5;
	int COUNT = 6;
	int MIN = 7;
	int MAX = 8;
	int LPAREN = 9;
	int RPAREN = 10;
	int STAR = 11;
	int ASK = 12;
	int CONSTRUCT = 13;
	int WHERE = 14;
	int GROUP = 15;
	int BY = 16;
	int ORDER = 17;
	int ASC = 18;
	int DESC = 19;
	int BASE = 20;
	int Q_IRI_REF = 21;
	int PREFIX = 22;
	int QNAME_NS = 23;
	int LBRACE = 24;
	int RBRACE = 25;
	int DOT = 26;
	int OPTIONAL = 27;
	int UNION = 28;
	int FILTER = 29;
	int BOUND = 30;
	int ISIRI = 31;
	int ISURI = 32;
	int ISLITERAL = 33;
	int STR = 34;
	int LANG = 35;
	int DATATYPE = 36;
	int REGEX = 37;
	int COMMA = 38;
	int LBRACKET = 39;
	int RBRACKET = 40;
	int SEMICOLON = 41;
	int OR = 42;
	int AND = 43;
	int LT = 44;
	int GT = 45;
	int LET = 46;
	int GET = 47;
	int EQ = 48;
	int NE = 49;
	int PLUS = 50;
	int MINUS = 51;
	int DIVIDE = 52;
	int NOT = 53;
	int RDF_LITERAL = 54;
	int INTEGER = 55;
	int FLOATING_POINT = 56;
	int VAR = 57;
	int WS = 58;
	int TOP = 59;
	int MOD = 60;
	int HEX = 61;
	int UCHAR = 62;
	int NCCHAR1p = 63;
	int NCCHAR1 = 64;
	int NCCHAR = 65;
	int VARNAME = 66;
	int NCNAME_PREFIX = 67;
	int NCNAME = 68;
	int IRI_OR_LT = 69;
	int KEYWORD_OR_QNAME = 70;
	int A2Z = 71;
	int A2ZN = 72;
	int LANGTAG = 73;
	int ECHAR = 74;
	int STRING_LITERAL1 = 75;
	int STRING_LITERAL2 = 76;
	int STRING_LITERAL = 77;
	int DIGITS = 78;
	int EXPONENT = 79;
	int NUMBER = 80;
}
