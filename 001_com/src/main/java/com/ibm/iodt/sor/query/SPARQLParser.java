/*
 * Parses a SPARQL-style query into a Query object by recursive descent with one token of
 * lookahead, on top of ANTLR's LLkParser. query() is the entry point: it reads an optional BASE,
 * any PREFIX declarations, the query form, one braced graph pattern, an optional GROUP BY and
 * ORDER BY, and then requires end of input. Patterns are built from AndPattern, OrPattern,
 * TriplePattern and NAryPattern nodes. Filter expressions pass down a precedence chain from orExpr
 * through andExpr, booleanExpr, additive, multiplicative and unary to primary. The prefix map and
 * the lexer reference are shared with the lexer, so declarations parsed early change how later
 * tokens are lexed.
 */
package com.ibm.iodt.sor.query;

import antlr.LLkParser;
import antlr.NoViableAltException;
import antlr.ParserSharedInputState;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenBuffer;
import antlr.TokenStream;
import antlr.TokenStreamException;

import com.ibm.iodt.sor.utils.Vocabulary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Each rule method looks at LA(1), consumes tokens with match, and throws NoViableAltException
 * when the lookahead token is not one the rule accepts at that point.
 */
public class SPARQLParser extends LLkParser       implements SPARQLParserTokenTypes
 {

	/**
	 * Every variable occurrence is resolved by name through this one manager, so all mentions of a
	 * name in a query go through the same lookup.
	 */
	protected VariableManager varManager = new VariableManager();
	/**
	 * Holds prefix-to-IRI bindings, starting with xsd, rdf, rdfs and owl; PREFIX declarations add
	 * to it or overwrite entries, and the lexer reads the same map instance.
	 */
	protected Map nsPrefixMap = new HashMap();
	/**
	 * Only the SPARQLLexer constructor sets this; baseDecl and prefixDecl call methods on it.
	 */
	protected SPARQLLexer lexerRef;
	
	/**
	 * Hands the lexer the same map object after the defaults are seeded, so prefixes declared
	 * later during parsing are visible to the lexer without copying.
	 */
	public SPARQLParser(SPARQLLexer lexer)
	{
		this(lexer,1);
		lexer.setNsPrefixMap(nsPrefixMap);
		lexerRef = lexer;
	}


/**
 * Each non-delegating constructor seeds the same four default prefixes and installs the token-name
 * table; a PREFIX declaration with one of these names replaces the default binding.
 */
protected SPARQLParser(TokenBuffer tokenBuf, int k) {
  super(tokenBuf,k);
  nsPrefixMap.put("xsd", Vocabulary.XSD_NS);
  nsPrefixMap.put("rdf", Vocabulary.RDF_NS);
  nsPrefixMap.put("rdfs", Vocabulary.RDFS_NS);
  nsPrefixMap.put("owl", Vocabulary.OWL_NS);
  tokenNames = _tokenNames;
}

public SPARQLParser(TokenBuffer tokenBuf) {
  this(tokenBuf,1);
}

protected SPARQLParser(TokenStream lexer, int k) {
  super(lexer,k);
  nsPrefixMap.put("xsd", Vocabulary.XSD_NS);
  nsPrefixMap.put("rdf", Vocabulary.RDF_NS);
  nsPrefixMap.put("rdfs", Vocabulary.RDFS_NS);
  nsPrefixMap.put("owl", Vocabulary.OWL_NS);
  tokenNames = _tokenNames;
}

public SPARQLParser(TokenStream lexer) {
  this(lexer,1);
}

public SPARQLParser(ParserSharedInputState state) {
  super(state,1);
  nsPrefixMap.put("xsd", Vocabulary.XSD_NS);
  nsPrefixMap.put("rdf", Vocabulary.RDF_NS);
  nsPrefixMap.put("rdfs", Vocabulary.RDFS_NS);
  nsPrefixMap.put("owl", Vocabulary.OWL_NS);
  tokenNames = _tokenNames;
}

	/**
	 * A SELECT with STAR adds no result variables, while CONSTRUCT and ASK take no template or
	 * projection at all.
	 */
	public final Query  query() throws RecognitionException, TokenStreamException {
		Query value  = new Query(); 
		
		Pattern p = null;
		Variable v = null;
		int aType = 0;
		
		
		// BASE is optional and may appear at most once, and only before any PREFIX; the other
		// listed tokens mean it is absent.
		switch ( LA(1)) {
		case BASE:
		{
			baseDecl();
			break;
		}
		case ASK:
		case PREFIX:
		case CONSTRUCT:
		case SELECT:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		{
		_loop6:
		do {
			if ((LA(1)==PREFIX)) {
				prefixDecl();
			}
			else {
				break _loop6;
			}
			
		} while (true);
		}
		{
		// SELECT, CONSTRUCT and ASK are the only query forms; anything else after the prologue
		// fails here.
		switch ( LA(1)) {
		case SELECT:
		{
			match(SELECT);
			value.setType(Query.SELECT);
			{
			switch ( LA(1)) {
			case DISTINCT:
			{
				match(DISTINCT);
				value.setDistinct( true );
				break;
			}
			case VAR:
			case MAX:
			case COUNT:
			case MIN:
			case STAR:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			{
			// The projection is either STAR or one or more items, each a plain variable or one of
			// COUNT, MIN or MAX applied to a single parenthesised variable.
			switch ( LA(1)) {
			case VAR:
			case MAX:
			case COUNT:
			case MIN:
			{
				{
				int _cnt10=0;
				_loop10:
				do {
					switch ( LA(1)) {
					case VAR:
					{
						v=var();
						value.addResultVariable( v );
						break;
					}
					case COUNT:
					case MIN:
					case MAX:
					{
						// For example COUNT(?x) sets aType to Query.FUNCTION_COUNT and records ?x
						// together with that aggregate type.
						switch ( LA(1)) {
						case COUNT:
						{
							match(COUNT);
							aType = Query.FUNCTION_COUNT;
							break;
						}
						case MIN:
						{
							match(MIN);
							aType = Query.FUNCTION_MIN;
							break;
						}
						case MAX:
						{
							match(MAX);
							aType = Query.FUNCTION_MAX;
							break;
						}
						default:
						{
							throw new NoViableAltException(LT(1), getFilename());
						}
						}
						match(LPAREN);
						v=var();
						match(RPAREN);
						value.addResultVariable( v, aType );
						break;
					}
					default:
					{
						// The counter enforces at least one projection item; once at least one has
						// been read, any other token ends the list.
						if ( _cnt10>=1 ) { break _loop10; } else {throw new NoViableAltException(LT(1), getFilename());}
					}
					}
					_cnt10++;
				} while (true);
				}
				break;
			}
			case STAR:
			{
				match(STAR);
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			break;
		}
		case CONSTRUCT:
		{
			match(CONSTRUCT);
			value.setType(Query.CONSTRUCT);
			break;
		}
		case ASK:
		{
			match(ASK);
			value.setType(Query.ASK);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		{
		// WHERE is optional; the group pattern must start with LBRACE either way.
		switch ( LA(1)) {
		case WHERE:
		{
			match(WHERE);
			break;
		}
		case LBRACE:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		p=groupGraphPattern();
		value.setPattern( p );
		{
		// GROUP BY needs one or more variables and must come before ORDER BY; only EOF, ORDER or
		// GROUP may follow the pattern.
		switch ( LA(1)) {
		case EOF:
		case ORDER:
		{
			break;
		}
		case GROUP:
		{
			{
			match(GROUP);
			match(BY);
			{
			int _cnt14=0;
			_loop14:
			do {
				if ((LA(1)==VAR)) {
					v=var();
					value.addGroupByVar( v );
				}
				else {
					if ( _cnt14>=1 ) { break _loop14; } else {throw new NoViableAltException(LT(1), getFilename());}
				}
				
				_cnt14++;
			} while (true);
			}
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		{
		switch ( LA(1)) {
		case EOF:
		{
			break;
		}
		case ORDER:
		{
			{
			match(ORDER);
			match(BY);
			{
			int _cnt17=0;
			_loop17:
			do {
				// A bare variable and ASC(?v) both record ascending order (true); only DESC(?v)
				// records false.
				switch ( LA(1)) {
				case VAR:
				{
					v=var();
					value.addOrderByVar( v, true );
					break;
				}
				case ASC:
				{
					match(ASC);
					match(LPAREN);
					v=var();
					match(RPAREN);
					value.addOrderByVar( v, true );
					break;
				}
				case DESC:
				{
					match(DESC);
					match(LPAREN);
					v=var();
					match(RPAREN);
					value.addOrderByVar( v, false );
					break;
				}
				default:
				{
					if ( _cnt17>=1 ) { break _loop17; } else {throw new NoViableAltException(LT(1), getFilename());}
				}
				}
				_cnt17++;
			} while (true);
			}
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		// Requiring EOF rejects any trailing tokens after the last clause.
		match(Token.EOF_TYPE);
		return value;
	}
	
	/**
	 * Installs a resolver built from the IRI text on the lexer, so IRIs lexed after this point go
	 * through it.
	 */
	public final void baseDecl() throws RecognitionException, TokenStreamException {
		
		Token  i = null;
		
		match(BASE);
		i = LT(1);
		match(Q_IRI_REF);
		lexerRef.setBaseIRIResolver(new BaseIRIResolver(i.getText()));
	}
	
	/**
	 * Tokens are fetched only when LT(1) is called, so the namespace-extension switch must be
	 * turned off before the prefix name is read and back on before the IRI is read. Re-declaring a
	 * prefix overwrites its earlier binding in nsPrefixMap.
	 */
	public final void prefixDecl() throws RecognitionException, TokenStreamException {
		
		
		Token  i = null;
		Token  j = null;
		
		match(PREFIX);
		lexerRef.setDoNamespaceExtension(false);
		i = LT(1);
		match(QNAME_NS);
		lexerRef.setDoNamespaceExtension(true);
		j = LT(1);
		match(Q_IRI_REF);
		nsPrefixMap.put( i.getText(), j.getText() );
	}
	
	public final Variable  var() throws RecognitionException, TokenStreamException {
		Variable value = null;
		
		
		Token  i = null;
		
		i = LT(1);
		match(VAR);
		
		value = varManager.getVariable( i.getText() );
		
		return value;
	}
	
	/**
	 * Returns the pattern from graphPattern without any wrapper, so the braces themselves add no
	 * node.
	 */
	public final Pattern  groupGraphPattern() throws RecognitionException, TokenStreamException {
		Pattern value = null;
		
		
		Pattern gp = null;
		
		match(LBRACE);
		gp=graphPattern();
		match(RBRACE);
		value=gp;
		return value;
	}
	
	/**
	 * Alternates basic blocks with OPTIONAL or nested or union groups, putting each in one
	 * AndPattern in source order. A DOT after a group is optional, and no singleton collapse
	 * happens here.
	 */
	public final Pattern  graphPattern() throws RecognitionException, TokenStreamException {
		Pattern value = null;
		
		
		AndPattern and = new AndPattern();
		Pattern p = null;
		
		
		p=filteredBasicGraphPattern();
		and.addPattern( p );
		{
		_loop24:
		do {
			if ((LA(1)==LBRACE||LA(1)==OPTIONAL)) {
				p=graphPatternNotTriples();
				and.addPattern( p );
				{
				switch ( LA(1)) {
				case DOT:
				{
					match(DOT);
					break;
				}
				case RBRACE:
				case LBRACE:
				case OPTIONAL:
				case FILTER:
				case Q_IRI_REF:
				case VAR:
				case RDF_LITERAL:
				case INTEGER:
				case FLOATING_POINT:
				case LBRACKET:
				{
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				p=filteredBasicGraphPattern();
				and.addPattern( p );
			}
			else {
				break _loop24;
			}
			
		} while (true);
		}
		value = and;
		return value;
	}
	
	/**
	 * Triple blocks go in as patterns and FILTER constraints as conditions of the same AndPattern.
	 * A block may be absent, so an empty group yields an AndPattern with nothing added.
	 */
	public final Pattern  filteredBasicGraphPattern() throws RecognitionException, TokenStreamException {
		Pattern value = null;
		
		
		AndPattern and = new AndPattern();
		Pattern p = null;
		Expression e = null;
		
		
		{
		switch ( LA(1)) {
		case Q_IRI_REF:
		case VAR:
		case RDF_LITERAL:
		case INTEGER:
		case FLOATING_POINT:
		case LBRACKET:
		{
			p=blockOfTriples();
			and.addPattern( p );
			break;
		}
		case RBRACE:
		case LBRACE:
		case OPTIONAL:
		case FILTER:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		{
		_loop30:
		do {
			if ((LA(1)==FILTER)) {
				e=constraint();
				and.addCondition( e );
				{
				// A DOT after a FILTER is optional; the next switch then decides whether another
				// triple block follows.
				switch ( LA(1)) {
				case RBRACE:
				case LBRACE:
				case OPTIONAL:
				case FILTER:
				case Q_IRI_REF:
				case VAR:
				case RDF_LITERAL:
				case INTEGER:
				case FLOATING_POINT:
				case LBRACKET:
				{
					break;
				}
				case DOT:
				{
					match(DOT);
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				{
				switch ( LA(1)) {
				case RBRACE:
				case LBRACE:
				case OPTIONAL:
				case FILTER:
				{
					break;
				}
				case Q_IRI_REF:
				case VAR:
				case RDF_LITERAL:
				case INTEGER:
				case FLOATING_POINT:
				case LBRACKET:
				{
					p=blockOfTriples();
					and.addPattern( p );
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
			}
			else {
				break _loop30;
			}
			
		} while (true);
		}
		value = and;
		return value;
	}
	
	/**
	 * LBRACE starts a group or union and OPTIONAL starts an optional group; lookahead makes no
	 * other choice.
	 */
	public final Pattern  graphPatternNotTriples() throws RecognitionException, TokenStreamException {
		Pattern value = null;
		
		
		{
		switch ( LA(1)) {
		case LBRACE:
		{
			value=groupOrUnionGraphPattern();
			break;
		}
		case OPTIONAL:
		{
			value=optionalGraphPattern();
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		return value;
	}
	
	/**
	 * Triples are DOT-separated, and a trailing DOT is accepted. Because DOT is in the follow set,
	 * repeated dots such as "?s ?p ?o . ." are consumed one per loop pass.
	 */
	public final Pattern  blockOfTriples() throws RecognitionException, TokenStreamException {
		Pattern value = null;
		
		
		AndPattern and = new AndPattern();
		Pattern p = null;
		
		
		p=singleTriple();
		and.addPattern( p );
		{
		_loop38:
		do {
			if ((LA(1)==DOT)) {
				match(DOT);
				{
				switch ( LA(1)) {
				case Q_IRI_REF:
				case VAR:
				case RDF_LITERAL:
				case INTEGER:
				case FLOATING_POINT:
				case LBRACKET:
				{
					p=singleTriple();
					and.addPattern( p );
					break;
				}
				case RBRACE:
				case LBRACE:
				case DOT:
				case OPTIONAL:
				case FILTER:
				{
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
			}
			else {
				break _loop38;
			}
			
		} while (true);
		}
		value = and;
		return value;
	}
	
	/**
	 * FILTER takes either a parenthesised expression or a bare built-in call; for example FILTER
	 * bound(?x) needs no extra parentheses.
	 */
	public final Expression  constraint() throws RecognitionException, TokenStreamException {
		Expression value = null;
		
		
		match(FILTER);
		{
		switch ( LA(1)) {
		case LPAREN:
		{
			match(LPAREN);
			value=orExpr();
			match(RPAREN);
			break;
		}
		case BOUND:
		case REGEX:
		case DATATYPE:
		case LANG:
		case STR:
		case ISLITERAL:
		case ISURI:
		case ISIRI:
		{
			value=builtInCall();
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		return value;
	}
	
	/**
	 * Sets the optional flag on the pattern returned by groupGraphPattern, which is the AndPattern
	 * built by graphPattern.
	 */
	public final Pattern  optionalGraphPattern() throws RecognitionException, TokenStreamException {
		Pattern value = null;
		
		
		match(OPTIONAL);
		value=groupGraphPattern();
		value.setOptional( true );
		return value;
	}
	
	/**
	 * For example {A} UNION {B} UNION {C} gives an OrPattern of three. A single group without
	 * UNION is returned directly, so no one-element OrPattern is produced.
	 */
	public final Pattern  groupOrUnionGraphPattern() throws RecognitionException, TokenStreamException {
		Pattern value = null;
		
		
		OrPattern or = new OrPattern();
		Pattern p = null;
		
		
		p=groupGraphPattern();
		or.addPattern( p );
		{
		_loop45:
		do {
			if ((LA(1)==UNION)) {
				match(UNION);
				p=groupGraphPattern();
				or.addPattern( p );
			}
			else {
				break _loop45;
			}
			
		} while (true);
		}
		
		if ( or.getPatternList().size() == 1 )
		value = (Pattern)or.getPatternList().get(0);
		else
		value = or;
		
		return value;
	}
	
	/**
	 * Operands are joined with code 1002 after the first operand, which is stored with code 0; a
	 * single operand is returned unwrapped.
	 */
	public final Expression  orExpr() throws RecognitionException, TokenStreamException {
		Expression value = null;
		
		
		ConditionalExpression e = new ConditionalExpression();
		Expression s1 = null;
		
		
		s1=andExpr();
		e.addExpression( 0, s1 );
		{
		_loop69:
		do {
			if ((LA(1)==OR)) {
				match(OR);
				s1=andExpr();
				e.addExpression( 1002, s1 );
			}
			else {
				break _loop69;
			}
			
		} while (true);
		}
		
		if ( e.size() == 1 )
		value = (Expression)e.getExpression(0);
		else
		value = e;
		
		return value;
	}
	
	/**
	 * ISIRI and ISURI both produce FunctionIsIRI. BOUND accepts only a variable, while the other
	 * functions accept full expressions; REGEX takes exactly two arguments.
	 */
	public final Expression  builtInCall() throws RecognitionException, TokenStreamException {
		Expression value = null;
		
		
		Expression exp = null;
		Expression exp2 = null;
		Variable v = null;
		
		
		{
		switch ( LA(1)) {
		case BOUND:
		{
			match(BOUND);
			match(LPAREN);
			v=var();
			match(RPAREN);
			value = new FunctionBound(v);
			break;
		}
		case ISIRI:
		case ISURI:
		{
			{
			switch ( LA(1)) {
			case ISIRI:
			{
				match(ISIRI);
				break;
			}
			case ISURI:
			{
				match(ISURI);
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			match(LPAREN);
			exp=orExpr();
			match(RPAREN);
			value = new FunctionIsIRI(exp);
			break;
		}
		case ISLITERAL:
		{
			match(ISLITERAL);
			match(LPAREN);
			exp=orExpr();
			match(RPAREN);
			value = new FunctionIsLiteral(exp);
			break;
		}
		case STR:
		{
			match(STR);
			match(LPAREN);
			exp=orExpr();
			match(RPAREN);
			value = new FunctionStr(exp);
			break;
		}
		case LANG:
		{
			match(LANG);
			match(LPAREN);
			exp=orExpr();
			match(RPAREN);
			value = new FunctionLang(exp);
			break;
		}
		case DATATYPE:
		{
			match(DATATYPE);
			match(LPAREN);
			exp=orExpr();
			match(RPAREN);
			value = new FunctionDatatype(exp);
			break;
		}
		case REGEX:
		{
			match(REGEX);
			match(LPAREN);
			exp=orExpr();
			match(COMMA);
			exp2=orExpr();
			match(RPAREN);
			value = new FunctionRegex(exp,exp2);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		return value;
	}
	
	/**
	 * A leading LBRACKET selects the n-ary form; any other accepted term starts an ordinary
	 * subject-predicate-object triple.
	 */
	public final Pattern  singleTriple() throws RecognitionException, TokenStreamException {
		Pattern value = null;
		
		
		switch ( LA(1)) {
		case VAR:
		case RDF_LITERAL:
		case INTEGER:
		case FLOATING_POINT:
		case Q_IRI_REF:
		{
			value=tripleSameSubject();
			break;
		}
		case LBRACKET:
		{
			value=nAryStatement();
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return value;
	}
	
	/**
	 * Index 0 of each list from tripleSameProperty is the predicate and the rest are objects, all
	 * paired with the same subject. For example "?s <p> ?a, ?b ; <q> ?c" yields three
	 * TriplePatterns; if there is only one triple, it is returned without the AndPattern.
	 */
	public final Pattern  tripleSameSubject() throws RecognitionException, TokenStreamException {
		Pattern value = null;
		
		
		
		AndPattern and = new AndPattern();
		VarOrTerm s;
		ArrayList list;
		
		
		s=varOrLiteral();
		list=tripleSameProperty();
		
		VarOrTerm p = (VarOrTerm)list.get(0);
		for ( int i = 1 ; i < list.size() ; i++ ) {
		VarOrTerm o = (VarOrTerm)list.get(i);
		and.addPattern( new TriplePattern( s, p, o ) );
		}
		
		{
		_loop51:
		do {
			if ((LA(1)==SEMICOLON)) {
				match(SEMICOLON);
				list=tripleSameProperty();
				
				p = (VarOrTerm)list.get(0);
				for ( int i = 1 ; i < list.size() ; i++ ) {
				VarOrTerm o = (VarOrTerm)list.get(i);
				and.addPattern( new TriplePattern( s, p, o ) );
				}
				
			}
			else {
				break _loop51;
			}
			
		} while (true);
		}
		
		if ( and.getPatternList().size() == 1 )
		value = (Pattern)and.getPatternList().get(0);
		else
		value = and;
		
		return value;
	}
	
	/**
	 * One or more bracketed [iri term] pairs come first, then a subject, an IRI predicate and an
	 * object. For example "[<a> ?x] [<b> 5] ?s <p> ?o" builds NAryPattern(?s, <p>, ?o) with
	 * conditions (<a>, ?x) and (<b>, 5) in that order.
	 */
	public final NAryPattern  nAryStatement() throws RecognitionException, TokenStreamException {
		NAryPattern value = null;
		
		
		UriTerm p;
		VarOrTerm o;
		ArrayList pList = new ArrayList();
		ArrayList oList = new ArrayList();
		
		VarOrTerm s;
		
		
		{
		int _cnt56=0;
		_loop56:
		do {
			if ((LA(1)==LBRACKET)) {
				match(LBRACKET);
				p=iri();
				o=varOrLiteral();
				match(RBRACKET);
				
				pList.add( p );
				oList.add( o );
				
			}
			else {
				if ( _cnt56>=1 ) { break _loop56; } else {throw new NoViableAltException(LT(1), getFilename());}
			}
			
			_cnt56++;
		} while (true);
		}
		s=varOrLiteral();
		p=iri();
		o=varOrLiteral();
		
		value = new NAryPattern( s, p, o );
		// pList and oList are filled together, so index i in both lists belongs to the same
		// bracket pair.
		for ( int i = 0 ; i < pList.size() ; i++ ) {
		value.addCondition( (UriTerm)pList.get( i ), (VarOrTerm)oList.get( i ) );
		}
		
		return value;
	}
	
	/**
	 * Wraps the IRI token text as it comes from the lexer; this method does not apply the prefix
	 * map or base resolution.
	 */
	public final UriTerm  iri() throws RecognitionException, TokenStreamException {
		UriTerm value = null;
		
		
		Token  i = null;
		
		i = LT(1);
		match(Q_IRI_REF);
		value = new UriTerm( i.getText() );
		return value;
	}
	
	/**
	 * Bare numbers become typed literals with an empty language, for example 42 becomes ("42", "",
	 * XSD_NS + "integer") and 1.5 becomes ("1.5", "", XSD_NS + "double").
	 */
	public final VarOrTerm  varOrLiteral() throws RecognitionException, TokenStreamException {
		VarOrTerm value = null;
		
		
		Token  j = null;
		Token  k = null;
		Token  l = null;
		
		{
		switch ( LA(1)) {
		case VAR:
		{
			value=var();
			break;
		}
		case RDF_LITERAL:
		{
			j = LT(1);
			match(RDF_LITERAL);
			
			// The cast depends on the lexer creating a LiteralToken for every RDF_LITERAL token;
			// any other token class would cause a ClassCastException here.
			LiteralToken tt = (LiteralToken)j;
			value = new LiteralTerm( tt.getLexical(), tt.getLanguage(), tt.getDatatype() );
			
			
			break;
		}
		case INTEGER:
		{
			k = LT(1);
			match(INTEGER);
			value = new LiteralTerm( k.getText(), "", Vocabulary.XSD_NS + "integer" );
			break;
		}
		case FLOATING_POINT:
		{
			l = LT(1);
			match(FLOATING_POINT);
			value = new LiteralTerm( l.getText(), "", Vocabulary.XSD_NS + "double" );
			break;
		}
		case Q_IRI_REF:
		{
			value=iri();
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		return value;
	}
	
	/**
	 * The returned list always has at least two entries: the verb at index 0 and one or more
	 * comma-separated objects after it.
	 */
	public final ArrayList  tripleSameProperty() throws RecognitionException, TokenStreamException {
		ArrayList value = new ArrayList();
		
		VarOrTerm item = null;
		
		
		item=verb();
		value.add( item );
		
		item=varOrLiteral();
		value.add( item );
		{
		_loop60:
		do {
			if ((LA(1)==COMMA)) {
				match(COMMA);
				
				item=varOrLiteral();
				value.add( item );
				
			}
			else {
				break _loop60;
			}
			
		} while (true);
		}
		return value;
	}
	
	/**
	 * A predicate may be an IRI or a variable, but not a literal.
	 */
	public final VarOrTerm  verb() throws RecognitionException, TokenStreamException {
		VarOrTerm value = null;
		
		
		switch ( LA(1)) {
		case Q_IRI_REF:
		{
			value=iri();
			break;
		}
		case VAR:
		{
			value=var();
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return value;
	}
	
	/**
	 * Same shape as orExpr, but joins with code 1001, so AND binds tighter than OR.
	 */
	public final Expression  andExpr() throws RecognitionException, TokenStreamException {
		Expression value = null;
		
		
		ConditionalExpression e = new ConditionalExpression();
		Expression s1 = null;
		
		
		s1=booleanExpr();
		e.addExpression( 0, s1 );
		{
		_loop73:
		do {
			if ((LA(1)==AND)) {
				match(AND);
				s1=booleanExpr();
				e.addExpression( 1001, s1 );
			}
			else {
				break _loop73;
			}
			
		} while (true);
		}
		
		if ( e.size() == 1 )
		value = (Expression)e.getExpression(0);
		else
		value = e;
		
		return value;
	}
	
	/**
	 * Allows at most one comparison between two additive operands. Codes: EQ 3001, NE 3002, GT
	 * 3003, GET 3004, LT 3005, LET 3006. With no comparison, only COMMA, RPAREN, OR or AND may
	 * follow.
	 */
	public final Expression  booleanExpr() throws RecognitionException, TokenStreamException {
		Expression value = null;
		
		
		Expression e;
		int op = 0;
		
		
		value=additive();
		{
		switch ( LA(1)) {
		case COMMA:
		case RPAREN:
		case OR:
		case AND:
		{
			break;
		}
		case LT:
		case GT:
		case LET:
		case GET:
		case EQ:
		case NE:
		{
			{
			switch ( LA(1)) {
			case LT:
			{
				match(LT);
				op = 3005;
				break;
			}
			case GT:
			{
				match(GT);
				op = 3003;
				break;
			}
			case EQ:
			{
				match(EQ);
				op = 3001;
				break;
			}
			case LET:
			{
				match(LET);
				op = 3006;
				break;
			}
			case GET:
			{
				match(GET);
				op = 3004;
				break;
			}
			case NE:
			{
				match(NE);
				op = 3002;
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			e=additive();
			value = new RelationalExpression( op, value, e );
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		return value;
	}
	
	/**
	 * Builds a flat left-to-right list, with 0 for the first operand, 2001 for plus and 2002 for
	 * minus. For example 1 - 2 * 3 becomes [0:1, 2002:[0:2, 2003:3]], because the multiplicative
	 * call groups the product first.
	 */
	public final Expression  additive() throws RecognitionException, TokenStreamException {
		Expression value = null;
		
		
		NumericExpression e = new NumericExpression();
		int op=0;
		Expression s1 = null;
		
		
		s1=multiplicative();
		e.addExpression( 0, s1 );
		{
		_loop81:
		do {
			if ((LA(1)==PLUS||LA(1)==MINUS)) {
				{
				switch ( LA(1)) {
				case PLUS:
				{
					match(PLUS);
					
					op = 2001;
					
					break;
				}
				case MINUS:
				{
					match(MINUS);
					
					op = 2002;
					
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				s1=multiplicative();
				e.addExpression( op, s1 );
			}
			else {
				break _loop81;
			}
			
		} while (true);
		}
		
		if ( e.size() == 1 )
		value = (Expression)e.getExpression(0);
		else
		value = e;
		
		return value;
	}
	
	/**
	 * Same list shape as additive, with 2003 for STAR and 2004 for DIVIDE.
	 */
	public final Expression  multiplicative() throws RecognitionException, TokenStreamException {
		Expression value = null;
		
		
		NumericExpression e = new NumericExpression();
		int op=0;
		Expression s1 = null;
		
		
		s1=unary();
		e.addExpression( 0, s1 );
		{
		_loop86:
		do {
			if ((LA(1)==STAR||LA(1)==DIVIDE)) {
				{
				switch ( LA(1)) {
				case STAR:
				{
					match(STAR);
					
					op = 2003;
					
					break;
				}
				case DIVIDE:
				{
					match(DIVIDE);
					
					op = 2004;
					
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				s1=unary();
				e.addExpression( op, s1 );
			}
			else {
				break _loop86;
			}
			
		} while (true);
		}
		
		if ( e.size() == 1 )
		value = (Expression)e.getExpression(0);
		else
		value = e;
		
		return value;
	}
	
	/**
	 * Unary plus and minus are encoded as binary operations on a literal zero; for example -?x
	 * becomes [0:"0"^^integer, 2002:?x]. NOT, plus and minus apply to a primary only, so "!?a =
	 * ?b" compares (NOT ?a) with ?b.
	 */
	public final Expression  unary() throws RecognitionException, TokenStreamException {
		Expression value = null;
		
		
		Expression e;
		NumericExpression ne;
		
		
		switch ( LA(1)) {
		case LPAREN:
		case Q_IRI_REF:
		case VAR:
		case RDF_LITERAL:
		case INTEGER:
		case FLOATING_POINT:
		case BOUND:
		case REGEX:
		case DATATYPE:
		case LANG:
		case STR:
		case ISLITERAL:
		case ISURI:
		case ISIRI:
		{
			value=primary();
			break;
		}
		case PLUS:
		{
			{
			match(PLUS);
			e=primary();
			ne = new NumericExpression();
			ne.addExpression( 0, new LiteralTerm( "0", "", Vocabulary.XSD_NS + "integer" ) );
			ne.addExpression( 2001, e );
			value = ne;
			}
			break;
		}
		case MINUS:
		{
			{
			match(MINUS);
			e=primary();
			ne = new NumericExpression();
			ne.addExpression( 0, new LiteralTerm( "0", "", Vocabulary.XSD_NS + "integer" ) );
			ne.addExpression( 2002, e );
			value = ne;
			}
			break;
		}
		case NOT:
		{
			{
			match(NOT);
			e=primary();
			value = new NotExpression(e);
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return value;
	}
	
	/**
	 * A parenthesised expression restarts at orExpr, which is the only way to nest
	 * lower-precedence operators inside an operand.
	 */
	public final Expression  primary() throws RecognitionException, TokenStreamException {
		Expression value = null;
		
		
		switch ( LA(1)) {
		case LPAREN:
		{
			match(LPAREN);
			value=orExpr();
			match(RPAREN);
			break;
		}
		case Q_IRI_REF:
		case VAR:
		case RDF_LITERAL:
		case INTEGER:
		case FLOATING_POINT:
		{
			value=varOrLiteral();
			break;
		}
		case BOUND:
		case REGEX:
		case DATATYPE:
		case LANG:
		case STR:
		case ISLITERAL:
		case ISURI:
		case ISIRI:
		{
			value=builtInCall();
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return value;
	}
	
	
	/**
	 * Indexed by token type number and installed as tokenNames by each constructor, so the
	 * inherited error messages can name tokens. The order must stay aligned with the constants in
	 * SPARQLParserTokenTypes.
	 */
	public static final String[] _tokenNames = {
		"<0>",
		"EOF",
		"<2>",
		"NULL_TREE_LOOKAHEAD",
		"SELECT",
		"DISTINCT",
		"COUNT",
		"MIN",
		"MAX",
		"LPAREN",
		"RPAREN",
		"STAR",
		"ASK",
		"CONSTRUCT",
		"WHERE",
		"GROUP",
		"BY",
		"ORDER",
		"ASC",
		"DESC",
		"BASE",
		"Q_IRI_REF",
		"PREFIX",
		"QNAME_NS",
		"LBRACE",
		"RBRACE",
		"DOT",
		"OPTIONAL",
		"UNION",
		"FILTER",
		"BOUND",
		"ISIRI",
		"ISURI",
		"ISLITERAL",
		"STR",
		"LANG",
		"DATATYPE",
		"REGEX",
		"COMMA",
		"LBRACKET",
		"RBRACKET",
		"SEMICOLON",
		"OR",
		"AND",
		"LT",
		"GT",
		"LET",
		"GET",
		"EQ",
		"NE",
		"PLUS",
		"MINUS",
		"DIVIDE",
		"NOT",
		"RDF_LITERAL",
		"INTEGER",
		"FLOATING_POINT",
		"VAR",
		"WS",
		"TOP",
		"MOD",
		"HEX",
		"UCHAR",
		"NCCHAR1p",
		"NCCHAR1",
		"NCCHAR",
		"VARNAME",
		"NCNAME_PREFIX",
		"NCNAME",
		"IRI_OR_LT",
		"KEYWORD_OR_QNAME",
		"A2Z",
		"A2ZN",
		"LANGTAG",
		"ECHAR",
		"STRING_LITERAL1",
		"STRING_LITERAL2",
		"STRING_LITERAL",
		"DIGITS",
		"EXPONENT",
		"NUMBER"
	};
	
	}
