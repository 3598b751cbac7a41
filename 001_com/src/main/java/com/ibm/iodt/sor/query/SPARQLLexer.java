/*
 * Turns SPARQL query text into ANTLR tokens for a parser, reading characters through CharScanner
 * lookahead. Each nextToken() call skips spaces and comments, records where the token starts, then
 * lets readToken() choose a reader by the first one or two characters. Prefixed names are looked
 * up in a map shared with the caller and expanded to full IRIs, and angle-bracket IRIs are passed
 * through a base resolver. Setters for the prefix map, resolver and expansion switch must be
 * called before the tokens that depend on them are read, because each lookup uses whatever is set
 * at that moment.
 */
package com.ibm.iodt.sor.query;

import antlr.CharBuffer;
import antlr.CharScanner;
import antlr.CharStreamException;
import antlr.CommonToken;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.TokenStreamRecognitionException;

import com.ibm.iodt.sor.utils.Vocabulary;

import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

/**
 * The lexer of {@link SPARQLParser}. Keywords are case-insensitive; IRIs in angle brackets are
 * resolved against the base, and prefixed names are expanded through the parser's prefix map into
 * {@link #Q_IRI_REF} tokens (or give the prefix as {@link #QNAME_NS} while expansion is off);
 * <code>a</code> stands for rdf:type. White space and <code>#</code> comments are skipped.
 */
public class SPARQLLexer extends CharScanner implements TokenStream, SPARQLParserTokenTypes {

	/**
	 * Maps upper-case keyword spellings to token types; readWord() upper-cases each bare word
	 * before looking it up, which makes keywords case-insensitive.
	 */
	private static final Map KEYWORDS = new HashMap();

	static {
		// The two arrays are paired by index, so a keyword added to one needs its token type at
		// the same position in the other.
		String[] names = { "SELECT", "DISTINCT", "COUNT", "MIN", "MAX", "ASK", "CONSTRUCT", "WHERE", "GROUP", "BY",
				"ORDER", "ASC", "DESC", "BASE", "PREFIX", "OPTIONAL", "UNION", "FILTER", "BOUND", "ISIRI", "ISURI",
				"ISLITERAL", "STR", "LANG", "DATATYPE", "REGEX", "TOP", "MOD" };
		int[] types = { SELECT, DISTINCT, COUNT, MIN, MAX, ASK, CONSTRUCT, WHERE, GROUP, BY, ORDER, ASC, DESC, BASE,
				PREFIX, OPTIONAL, UNION, FILTER, BOUND, ISIRI, ISURI, ISLITERAL, STR, LANG, DATATYPE, REGEX, TOP, MOD };
		for (int i = 0; i < names.length; i++)
			KEYWORDS.put(names[i], new Integer(types[i]));
	}

	/**
	 * Looked up for every prefixed name; the setter stores the caller's map by reference, so
	 * entries added later are seen by later tokens.
	 */
	private Map nsPrefixMap = new HashMap();

	/**
	 * Applied to every angle-bracket IRI, including datatype IRIs after ^^.
	 */
	private BaseIRIResolver baseIRIResolver = new BaseIRIResolver();

	/**
	 * When false, prefixedName() returns only the prefix as QNAME_NS and the local part is read
	 * but dropped.
	 */
	private boolean doNamespaceExtension = true;

	public SPARQLLexer(Reader in) {
		super(new CharBuffer(in));
	}

	/** the prefix map the parser fills; kept as it is */
	public void setNsPrefixMap(Map nsPrefixMap) {
		// No copy is made, and a null map makes the first prefixed name throw
		// NullPointerException.
		this.nsPrefixMap = nsPrefixMap;
	}

	public void setBaseIRIResolver(BaseIRIResolver baseIRIResolver) {
		this.baseIRIResolver = baseIRIResolver;
	}

	public void setDoNamespaceExtension(boolean doNamespaceExtension) {
		this.doNamespaceExtension = doNamespaceExtension;
	}

	/**
	 * nextToken must throw TokenStreamException under the TokenStream interface, so recognition
	 * and character errors are wrapped on the way out.
	 */
	public Token nextToken() throws TokenStreamException {
		try {
			resetText();
			skipSpace();
			// Position is taken after skipping white space and before reading, so each token
			// reports where its first character is, not where the scanner ends up.
			int line = getLine(), column = getColumn();
			Token token = readToken();
			token.setLine(line);
			token.setColumn(column);
			return token;
		} catch (RecognitionException e) {
			throw new TokenStreamRecognitionException(e);
		} catch (CharStreamException e) {
			throw new TokenStreamException(e.getMessage());
		}
	}

	/**
	 * Skips white space and comments until another character appears; only a newline increments
	 * the line count, so a lone carriage return does not start a new line.
	 */
	private void skipSpace() throws CharStreamException {
		while (true) {
			char c = LA(1);
			// The comment loop stops before the newline, so the next pass consumes it and counts
			// the line.
			if (c == '#') {
				while (LA(1) != '\n' && LA(1) != EOF_CHAR)
					consume();
			} else if (c == '\n') {
				consume();
				newline();
			} else if (c == ' ' || c == '\t' || c == '\r' || c == '\f') {
				consume();
			} else {
				return;
			}
		}
	}

	/**
	 * Creates the token without position; nextToken() sets line and column afterwards.
	 */
	private Token token(int type, String text) {
		return new CommonToken(type, text);
	}

	/**
	 * Reports the current scanner position, which is after any characters already consumed for the
	 * failing token.
	 */
	private RecognitionException error(String message) {
		return new RecognitionException(message, getFilename(), getLine(), getColumn());
	}

	/**
	 * Tests run in order, and the order matters: '<' is tried as an IRI before the comparison
	 * operators, and a '.' followed by a digit is read as a number before '.' can become DOT.
	 */
	private Token readToken() throws RecognitionException, CharStreamException {
		char c = LA(1);
		if (c == EOF_CHAR)
			return token(Token.EOF_TYPE, null);
		if (c == '<') {
			if (isIRIAhead())
				return token(Q_IRI_REF, readIRI());
			consume();
			return LA(1) == '=' ? consumed(LET, "<=") : token(LT, "<");
		}
		if (c == '>') {
			consume();
			return LA(1) == '=' ? consumed(GET, ">=") : token(GT, ">");
		}
		if (c == '!') {
			consume();
			return LA(1) == '=' ? consumed(NE, "!=") : token(NOT, "!");
		}
		// A single '&' or '|' matches nothing below and ends in the unexpected-character error.
		if (c == '&' && LA(2) == '&') {
			consume();
			return consumed(AND, "&&");
		}
		if (c == '|' && LA(2) == '|') {
			consume();
			return consumed(OR, "||");
		}
		// Both '?' and '$' start a variable; the token text leaves out the sign, so "?x" and "$x"
		// both give VAR with text "x".
		if (c == '?' || c == '$') {
			consume();
			StringBuffer sb = new StringBuffer();
			while (Character.isLetterOrDigit(LA(1)) || LA(1) == '_') {
				sb.append(LA(1));
				consume();
			}
			String name = sb.toString();
			// A bare '?' or '$' not followed by a name character is rejected here.
			if (name.length() == 0)
				throw error("variable name expected");
			return token(VAR, name);
		}
		if (c == '"' || c == '\'')
			return readLiteral();
		if (Character.isDigit(c) || (c == '.' && Character.isDigit(LA(2))))
			return readNumber();
		// The character's position in this string picks the type at the same index, for example
		// ';' at index 7 gives SEMICOLON.
		String punctuation = "(){}[],;.*=+-/";
		int[] types = { LPAREN, RPAREN, LBRACE, RBRACE, LBRACKET, RBRACKET, COMMA, SEMICOLON, DOT, STAR, EQ, PLUS,
				MINUS, DIVIDE };
		int index = punctuation.indexOf(c);
		if (index >= 0)
			return consumed(types[index], String.valueOf(c));
		// A word may start with ':' for the empty prefix, so ":x" looks up prefix "" in the map.
		if (Character.isLetter(c) || c == ':' || c == '_')
			return readWord();
		throw error("unexpected character '" + c + "'");
	}

	/**
	 * Used only after a single-character lookahead check, for two-character operators and
	 * punctuation.
	 */
	private Token consumed(int type, String text) throws CharStreamException {
		consume();
		return token(type, text);
	}

	/** whether '<' starts an IRI: a '>' comes before any space or character no IRI holds */
	private boolean isIRIAhead() throws CharStreamException {
		// Starts at LA(2) because LA(1) is the '<' itself.
		for (int i = 2;; i++) {
			char c = LA(i);
			if (c == '>')
				return true;
			// A '=' right after '<' means the operator "<=", not an IRI.
			if (c == EOF_CHAR || c <= ' ' || "<\"{}|^`".indexOf(c) >= 0 || (i == 2 && c == '='))
				return false;
		}
	}

	private String readIRI() throws CharStreamException {
		consume();
		StringBuffer sb = new StringBuffer();
		// No end-of-input check is needed: each caller first confirms with isIRIAhead() that a '>'
		// follows.
		while (LA(1) != '>') {
			sb.append(LA(1));
			consume();
		}
		consume();
		return baseIRIResolver.resolveIRI(sb.toString());
	}

	/**
	 * '-' is allowed only after the first character, and in local names '.' only when a name
	 * character follows, so in "ex:a.b ." the local part is "a.b" and the last '.' stays a DOT.
	 */
	private String readName(boolean local) throws CharStreamException {
		StringBuffer sb = new StringBuffer();
		while (true) {
			char c = LA(1);
			if (Character.isLetterOrDigit(c) || c == '_' || (sb.length() > 0 && c == '-')
					|| (local && c == '.' && sb.length() > 0 && (Character.isLetterOrDigit(LA(2)) || LA(2) == '_'))) {
				sb.append(c);
				consume();
			} else {
				return sb.toString();
			}
		}
	}

	private Token readWord() throws RecognitionException, CharStreamException {
		String word = readName(false);
		if (LA(1) == ':') {
			consume();
			String local = readName(true);
			return prefixedName(word, local);
		}
		// Checked before the keyword lookup and case-sensitive, so "A" fails as an unknown
		// keyword.
		if (word.equals("a"))
			return token(Q_IRI_REF, Vocabulary.RDF_NS + "type");
		// The token keeps the spelling found in the query, even though the lookup used upper case.
		Integer type = (Integer) KEYWORDS.get(word.toUpperCase());
		if (type == null)
			throw error("unknown keyword " + word);
		return token(type.intValue(), word);
	}

	private Token prefixedName(String prefix, String local) throws RecognitionException {
		if (!doNamespaceExtension)
			return token(QNAME_NS, prefix);
		// With expansion on, a prefix missing from the map is an error rather than being passed
		// through.
		String namespace = (String) nsPrefixMap.get(prefix);
		if (namespace == null)
			throw error("undeclared prefix " + prefix);
		return token(Q_IRI_REF, namespace + local);
	}

	private Token readNumber() throws CharStreamException {
		StringBuffer sb = new StringBuffer();
		boolean floating = false;
		// At most one '.' is taken, and only with a digit after it; "12." gives INTEGER "12"
		// followed by a DOT.
		while (Character.isDigit(LA(1)) || (LA(1) == '.' && !floating && Character.isDigit(LA(2)))) {
			floating |= LA(1) == '.';
			sb.append(LA(1));
			consume();
		}
		// An exponent counts only with a digit after 'e' or after its sign, so "1.5e-3" is
		// FLOATING_POINT, while "2e" is INTEGER "2" followed by a word.
		if ((LA(1) == 'e' || LA(1) == 'E')
				&& (Character.isDigit(LA(2)) || ((LA(2) == '+' || LA(2) == '-') && Character.isDigit(LA(3))))) {
			floating = true;
			sb.append(LA(1));
			consume();
			// The first character appended here is the sign or first digit, already checked above;
			// the loop then takes the remaining digits.
			do {
				sb.append(LA(1));
				consume();
			} while (Character.isDigit(LA(1)));
		}
		return token(floating ? FLOATING_POINT : INTEGER, sb.toString());
	}

	/** a quoted string with an optional language tag or datatype */
	private Token readLiteral() throws RecognitionException, CharStreamException {
		// Either quote kind may open the string, and the other kind may appear inside it without
		// an escape.
		char quote = LA(1);
		consume();
		StringBuffer lexical = new StringBuffer();
		while (LA(1) != quote) {
			char c = LA(1);
			// Strings must end on the same line; a newline or end of input inside one is an error.
			if (c == EOF_CHAR || c == '\n' || c == '\r')
				throw error("unterminated string");
			consume();
			if (c == '\\') {
				char e = LA(1);
				consume();
				// Only the eight escapes in this string are accepted; the same index in the second
				// string gives the character they stand for, for example 'n' at index 1 gives a
				// newline.
				int index = "tnrbf\"'\\".indexOf(e);
				if (index < 0)
					throw error("invalid escape \\" + e);
				c = "\t\n\r\b\f\"'\\".charAt(index);
			}
			lexical.append(c);
		}
		consume();
		// Defaults when no suffix follows: an empty language and no datatype.
		String language = "";
		String datatype = null;
		// A tag is letters, digits and '-'; an '@' with nothing valid after it leaves the language
		// empty.
		if (LA(1) == '@') {
			consume();
			StringBuffer tag = new StringBuffer();
			while (Character.isLetterOrDigit(LA(1)) || LA(1) == '-') {
				tag.append(LA(1));
				consume();
			}
			language = tag.toString();
		} else if (LA(1) == '^' && LA(2) == '^') {
			consume();
			consume();
			// A datatype is either a full IRI, resolved like any other, or a prefixed name
			// expanded through prefixedName(); with expansion off, the result is only the prefix.
			if (LA(1) == '<' && isIRIAhead())
				datatype = readIRI();
			else {
				String prefix = readName(false);
				if (LA(1) != ':')
					throw error("datatype expected");
				consume();
				datatype = prefixedName(prefix, readName(true)).getText();
			}
		}
		return new LiteralToken(RDF_LITERAL, lexical.toString(), lexical.toString(), language, datatype);
	}
}
