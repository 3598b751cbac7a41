/*
 * Translates a group of SPARQL-style patterns into one SQL SELECT. addPattern collects child
 * patterns and FILTER conditions, and flattens in nested AndPatterns that are not optional. toSQL
 * turns each child into a subquery and inner-joins the required ones, then left-joins the optional
 * ones. While it joins, it builds varExpressionMap, varTypeMap and the nullability flags that say
 * how each shared variable's id is read across the subqueries. FILTER conditions are translated
 * last through getVariableExpression. That method adds lookup joins to the same joinedTable and
 * caches the resulting column expressions per facet.
 */
package com.ibm.iodt.sor.query;

import com.ibm.iodt.sor.db.QueryDAO;
import com.ibm.iodt.sor.db.sql.CreatableTable;
import com.ibm.iodt.sor.db.sql.JoinedTableList;
import com.ibm.iodt.sor.db.sql.SQLExpression;
import com.ibm.iodt.sor.db.sql.SQLExpressionBinary;
import com.ibm.iodt.sor.db.sql.SQLExpressionCase;
import com.ibm.iodt.sor.db.sql.SQLExpressionCoalesce;
import com.ibm.iodt.sor.db.sql.SQLExpressionConstant;
import com.ibm.iodt.sor.db.sql.SQLExpressionUnary;
import com.ibm.iodt.sor.db.sql.SelectStatement;
import com.ibm.iodt.sor.db.sql.SelectStatementBasic;
import com.ibm.iodt.sor.db.sql.TableRenamed;
import com.ibm.iodt.sor.db.sql.TableSubQuery;
import com.ibm.iodt.sor.utils.SORException;
import com.ibm.iodt.sor.utils.Vocabulary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * An AndPattern is composed of a list of patterns whose results are joined
 * together, optionally restricted by FILTER conditions.
 */
public class AndPattern extends Pattern {
	/**
	 * The conditions within FILTER.
	 */
	protected ArrayList conditionList = new ArrayList(); 	
	
	/**
	 * Child patterns in the order they were added, both required and optional; in toSQL the list
	 * index i becomes the subquery alias "t" + i.
	 */
	protected ArrayList patternList = new ArrayList();
	
	/**
	 * This map stores the SQL expressions that represent the values of the corresponding variables.
	 * It maintains two level mappings. The first key is the variable. The second key is the facet of the
	 * variable (see VarOrTerm). 
	 */
	protected HashMap varExpressionMap = new HashMap(); // map<Variable, map<Integer, SQLExpression> >;
	
	/**
	 * FROM clause built by toSQL and recreated on each call; getVariableExpression appends lookup
	 * joins to it, so toSQL must have set it before any facet other than the id facet is
	 * requested.
	 */
	protected JoinedTableList joinedTable;
	
	/**
	 * Add more Pattern to this AndPattern. If the patterns being added is also AndPattern,
	 * then its inner patterns and conditions are being accumulated into this AndPattern.
	 */
	public void addPattern(Pattern p) {		
		// An optional AndPattern is kept as a single child so that it can be left-joined as a
		// whole; a required one is merged, and its conditions join this pattern's FILTER list.
		if ((p instanceof AndPattern) && !p.isOptional()) {
			for (Iterator iter = ((AndPattern)p).getPatternList().iterator(); iter.hasNext(); ) {
				addPattern((Pattern)iter.next());
			}
			conditionList.addAll(((AndPattern)p).getConditionList());			
		} else {
			patternList.add(p);
		}
	}
	
	/**
	 * Inner list of patterns. 
	 */
	public List getPatternList() { return patternList; }
	
	/**
	 * Convert the AndPattern into a SelectStatement in SQL.	 
	 */
	public SelectStatement toSQL() throws SORException {		
		// toSQL can run more than once, so the per-variable state is rebuilt from the children on
		// every call rather than carried over.
		this.varTypeMap.clear();
		this.varExpressionMap.clear();
		this.varNullableMap.clear();
		joinedTable = new JoinedTableList();
		
		// With no children the result still needs a FROM and one column, so it selects dummyid
		// from the dummy table.
		if (patternList.size() == 0) { // an empty pattern
			SelectStatementBasic s = new SelectStatementBasic();
			CreatableTable tableDummy= dao.getTableByName("dummy");

			s.addFrom(tableDummy);
			s.addResult(tableDummy.getColumn("dummyid"));
			return s;
		}
		
		// facet 256 holds the id expression of a variable
		for (int i=0; i<patternList.size(); i++) {
			Pattern p = ((Pattern)patternList.get(i));
			// All required children are joined in this first pass and all optional ones in the
			// second, so left joins always follow the inner joins whatever the order in
			// patternList.
			if (!p.isOptional()) {
				TableSubQuery t = new TableSubQuery(new StringBuffer("t").append(i).toString(), p.toSQL());
				SQLExpression joinCondition = null;
				for (Iterator iter = p.getVariableTypeMap().entrySet().iterator(); iter.hasNext(); ) {
					Map.Entry entry = (Map.Entry)iter.next();
					Variable var = (Variable)entry.getKey();
					// A null result means the variable is seen for the first time; the lookup also
					// leaves an empty facet map for it, which the following putVariableExpression
					// fills.
					SQLExpressionCoalesce exp = (SQLExpressionCoalesce)getVariableExpression(var, Expression.FACET_ID);
					int type = ((Integer)entry.getValue()).intValue();
					if (exp == null) {
						exp = new SQLExpressionCoalesce();
						exp.addExpression(t.getColumn(var.getNickName()));
						putVariableExpression(var, 256, exp);
						varTypeMap.put(var, new Integer(type));
						setVariableNullable(var, p.getVariableNullable(var));						
					} else {
						// The condition uses a copy of the current coalesce, so columns added to
						// exp later (as a few lines below) do not change this join condition.
						SQLExpressionCoalesce e = new SQLExpressionCoalesce();
						e.addExpressions(exp.getExpressions());
						SQLExpression condition = new SQLExpressionBinary(SQLExpressionBinary.EQUAL, e, t.getColumn(var.getNickName())); 
						// If every earlier source of the variable may be null, a missing earlier
						// value must not reject the row, so IS NULL on that side is ORed in.
						if (getVariableNullable(var)){
							condition = new SQLExpressionBinary(
									SQLExpressionBinary.OR, 
									condition, 
									new SQLExpressionUnary(SQLExpressionUnary.IS_NULL, e)
							);
						}
						// If both sides can be null, the new column is appended to the coalesce,
						// so the value comes from the first non-null source and the type flags are
						// ORed. If this subquery's column is never null, it alone becomes the
						// variable's id expression and type.
						if (p.getVariableNullable(var)){
							condition = new SQLExpressionBinary(
									SQLExpressionBinary.OR, 
									condition,
									new SQLExpressionUnary(SQLExpressionUnary.IS_NULL, t.getColumn(var.getNickName()))
							);
							
							if (getVariableNullable(var)){
								exp.addExpression(t.getColumn(var.getNickName()));
								varTypeMap.put(var, new Integer(getVariableType(var) | type));
							}
							
						} else {
							exp = new SQLExpressionCoalesce();
							exp.addExpression(t.getColumn(var.getNickName()));
							putVariableExpression(var, 256, exp);
							varTypeMap.put(var, new Integer(type));
						}
						// The variable stays nullable only while every source joined so far can be
						// null; one non-null source makes it non-nullable.
						setVariableNullable(var, getVariableNullable(var) && p.getVariableNullable(var));
												
						// Conditions for all shared variables are combined with AND. A
						// null result means the subquery shares no variable.
						if (joinCondition == null) {
							joinCondition = condition;
						} else {
							joinCondition = new SQLExpressionBinary(SQLExpressionBinary.AND, joinCondition, condition);
						}
					}
				}
				// joinCondition is still null here when the subquery shares no variable with
				// earlier ones, and it is passed on to JoinedTableList as it is.
				joinedTable.addJoinedTable(t, JoinedTableList.INNER_JOIN, joinCondition);
			}
		}
		
		for (int i=0; i<patternList.size(); i++) {
			Pattern p = ((Pattern)patternList.get(i));
			if (p.isOptional()) {
				TableSubQuery t = new TableSubQuery(new StringBuffer("t").append(i).toString(), p.toSQL());
				SQLExpression joinCondition = null;
				for (Iterator iter = p.getVariableTypeMap().entrySet().iterator(); iter.hasNext(); ) {
					Map.Entry entry = (Map.Entry)iter.next();
					Variable var = (Variable)entry.getKey();
					SQLExpressionCoalesce exp = (SQLExpressionCoalesce)getVariableExpression(var, Expression.FACET_ID);
					int type = ((Integer)entry.getValue()).intValue();
					if (exp == null) {
						exp = new SQLExpressionCoalesce();
						exp.addExpression(t.getColumn(var.getNickName()));
						putVariableExpression(var, 256, exp);
						varTypeMap.put(var, new Integer(type));
						// A variable first bound in a left-joined subquery may have no matching
						// row, so it is always marked nullable.
						setVariableNullable(var, true);
					} else {
						SQLExpressionCoalesce e = new SQLExpressionCoalesce();
						e.addExpressions(exp.getExpressions());

						SQLExpression condition = new SQLExpressionBinary(SQLExpressionBinary.EQUAL, e, t.getColumn(var.getNickName())); 
						if (getVariableNullable(var)){
							condition = new SQLExpressionBinary(
									SQLExpressionBinary.OR, 
									condition, 
									new SQLExpressionUnary(SQLExpressionUnary.IS_NULL, e)
							);

							// Unlike the required pass, the optional column is appended whenever
							// the earlier value may be null. The nullability flag is not changed
							// here, because a left join can still leave the variable unbound.
							exp.addExpression(t.getColumn(var.getNickName()));
							varTypeMap.put(var, new Integer(getVariableType(var) | type));
						}
						if (p.getVariableNullable(var)){
							condition = new SQLExpressionBinary(
									SQLExpressionBinary.OR, 
									condition,
									new SQLExpressionUnary(SQLExpressionUnary.IS_NULL, t.getColumn(var.getNickName()))
							);
						}
						if (joinCondition == null) {
							joinCondition = condition;
						} else {
							joinCondition = new SQLExpressionBinary(SQLExpressionBinary.AND, joinCondition, condition);
						}											
				
					}			
				}
				// When every child is optional there is no left side to join to, so the dummy
				// table is inner-joined first.
				if (joinedTable.getTableCount() == 0) {
					joinedTable.addJoinedTable(dao.getTableByName("dummy"), JoinedTableList.INNER_JOIN, null);						
				}
				
				joinedTable.addJoinedTable(t, JoinedTableList.LEFT_JOIN, joinCondition);
			}
		}
		
		// FILTER conditions are translated only after all subqueries are joined, because they look
		// up variable expressions, and each non-id facet lookup appends a further left join to
		// joinedTable.
		SQLExpression[] whereExpressions = new SQLExpression[conditionList.size()]; 
		for (int i=0; i<conditionList.size(); i++) {
			whereExpressions[i] = ((Expression)conditionList.get(i)).toSQL(this);
		}
		
		SelectStatementBasic s = new SelectStatementBasic();
		
		s.addFrom(joinedTable);
		if (varExpressionMap.size() != 0) {
			// Each variable becomes one output column: its id expression (facet 256) named by the
			// variable's nickname.
			for (Iterator iter = varExpressionMap.entrySet().iterator(); iter.hasNext(); ) {
				Map.Entry entry = (Map.Entry)iter.next();
				Variable var = (Variable)entry.getKey();
				SQLExpression exp = (SQLExpression)((Map)entry.getValue()).get(new Integer(256));
				s.addResult(exp, var.getNickName());
			}		
		} else {		
			// A pattern that binds no variables still returns one constant column, so the result
			// table is never empty of columns.
			s.addResult(new SQLExpressionConstant(0), "dummyid"); // add a dummy column for the return table
		}
		
		for (int i=0; i<whereExpressions.length; i++) {
			s.addWhere(whereExpressions[i]);
		}
		
		return s;
	}
		
	/**
	 * Passes the DAO down to the children present at call time; patterns added later do not
	 * receive it.
	 */
	public void setDAO(QueryDAO dao) {
		this.dao = dao;
		for (int i=0; i<patternList.size(); i++) {
			((Pattern)patternList.get(i)).setDAO(dao);
		}
	}
	
	/**
	 * Like setDAO, this reaches only the children already in patternList.
	 */
	public void setInference(boolean flag) {
		isInference = flag;
		for (int i=0; i<patternList.size(); i++) {
			((Pattern)patternList.get(i)).setInference(flag);
		}
	}
	
	public List getConditionList() {
		return conditionList;
	}
	
	public void addCondition(Expression e) {
		conditionList.add(e);
	}
	
	/**
	 * toSQL does not reset this counter, so lookup aliases j0, j1, and so on keep increasing
	 * across calls; the "j" prefix keeps them apart from the "t" subquery aliases.
	 */
	protected int variableTableNameCount = 0;
	
	/**
	 * Creates and returns the next lookup alias, "j" followed by the current counter value, then
	 * increments the counter.
	 */
	protected synchronized String getNextVariableTableName() {
		return new StringBuffer("j").append(variableTableNameCount++).toString();
	}
	
	/**
	 * Returns the facet map for a variable, first creating and storing an empty one if the
	 * variable has none yet.
	 */
	protected HashMap getVariableExpressionMap(Variable var) {
		HashMap map = (HashMap)varExpressionMap.get(var);
		if (map == null) {
			map = new HashMap();
			varExpressionMap.put(var, map);
		}
		return map;
	}
		
	/**
	 * Retrieve an SQL expression that represents the value of a variable with the specified facet.
	 * Internally, it uses a join to convert from the id to URI or literal value.
	 * The joined expressions are cached and reused within an AndPattern.
	 * If no expression is known for the id facet (256), the method returns null.
	 * @see VarOrTerm
	 */
	public SQLExpression getVariableExpression(Variable var, int facet) throws SORException {
		String uriTableName;

		HashMap map = getVariableExpressionMap(var);
		SQLExpression exp = (SQLExpression)map.get(new Integer(facet));
		// Only non-id facets are derived; a missing id facet is returned as null to the caller,
		// which is how toSQL detects a new variable.
		if ((exp == null) && (facet != Expression.FACET_ID)) { 
			SQLExpression idExp = (SQLExpression)map.get(new Integer(Expression.FACET_ID));
			if (idExp == null) {
				throw new SORException(new StringBuffer("Invalid use of variable: ").append(var.getName()).toString());
			}
			
			switch (facet) {
			case Expression.FACET_URI:
				// The literal flag is masked off, so a variable that is either a literal or an
				// individual still resolves to "individual". A type formed by ORing two other
				// kinds matches no case and uses the generic "uri" table.
				switch (getVariableType(var) & ~Variable.VAR_LITERAL_ID) {
				case Variable.VAR_INDIVIDUAL_ID:
					uriTableName = "individual";
					break;
				case Variable.VAR_CLASS_ID:
					uriTableName = "primitiveclass";
					break;
				case Variable.VAR_PROPERTY_ID:
					uriTableName = "property";
					break;
				case Variable.VAR_ONTOLOGY_ID:
					uriTableName = "ontology";
					break;
				case Variable.VAR_DATATYPE_ID:
					uriTableName = "datatype";
					break;
				case Variable.VAR_RESOURCE_ID:
					uriTableName = "resource";
					break;
				default:
					uriTableName = "uri";
					break;
				}					
				
				// Each lookup table gets a fresh alias, so several variables can join the same
				// table independently.
				TableRenamed tableURI = new TableRenamed(getNextVariableTableName(), dao.getTableByName(uriTableName));
				
				// A left join is used so that a null or unmatched id keeps the row and yields a
				// null URI instead of dropping it.
				joinedTable.addJoinedTable(
					tableURI, 
					JoinedTableList.LEFT_JOIN,
					new SQLExpressionBinary(SQLExpressionBinary.EQUAL, idExp, tableURI.getColumn("id"))
				);
				
				map.put(new Integer(Expression.FACET_URI), tableURI.getColumn("uri"));
				
				break;
			case Expression.FACET_LEXICAL:
			case Expression.FACET_LANGUAGE:
			case Expression.FACET_DATATYPE_URI:
			case Expression.FACET_STRING:
				// One literal join plus a datatype join serves four facets, and all four are
				// cached below, so requesting any of them later adds no further join.
				TableRenamed tableLiteral = new TableRenamed(getNextVariableTableName(), dao.getTableByName("literal"));
				joinedTable.addJoinedTable(
						tableLiteral, 
						JoinedTableList.LEFT_JOIN,
						new SQLExpressionBinary(SQLExpressionBinary.EQUAL, idExp, tableLiteral.getColumn("id"))
				);
				
				TableRenamed tableDatatype = new TableRenamed(getNextVariableTableName(), dao.getTableByName("datatype"));
				joinedTable.addJoinedTable(
						tableDatatype, 
						JoinedTableList.LEFT_JOIN,
						new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableLiteral.getColumn("datatypeid"), tableDatatype.getColumn("id"))
				);
				map.put(new Integer(Expression.FACET_LEXICAL), tableLiteral.getColumn("lexical"));
				map.put(new Integer(Expression.FACET_LANGUAGE), tableLiteral.getColumn("lang"));
				map.put(new Integer(Expression.FACET_DATATYPE_URI), tableDatatype.getColumn("uri"));
				// The string facet is the lexical form only when the datatype URI is XSD string;
				// the CASE has no other branch.
				SQLExpressionCase caseExp = new SQLExpressionCase();
				caseExp.addWhenClause(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, 
						tableDatatype.getColumn("uri"),
						new SQLExpressionConstant(Vocabulary.XSD_NS + "string")
				),tableLiteral.getColumn("lexical"));
				map.put(new Integer(Expression.FACET_STRING), caseExp);					
				break;
			case Expression.FACET_NUMBER:
				TableRenamed tableNumber = new TableRenamed(getNextVariableTableName(), dao.getTableByName("lit_number"));
				joinedTable.addJoinedTable(
						tableNumber, 
						JoinedTableList.LEFT_JOIN,
						new SQLExpressionBinary(SQLExpressionBinary.EQUAL, idExp, tableNumber.getColumn("id"))
				);
				map.put(new Integer(Expression.FACET_NUMBER), tableNumber.getColumn("value"));					
				break;
			case Expression.FACET_BOOLEAN:
				TableRenamed tableBoolean = new TableRenamed(getNextVariableTableName(), dao.getTableByName("lit_boolean"));
				joinedTable.addJoinedTable(
						tableBoolean, 
						JoinedTableList.LEFT_JOIN,
						new SQLExpressionBinary(SQLExpressionBinary.EQUAL, idExp, tableBoolean.getColumn("id"))
				);
				// The boolean facet is a comparison, value = 1, rather than the raw column.
				map.put(new Integer(Expression.FACET_BOOLEAN), new SQLExpressionBinary(
						SQLExpressionBinary.EQUAL, 
						tableBoolean.getColumn("value"), new SQLExpressionConstant(1)));
				break;
			case Expression.FACET_DATE_TIME:
				TableRenamed tableDateTime = new TableRenamed(getNextVariableTableName(), dao.getTableByName("lit_datetime"));
				joinedTable.addJoinedTable(
						tableDateTime, 
						JoinedTableList.LEFT_JOIN,
						new SQLExpressionBinary(SQLExpressionBinary.EQUAL, idExp, tableDateTime.getColumn("id"))
				);
				map.put(new Integer(Expression.FACET_DATE_TIME), tableDateTime.getColumn("value"));
				
				break;
			default:
				throw new SORException(new StringBuffer("Unexpected facet value: ").append(facet).toString());
			}

			// Re-reads the map, because each branch above caches its expression instead of
			// assigning exp.
			exp = (SQLExpression)map.get(new Integer(facet));
		}		
		
		return exp;
	}
	
	/**
	 * Store the SQL expression of a variable for the given facet.
	 */
	public void putVariableExpression(Variable var, int facet, SQLExpression exp) {
		// Overwrites any expression already stored for this facet; toSQL relies on this to replace
		// a variable's id expression.
		HashMap map = getVariableExpressionMap(var); 
		map.put(new Integer(facet), exp);
	}
	
	/**
	 * Renders the pattern in query syntax, for example "{ a . OPTIONAL b . FILTER (c1 && c2)}".
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("{ ");
		for (int i=0; i<patternList.size(); i++) {
			if (i>0) {
				sb.append(". ");
			}
			Pattern p = (Pattern)patternList.get(i);
			if (p.isOptional()) {
				sb.append("OPTIONAL ");
			}
			sb.append(p);
			sb.append(" ");
		}
		if (conditionList.size() > 0) {
			sb.append(". FILTER (");
			for (int i=0; i<conditionList.size(); i++) {
				if (i > 0) {
					sb.append(" && ");
				}
				sb.append(conditionList.get(i));				
			}
			sb.append(")");
		}
		sb.append("}");
		return sb.toString();
	}
}
