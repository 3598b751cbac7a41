/*
 * Translates an n-ary SPARQL pattern into a SQL select over the n-ary data table named by the
 * catalog metadata; the pattern is a subject, predicate and object triple qualified by condition
 * property and value pairs. toSQL resolves the predicate, the condition properties and every
 * constant term to database IDs through dao, and falls back to toDummySQL, an empty select,
 * whenever any of them is unknown. When the metadata marks one condition as hierarchical, the data
 * table is replaced by a UNION ALL subquery. That subquery either spreads stored hierarchy values
 * down the tree or finds the nearest stored ancestor of a constant value. Each call rebuilds the
 * superclass's varTypeMap and varNullableMap to describe the selected variable columns, and
 * checkMaxDepth keeps its working state in instance fields.
 */
package com.ibm.iodt.sor.query;

import com.ibm.iodt.sor.db.NAryMetadata;
import com.ibm.iodt.sor.db.QueryDAO;
import com.ibm.iodt.sor.db.sql.AbstractTableSingle;
import com.ibm.iodt.sor.db.sql.JoinedTableList;
import com.ibm.iodt.sor.db.sql.SQLExpression;
import com.ibm.iodt.sor.db.sql.SQLExpressionBinary;
import com.ibm.iodt.sor.db.sql.SQLExpressionConstant;
import com.ibm.iodt.sor.db.sql.SQLExpressionExists;
import com.ibm.iodt.sor.db.sql.SQLExpressionUnary;
import com.ibm.iodt.sor.db.sql.SelectStatement;
import com.ibm.iodt.sor.db.sql.SelectStatementBasic;
import com.ibm.iodt.sor.db.sql.SelectStatementUnion;
import com.ibm.iodt.sor.db.sql.Table;
import com.ibm.iodt.sor.db.sql.TableRenamed;
import com.ibm.iodt.sor.db.sql.TableSubQuery;
import com.ibm.iodt.sor.element.Datatype;
import com.ibm.iodt.sor.element.Individual;
import com.ibm.iodt.sor.element.Literal;
import com.ibm.iodt.sor.element.Property;
import com.ibm.iodt.sor.utils.SORException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class NAryPattern extends Pattern {
	private static Logger log = Logger.getLogger(NAryPattern.class);

	/** The subject. */
	protected VarOrTerm subject;
	
	/** The object which is either an individual or literal. */
	protected VarOrTerm object;
	
	/** The predicate. */
	protected UriTerm predicate;
	
	/** The condition list. */
	protected ArrayList conditionList = new ArrayList();
	
	/** The value list. */
	protected ArrayList valueList = new ArrayList();

	/**
	 * The pattern starts with no conditions; addCondition supplies them afterwards.
	 */
	public NAryPattern(VarOrTerm s, UriTerm p, VarOrTerm o) {
		subject = s;
		predicate = p;
		object = o;
	}
	
	/**
	 * Keeps conditionList and valueList parallel, so index i of each holds one condition property
	 * and its value in query order; toString and the value mapping in toSQL rely on that pairing.
	 */
	public void addCondition(UriTerm condition, VarOrTerm value) {
		conditionList.add(condition);
		valueList.add(value);
	}
	
	/**
	 * Builds a select whose result columns are named by the variables' nicknames, with constants
	 * bound as WHERE equalities on their IDs; a SQLException from any lookup or from the depth
	 * query is wrapped in a SORException.
	 */
	public SelectStatement toSQL() throws SORException {
		try {
			/* Find the property. */
			Property property = dao.checkProperty(predicate.getUri());
			// An unknown predicate cannot match any stored row, so an empty statement with the
			// same variable columns is returned instead of an error.
			if (property == null) {
				return toDummySQL();
			}
			
			/* Find the condition properties. */
			Property[] cProperties  = new Property[conditionList.size()];
			for (int i=0; i<conditionList.size(); i++) {
				cProperties[i] = dao.checkProperty(((UriTerm) conditionList.get(i)).getUri());
				if (cProperties[i] == null) {
					return toDummySQL();
				}
			}
			
			/* Find the properties in the catalog. */
			NAryMetadata metadata = dao.checkNAryMetadata(property, cProperties);
			// No n-ary table is registered for this predicate with these condition properties, so
			// the pattern matches nothing.
			if (metadata == null) {
				log.warn("The n-ary pattern in the query is not found.");
				return toDummySQL();
			}
			
			/* Get the data table. */
			Table tableData = (Table) dao.getTableByName(dao.getNAryDataTableName(metadata.id));
			
			/* Map the value list to match the condition metadata. */
			VarOrTerm values[] = new VarOrTerm[cProperties.length];
			// The query may list conditions in any order, while the value columns follow
			// metadata.cProperties, so values[j] ends up holding the query value for metadata
			// condition j. For example, query conditions (p2, p1) against metadata order (p1, p2)
			// put the second query value into values[0].
			for (int i=0; i<cProperties.length; i++) {
				for (int j=0; j<metadata.cProperties.length; j++) {
					if (cProperties[i].getID() == metadata.cProperties[j].getID()) {
						values[j] = (VarOrTerm) valueList.get(i);
						break;
					}
				}
			}
			
			/* Retrieve the IDs of the terms. */
			int subjectID = 0, objectID = 0;
			// A zero in subjectID, objectID or valueID marks a variable position; any constant
			// kept past these checks has a nonzero ID, because zero from getTermID returns the
			// dummy statement.
			int valueID[] = new int[values.length];
			if (!(subject instanceof Variable)) {
				subjectID = getTermID(subject);
				if (subjectID == 0) {
					return toDummySQL();
				}
			}
			if (!(object instanceof Variable)) {
				objectID = getTermID(object);
				if (objectID == 0) {
					return toDummySQL();
				}
			}
			for (int i=0; i<values.length; i++) {
				if (!(values[i] instanceof Variable)) {
					valueID[i] = getTermID(values[i]);
					if (valueID[i] == 0) {
						return toDummySQL();
					}
				}
			}
			
			/* Construct a SQL statement. */
			AbstractTableSingle tableAll = null;
			// Maps each bound variable to the SQL column that supplies it, so a repeated variable
			// becomes an equality join rather than a second result column.
			HashMap varExpressionMap = new HashMap();
			// Entries from an earlier call are dropped so the maps describe only this statement.
			varTypeMap.clear();
			varNullableMap.clear();

			// hierarchyCondition is the index of the condition whose values form a tree, or -1
			// when none does; tree maps each node ID to its parent ID.
			if (metadata.hierarchyCondition != -1) {
				HashMap tree = dao.selectHierarchy(metadata.hierarchyID); // id -> superid
				
				// A variable hierarchy value is expanded downwards, so each stored value also
				// stands for its descendants unless a more specific value is stored.
				if (values[metadata.hierarchyCondition] instanceof Variable) {
					/* Check the maximum depth of the matching hierarchy values. */
					int depth = checkMaxDepth(metadata, tree, subjectID, objectID, valueID);
					
					/* Union together the individual queries. */
					SelectStatementUnion union = new SelectStatementUnion();
					union.setAll(true);
					
					// Branch i yields values exactly i levels below a stored one, and depth bounds
					// how far down any stored value reaches. For a stored value A with tree A -> B
					// -> C, depth is 2, and branches 0, 1 and 2 produce A, B and C.
					for (int i=0; i<=depth; i++) {
						JoinedTableList join = new JoinedTableList();
						
						TableRenamed td = new TableRenamed("t"+i, tableData);
						join.addJoinedTable(td, JoinedTableList.INNER_JOIN, null);
						
						SQLExpression hExp = td.getColumn(dao.getConditionValueColumnName(metadata.hierarchyCondition));
						SQLExpression condition = null;

						/* Construct hierarchy join of depth i. */
						for (int j=0; j<i; j++) {
							// Each narytree copy hj steps one level down, limited to this
							// hierarchy's ID: its superid matches the previous level, and its
							// subid becomes the new hierarchy expression.
							TableRenamed tr = new TableRenamed("h"+j, dao.getTableByName("narytree"));
							join.addJoinedTable(
								tr,
								JoinedTableList.INNER_JOIN, 
								new SQLExpressionBinary(
									SQLExpressionBinary.AND,
									new SQLExpressionBinary(
										SQLExpressionBinary.EQUAL,
										tr.getColumn("hierarchyid"),
										new SQLExpressionConstant(metadata.hierarchyID)),
									new SQLExpressionBinary(
										SQLExpressionBinary.EQUAL,
										hExp,
										tr.getColumn("superid"))));
							hExp = tr.getColumn("subid");
							/* Filter out those which are also in smaller depth. */
							SQLExpression filter = new SQLExpressionBinary(
								SQLExpressionBinary.EQUAL,
								tableData.getColumn(dao.getConditionValueColumnName(metadata.hierarchyCondition)),
								hExp);
							// condition ORs together every node on the chain below the stored
							// value, from h0.subid to the current level, and is used only by the
							// exclusion subquery.
							if (j==0) {
								condition = filter;
							} else {
								condition = new SQLExpressionBinary(
									SQLExpressionBinary.OR,
									condition,
									filter);
							}
						}
						
						SelectStatementBasic s = new SelectStatementBasic();
						s.addFrom(join);

						/* Result columns. */
						s.addResult(td.getColumn("subjectid"));
						s.addResult(td.getColumn("objectid"));
						for (int j=0; j<valueID.length; j++) {
							// The hierarchy column returns the descendant reached at this level,
							// aliased to the stored column's name so all branches share one column
							// layout.
							if (j == metadata.hierarchyCondition) {
								s.addResult(hExp, dao.getConditionValueColumnName(j));
							} else {
								s.addResult(td.getColumn(dao.getConditionValueColumnName(j)));
							}
						}
						
						// The subquery looks for a row with the same subject and the same
						// non-hierarchy values whose stored hierarchy value is one of the ids on
						// this chain. The branch keeps its row depending on NOT applied
						// to that EXISTS.
						if (i>0) {
							/* Exclude the items which are of larger depth. */
							SelectStatementBasic s2 = new SelectStatementBasic();
							// The data table keeps its own name here while the branch uses the
							// alias td, which lets the subquery compare its rows with the branch's
							// row; the constant result is a placeholder, since only existence
							// matters.
							s2.addFrom(tableData);
							s2.addResult(new SQLExpressionConstant(0), "dummyid");
							s2.addWhere(condition);
							s2.addWhere(
								new SQLExpressionBinary(
									SQLExpressionBinary.EQUAL,
									tableData.getColumn("subjectid"),
									td.getColumn("subjectid")));
							for (int j=0; j<valueID.length; j++) {
								if (j != metadata.hierarchyCondition) {
									s2.addWhere(
										new SQLExpressionBinary(
											SQLExpressionBinary.EQUAL,
											tableData.getColumn(dao.getConditionValueColumnName(j)),
											td.getColumn(dao.getConditionValueColumnName(j))));
								}
							}
							// For branch 2 over A -> B -> C, a row with the same subject and other
							// values that stores B or C removes the inherited C, so the more
							// specific stored value wins.
							s.addWhere(
								new SQLExpressionUnary(
									SQLExpressionUnary.NOT,
									new SQLExpressionExists(s2)));
						}
						
						union.addSubQuery(s);
					}
					
					// The union stands in for the data table and every branch exposes subjectid,
					// objectid and all condition value columns, so the code below reads the same
					// columns either way.
					tableAll = new TableSubQuery("t", union);
				} else {
					/* Calculate the super-hierarchy values. */
					Integer hID = new Integer(valueID[metadata.hierarchyCondition]);
					
					// A constant hierarchy value is resolved upwards: rows storing the value
					// itself match, and otherwise rows storing its nearest stored ancestor do.
					SelectStatementUnion union = new SelectStatementUnion();
					union.setAll(true);
					
					// Holds the values already visited, each more specific than the current hID.
					ArrayList children = new ArrayList();
					int level = 0;
					// Climbs parent links one branch per level until tree has no parent for hID.
					// For hID C with tree C -> B -> A, levels 0, 1 and 2 select rows storing C, B
					// and A.
					while (hID != null) {
						SelectStatementBasic s = new SelectStatementBasic();
						
						TableRenamed tt = new TableRenamed("t"+level, tableData);
						s.addFrom(tt);
						
						/* Result columns. */
						s.addResult(tt.getColumn("subjectid"));
						s.addResult(tt.getColumn("objectid"));
						for (int i=0; i<values.length; i++) {
							s.addResult(tt.getColumn(dao.getConditionValueColumnName(i)));
						}
						
						/* Where conditions. For the match condition, superid is already calculated. */
						
						s.addWhere(
							new SQLExpressionBinary(
								SQLExpressionBinary.EQUAL,
								tt.getColumn(dao.getConditionValueColumnName(metadata.hierarchyCondition)),
								new SQLExpressionConstant(hID.intValue())));

						// From level 1 on, a row storing an ancestor is dropped when a row with
						// the same subject and other condition values stores any value already
						// visited; at level 2 in the example, that is a stored C or B.
						if (children.size() > 0) {
							/* Exclude the items which are of larger depth. */
							SelectStatementBasic s2 = new SelectStatementBasic();
							s2.addFrom(tableData);
							s2.addResult(new SQLExpressionConstant(0), "dummyid");
							SQLExpression exp2 = null;
							for (int i=0; i<children.size(); i++) {
								if (exp2 == null) {
									exp2 = new SQLExpressionBinary(
										SQLExpressionBinary.EQUAL,
										tableData.getColumn(dao.getConditionValueColumnName(metadata.hierarchyCondition)),
										(SQLExpression) children.get(i));
								} else {
									exp2 = new SQLExpressionBinary(
										SQLExpressionBinary.OR,
										exp2,
										new SQLExpressionBinary(
											SQLExpressionBinary.EQUAL,
											tableData.getColumn(dao.getConditionValueColumnName(metadata.hierarchyCondition)),
											(SQLExpression) children.get(i)));
								}
							}
							s2.addWhere(exp2);
							s2.addWhere(
								new SQLExpressionBinary(
									SQLExpressionBinary.EQUAL,
									tableData.getColumn("subjectid"),
									tt.getColumn("subjectid")));
							for (int i=0; i<values.length; i++) {
								if (i != metadata.hierarchyCondition) {
									s2.addWhere(
										new SQLExpressionBinary(
											SQLExpressionBinary.EQUAL,
											tableData.getColumn(dao.getConditionValueColumnName(i)),
											tt.getColumn(dao.getConditionValueColumnName(i))));
								}
							}
							s.addWhere(
								new SQLExpressionUnary(
									SQLExpressionUnary.NOT,
									new SQLExpressionExists(s2)));
						}
						
						children.add(new SQLExpressionConstant(hID.intValue()));

						union.addSubQuery(s);
						
						// A missing parent yields null and ends the loop after the root's branch.
						hID = (Integer) tree.get(hID);
						level++;
					}
					
					tableAll = new TableSubQuery("t", union);
				}
			} else {
				// Without a hierarchy, the data table is queried directly.
				tableAll = tableData;
			}
						
			SelectStatementBasic s = new SelectStatementBasic();
			s.addFrom(tableAll);
			
			// A subject variable becomes a non-nullable result column typed as an individual ID; a
			// constant subject becomes a filter.
			SQLExpression exp = tableAll.getColumn("subjectid");
			if (subject instanceof Variable) {
				varExpressionMap.put(subject, exp);
				varTypeMap.put(subject, new Integer(Variable.VAR_INDIVIDUAL_ID));
				setVariableNullable((Variable) subject, false);
				s.addResult(exp, ((Variable) subject).getNickName());
			} else {
				s.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, exp, new SQLExpressionConstant(subjectID)));
			}
			
			exp = tableAll.getColumn("objectid");
			if (object instanceof Variable) {
				// Only the subject can be bound at this point, so this handles a subject and
				// object that are the same variable: its allowed types are intersected with the
				// object's kind, and the two columns must be equal.
				if (varExpressionMap.containsKey(object)) {
					varTypeMap.put(object, new Integer(getVariableType((Variable) object) & (metadata.property.isObjectProperty()?Variable.VAR_INDIVIDUAL_ID:Variable.VAR_LITERAL_ID)));
					s.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, exp, (SQLExpression) varExpressionMap.get(object)));
				} else {
					varExpressionMap.put(object, exp);
					// An individual for object properties and a literal otherwise. Condition values
					// may be either.
					varTypeMap.put(object, new Integer(metadata.property.isObjectProperty()?Variable.VAR_INDIVIDUAL_ID:Variable.VAR_LITERAL_ID));
					setVariableNullable((Variable) object, false);
					s.addResult(exp, ((Variable) object).getNickName());
				}
			} else {
				s.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, exp, new SQLExpressionConstant(objectID)));
			}
			
			for (int i=0; i<values.length; i++) {
				// For a constant hierarchy value, the union has already filtered on it and its
				// column holds the matching ancestor rather than the constant, so no equality is
				// added; every other condition is bound or filtered here.
				if (i!=metadata.hierarchyCondition || (values[metadata.hierarchyCondition] instanceof Variable)) {
					exp = tableAll.getColumn(dao.getConditionValueColumnName(i));
					if (values[i] instanceof Variable) {
						// A variable seen earlier as subject, object or another condition turns
						// into an equality with that column.
						if (varExpressionMap.containsKey(values[i])) {
							s.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, exp, (SQLExpression) varExpressionMap.get(values[i])));
						} else {
							varExpressionMap.put(values[i], exp);
							// A condition value column can hold either an individual or a literal
							// ID, so both type bits are allowed.
							varTypeMap.put(values[i], new Integer(Variable.VAR_INDIVIDUAL_ID | Variable.VAR_LITERAL_ID));
							setVariableNullable((Variable) values[i], false);
							s.addResult(exp, ((Variable) values[i]).getNickName());
						}
					} else {
						s.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, exp, new SQLExpressionConstant(valueID[i])));
					}
				}
			}
			
			return s;
			
		} catch (SQLException e) {
			throw new SORException("Database error.", e);
		}
		
	}

	/**
	 * Returns no rows because the WHERE is constant false, yet still exposes one zero-valued
	 * column per variable nickname and records each variable with type 0 as non-nullable.
	 */
	protected SelectStatement toDummySQL() {
		varTypeMap.clear();
		varNullableMap.clear();
		
		if (subject instanceof Variable) {
			varTypeMap.put(subject, new Integer(0));
			setVariableNullable((Variable) subject, false);
		}
		if (object instanceof Variable) {
			varTypeMap.put(object, new Integer(0));
			setVariableNullable((Variable) object, false);
		}
		for (int i=0; i<valueList.size(); i++) {
			VarOrTerm term = (VarOrTerm) valueList.get(i);
			if (term instanceof Variable) {
				varTypeMap.put(term, new Integer(0));
				setVariableNullable((Variable) term, false);
			}
		}

		SelectStatementBasic s = new SelectStatementBasic();
		s.addFrom(dao.getTableByName("dummy"));
		s.addWhere(new SQLExpressionConstant(false));
		Iterator iter = varTypeMap.keySet().iterator();
		while (iter.hasNext()) {
			Variable var = (Variable) iter.next();
			s.addResult(new SQLExpressionConstant(0), var.getNickName());
		}
		
		/* If all are constants. */
		if (varTypeMap.isEmpty()) {
			s.addResult(new SQLExpressionConstant(0), "dummyid");
		}
		
		return s;
	}
	
	/**
	 * Returns the ID of the term if it is a URI or literal, or 0 if it is
	 * not found. For a typed literal, its datatype is looked up as well.
	 * 
	 * @param object the term
	 * 
	 * @return the term id
	 * 
	 * @throws SQLException Signal an SQL exception
	 */
	protected int getTermID(VarOrTerm object) throws SQLException {
		// Constant individuals are found by URI; a term of any other kind falls through to 0.
		if (object instanceof UriTerm) {
			Individual i = dao.checkIndividual(((UriTerm) object).getUri());
			if (i != null) {
				return i.getID();
			}
		} else if (object instanceof LiteralTerm) {
			Literal l;
			// A typed literal is looked up with its datatype and an empty language, and an unknown
			// datatype means the literal cannot exist; a plain literal is looked up with its
			// language tag and no datatype.
			if (((LiteralTerm) object).getDatatype() != null) {
				Datatype dt = dao.checkDatatype(((LiteralTerm) object).getDatatype());
				if (dt == null) {
					return 0;
				}
				l = dao.checkLiteral(((LiteralTerm) object).getLexical(), "", dt);
			} else {
				l = dao.checkLiteral(((LiteralTerm) object).getLexical(), ((LiteralTerm) object).getLanguage(), null);
			}
			if (l != null) {
				return l.getID();
			}
		}
		return 0;
	}
	
	/**
	 * Returns how many tree levels lie below any hierarchy value stored in rows matching the
	 * constant subject, object and condition IDs, leaving zero entries unfiltered. It is
	 * synchronized because idSet, depthMap and maxDepth are shared instance fields reset on each
	 * call.
	 */
	protected synchronized int checkMaxDepth(NAryMetadata metadata, HashMap tree, int subjectID, int objectID,
			int[] valueID) throws SQLException {
		idSet.clear();
		depthMap.clear();
		maxDepth = 0;
		
		Table tableData = (Table) dao.getTableByName(dao.getNAryDataTableName(metadata.id));

		SelectStatementBasic s = new SelectStatementBasic();
		s.addFrom(tableData);
		
		/* Result columns. */
		s.addResult(tableData.getColumn(dao.getConditionValueColumnName(metadata.hierarchyCondition)));
		
		/* Where conditions. */
		if (subjectID != 0) {
			s.addWhere(
				new SQLExpressionBinary(
					SQLExpressionBinary.EQUAL,
					tableData.getColumn("subjectid"),
					new SQLExpressionConstant(subjectID)));
		}
		if (objectID != 0) {
			s.addWhere(
				new SQLExpressionBinary(
					SQLExpressionBinary.EQUAL,
					tableData.getColumn("objectid"),
					new SQLExpressionConstant(objectID)));
		}
		for (int i=0; i<valueID.length; i++) {
			if (valueID[i] != 0) {
				s.addWhere(
					new SQLExpressionBinary(
						SQLExpressionBinary.EQUAL,
						tableData.getColumn(dao.getConditionValueColumnName(i)),
						new SQLExpressionConstant(valueID[i])));
			}
		}
				
		// Only the distinct stored hierarchy values are needed to seed idSet.
		s.setDistinct(true);
		ResultSet rs = dao.executeQuery(s);
		while (rs.next()) {
			idSet.add(new Integer(rs.getInt(1)));
		}
		rs.close();
		
		// Every tree node gets a depth, so the deepest reachable descendant is found on any
		// branch.
		Iterator iter = tree.keySet().iterator();
		while (iter.hasNext()) {
			calcDepth(tree, (Integer) iter.next());
		}
		
		return maxDepth;
	}
	
	/**
	 * Memoized through depthMap, this returns -1 for a node with no ancestor-or-self in idSet, and
	 * otherwise its distance below the topmost such node, raising maxDepth as needed. With R -> A
	 * -> B and idSet {A}, R is -1, A is 0 and B is 1; with idSet {R, A}, B is 2.
	 */
	protected int calcDepth(HashMap tree, Integer id) {
		Integer depth = (Integer) depthMap.get(id);
		if (depth != null) {
			return depth.intValue();
		}
		
		Integer superID = (Integer) tree.get(id);
		int d = (superID==null?-1:calcDepth(tree, superID));
		if (d == -1) {
			if (idSet.contains(id)) {
				depth = new Integer(0);
			} else {
				depth = new Integer(-1);
			}
		} else {
			depth = new Integer(d+1);
		}
		depthMap.put(id, depth);
		
		if (depth.intValue() > maxDepth) {
			maxDepth = depth.intValue();
		}
		
		return depth.intValue();
	}
	
	/**
	 * Distinct hierarchy values stored in the matching rows; calcDepth gives them depth 0 unless a
	 * stored ancestor lies above them.
	 */
	protected HashSet idSet = new HashSet();

	/**
	 * Memo of computed depths per node ID, cleared by checkMaxDepth.
	 */
	protected HashMap depthMap = new HashMap();
	
	/**
	 * Largest depth found by the latest checkMaxDepth call.
	 */
	protected int maxDepth;

	/**
	 * toSQL reaches the catalog and the tables only through dao, so it needs this set first.
	 */
	public void setDAO(QueryDAO dao) {
		this.dao = dao;
	}

	public void setInference(boolean flag) {
		isInference = flag;
	}
	
	/**
	 * Lists each condition as a bracketed property and value pair before the subject, predicate
	 * and object.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (int i=0; i<conditionList.size(); i++) {
			sb.append("[").append(conditionList.get(i)).append(" ").append(valueList.get(i)).append("] ");
		}
		sb.append(subject).append(" ").append(predicate).append(" ").append(object);
		return sb.toString();
	}
}
