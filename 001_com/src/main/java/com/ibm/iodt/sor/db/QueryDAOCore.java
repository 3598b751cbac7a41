package com.ibm.iodt.sor.db;

import com.ibm.iodt.sor.db.sql.AbstractStatementQuery;
import com.ibm.iodt.sor.db.sql.CreatableTable;
import com.ibm.iodt.sor.db.sql.SQLExpressionAggregate;
import com.ibm.iodt.sor.db.sql.SQLExpressionBinary;
import com.ibm.iodt.sor.db.sql.SQLExpressionConstant;
import com.ibm.iodt.sor.db.sql.SQLExpressionIn;
import com.ibm.iodt.sor.db.sql.SQLExpressionUnary;
import com.ibm.iodt.sor.db.sql.SelectStatementBasic;
import com.ibm.iodt.sor.db.sql.Table;
import com.ibm.iodt.sor.db.sql.TableRenamed;
import com.ibm.iodt.sor.element.AtomicConcept;
import com.ibm.iodt.sor.element.BooleanConcept;
import com.ibm.iodt.sor.element.CardinalityConcept;
import com.ibm.iodt.sor.element.Concept;
import com.ibm.iodt.sor.element.DataRange;
import com.ibm.iodt.sor.element.Datatype;
import com.ibm.iodt.sor.element.Entity;
import com.ibm.iodt.sor.element.EnumeratedConcept;
import com.ibm.iodt.sor.element.Individual;
import com.ibm.iodt.sor.element.Literal;
import com.ibm.iodt.sor.element.Ontology;
import com.ibm.iodt.sor.element.Property;
import com.ibm.iodt.sor.element.Resource;
import com.ibm.iodt.sor.element.RestrictionConcept;
import com.ibm.iodt.sor.utils.Config;
import com.ibm.iodt.sor.utils.SORException;
import com.ibm.iodt.sor.utils.SORRuntimeException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/** 
 * QueryDAOCore is a basic implementation of querying ontologies from a database.
 * QueryDAOCore implements an object cache and provides methods for querying ontologies.
 * 
 * <p>
 * Note that QueryDAOCore can not perform write requests such as query updates, creating metadata, as well as inserting and deleting ontology data.
 * </p>
 * @see com.ibm.iodt.sor.db.QueryDAO
 */
public abstract class QueryDAOCore implements QueryDAO
{
	private static Logger log = Logger.getLogger(QueryDAOCore.class);
	
	public String getNAryDataTableName(int id)
	{
		// For example, id 7 gives "nary7data". checkNAryRelation finds data tables by this name.
		StringBuffer b = new StringBuffer("nary");
		b.append(id);
		b.append("data");
		return b.toString();
	}
	
	public String getConditionValueColumnName(int index)
	{
		// For example, index 2 gives "c2value"; column i holds the value of condition i.
		StringBuffer b = new StringBuffer("c");
		b.append(index);
		b.append("value");
		return b.toString();
	}
	
	protected DAO dao;
	
	protected Connection con = null; // NO_UCD
	
	protected SelectStatementBasic stmtFindTermByHashcode;
	protected SelectStatementBasic stmtSelectLiteral;
	protected SelectStatementBasic stmtCheckPlainLiteralByHashcode; // NO_UCD
	protected SelectStatementBasic stmtCheckSimpleLiteralByHashcode; // NO_UCD
	protected SelectStatementBasic stmtCheckTypedLiteralByHashcode; // NO_UCD
	protected SelectStatementBasic stmtCheckGenericNodeByHashcode; // NO_UCD
	protected SelectStatementBasic stmtSelectResource;
	protected SelectStatementBasic stmtCheckResourceByHashcode; // NO_UCD
	protected SelectStatementBasic stmtSelectOntology;
	protected SelectStatementBasic stmtCheckOntologyByHashcode; // NO_UCD
	protected SelectStatementBasic stmtSelectIndividual;
	protected SelectStatementBasic stmtCheckIndividualByHashcode; // NO_UCD
	protected SelectStatementBasic stmtSelectProperty;
	protected SelectStatementBasic stmtCheckPropertyByHashcode; // NO_UCD
	protected SelectStatementBasic stmtSelectPrimitiveClass;
	protected SelectStatementBasic stmtCheckPrimitiveClassByHashcode; // NO_UCD
	protected SelectStatementBasic stmtCheckDatatypeByHashcode; // NO_UCD
	protected SelectStatementBasic stmtSelectDatatype;
	protected SelectStatementBasic stmtCheckSubClassOf; // NO_UCD
	protected SelectStatementBasic stmtCheckSubPropertyOf; // NO_UCD
	protected SelectStatementBasic stmtCheckDomain; // NO_UCD
	protected SelectStatementBasic stmtCheckRange; // NO_UCD
	protected SelectStatementBasic stmtCheckInverseProperty; // NO_UCD
	protected SelectStatementBasic stmtCheckDisjointClass; // NO_UCD
	protected SelectStatementBasic stmtCheckTypeOf; // NO_UCD
	protected SelectStatementBasic stmtCheckRelationshipIndividual; // NO_UCD
	protected SelectStatementBasic stmtCheckRelationshipLiteral; // NO_UCD
	protected SelectStatementBasic stmtCheckUtility; // NO_UCD
	protected SelectStatementBasic stmtSelectAllValuesFrom;
	protected SelectStatementBasic stmtSelectSomeValuesFrom;
	protected SelectStatementBasic stmtSelectHasValue;
	protected SelectStatementBasic stmtCheckAllValuesFrom; // NO_UCD
	protected SelectStatementBasic stmtCheckSomeValuesFrom; // NO_UCD
	protected SelectStatementBasic stmtCheckHasValue; // NO_UCD
	protected SelectStatementBasic stmtSelectCardinality;
	protected SelectStatementBasic stmtSelectMinCardinality; // NO_UCD
	protected SelectStatementBasic stmtSelectMaxCardinality; // NO_UCD
	protected SelectStatementBasic stmtCheckCardinality; // NO_UCD
	protected SelectStatementBasic stmtCheckMinCardinality; // NO_UCD
	protected SelectStatementBasic stmtCheckMaxCardinality; // NO_UCD
	protected SelectStatementBasic stmtSelectOneOf;
	protected SelectStatementBasic stmtSelectDataRange; // NO_UCD
	protected SelectStatementBasic stmtSelectIntersectionClass;
	protected SelectStatementBasic stmtSelectUnionClass;
	protected SelectStatementBasic stmtSelectComplementClass;
	protected SelectStatementBasic stmtCheckComplementClass; // NO_UCD

	// ID types, used as row indexes into ID_RANGE
	protected static final int ONTOLOGY_ID = 0;
	protected static final int ALL_VALUES_FROM_ID = 1;
	protected static final int SOME_VALUES_FROM_ID = 2;
	protected static final int MAX_CARDINALITY_ID = 3;
	protected static final int MIN_CARDINALITY_ID = 4;
	protected static final int INTERSECTION_CLASS_ID = 5;
	protected static final int UNION_CLASS_ID = 6;
	protected static final int COMPLEMENT_CLASS_ID = 7;
	protected static final int CARDINALITY_ID = 8;
	protected static final int ONE_OF_ID = 9;
	protected static final int HAS_VALUE_ID = 10;
	protected static final int DATATYPE_ID = 11;
	protected static final int DATA_RANGE_ID = 12;
	protected static final int RESOURCE_ID = 13;
	protected static final int PROPERTY_ID = 14;
	/**
	 * These four constants share one value and one ID range, so an ID alone cannot tell a
	 * property, a named class or an individual apart. selectEntity therefore tries all three
	 * tables for such an ID.
	 */
	protected static final int NAMED_CLASS_ID = 14;
	protected static final int INDIVIDUAL_ID = 14;
	protected static final int COMMON_URI_ID = 14;
	protected static final int LITERAL_ID = 15;
	protected static final int NODE_ID = 16;
	protected static final int N_ARY_ID = 17;
	protected static final int HIERARCHY_ID = 18;
	
    /**
     * ID_RANGE must have exactly this many rows, one per ID type constant and indexed by it,
     * because classifyID walks rows 0 to ID_TYPE_COUNT - 1. Rows with direction 1 hold positive
     * IDs. The single direction -1 row holds IDs stored as negatives, so a literal whose number in
     * that range is 42 has the ID -42. The fixed ranges must not overlap, since only the first
     * match counts.
     */
    protected static final int ID_TYPE_COUNT = 19;
    // each row: starting number, ending number, increasing order(1)/decreasing order (-1)
    protected static final int[][] ID_RANGE = 
    		{{1,			1000000, 	1}, 	// ONTOLOGY_ID
    		{1000001, 	 	3000000, 	1}, 	// ALL_VALUES_FROM_ID
    		{3000001, 	 	5000000, 	1}, 	// SOME_VALUES_FROM_ID
    		{5000001, 	 	7000000, 	1}, 	// MAX_CARDINALITY_ID
    		{7000001, 	 	9000000, 	1}, 	// MIN_CARDINALITY_ID
    		{9000001, 	 	11000000, 	1}, 	// INTERSECTION_CLASS_ID    		
    		{11000001, 	 	13000000, 	1}, 	// UNION_CLASS_ID
    		{13000001, 	 	14000000, 	1}, 	// COMPLEMENT_CLASS_ID
    		{14000001, 	 	16000000, 	1}, 	// CARDINALITY_ID
    		{16000001, 	 	18000000, 	1}, 	// ONE_OF_ID
    		{18000001, 	 	20000000, 	1}, 	// HAS_VALUE_ID
    		{20000001, 	 	22000000, 	1}, 	// DATATYPE_ID
    		{22000001, 	 	24000000, 	1}, 	// DATA_RANGE_ID
    		{24000001, 	 	26000000, 	1}, 	// RESOURCE_ID
    		{26000001, 	 	Integer.MAX_VALUE, 	1}, 		// PROPERTY_ID
    		{1, 			Integer.MAX_VALUE, 	-1},		// LITERAL_ID
    		{1, 			Integer.MAX_VALUE, 	1},		// NODE_ID
    		{1, 			Integer.MAX_VALUE, 	1},		// N_ARY_ID
    		{1, Integer.MAX_VALUE, 	1}		// HIERARCHY_ID    		    		    		
    		};

	////////////////////////////////////////////////////////////////////////////
	// Statement Creation
	////////////////////////////////////////////////////////////////////////////
	protected synchronized void prepareStatement()
	{
		// Every statement is bound to the current con, so this must run again whenever
		// getConnection opens a new connection. Parameters are later set by index, in the order
		// registerParameter was called for that statement. A SQLException is logged and not
		// rethrown, so statements after the failing one keep their earlier values, or null on the
		// first run.
		try
		{
			SQLExpressionConstant param;
			// select property by ID
			stmtSelectProperty = new SelectStatementBasic();
			stmtSelectProperty.addFrom(dao.tableProperty);
			stmtSelectProperty.addResult(dao.tableProperty.getColumn("uri"));
			stmtSelectProperty.addResult(dao.tableProperty.getColumn("type"));
			// Each lookup by ID or by hashcode binds one constant, which becomes parameter index
			// 0.
			stmtSelectProperty.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableProperty.getColumn("id"), param = new SQLExpressionConstant(0)));
			stmtSelectProperty.registerParameter(param);
			stmtSelectProperty.prepareStatement(con);
			
			// select property by URI Hash
			stmtCheckPropertyByHashcode = new SelectStatementBasic();
			stmtCheckPropertyByHashcode.addFrom(dao.tableProperty);
			stmtCheckPropertyByHashcode.addResult(dao.tableProperty.getColumn("id"));
			stmtCheckPropertyByHashcode.addResult(dao.tableProperty.getColumn("uri"));
			stmtCheckPropertyByHashcode.addResult(dao.tableProperty.getColumn("type"));
			stmtCheckPropertyByHashcode.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableProperty.getColumn("hashcode"), param = new SQLExpressionConstant(0)));
			stmtCheckPropertyByHashcode.registerParameter(param);
			stmtCheckPropertyByHashcode.prepareStatement(con);
			
			// select OWL Class
			stmtSelectPrimitiveClass = new SelectStatementBasic();
			stmtSelectPrimitiveClass.addFrom(dao.tablePrimitiveClass);
			stmtSelectPrimitiveClass.addResult(dao.tablePrimitiveClass.getColumn("uri"));
			stmtSelectPrimitiveClass.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tablePrimitiveClass.getColumn("id"), param = new SQLExpressionConstant(0)));
			stmtSelectPrimitiveClass.registerParameter(param);
			stmtSelectPrimitiveClass.prepareStatement(con);
			
			stmtCheckPrimitiveClassByHashcode = new SelectStatementBasic();
			stmtCheckPrimitiveClassByHashcode.addFrom(dao.tablePrimitiveClass);
			stmtCheckPrimitiveClassByHashcode.addResult(dao.tablePrimitiveClass.getColumn("id"));
			stmtCheckPrimitiveClassByHashcode.addResult(dao.tablePrimitiveClass.getColumn("uri"));
			stmtCheckPrimitiveClassByHashcode.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tablePrimitiveClass.getColumn("hashcode"), param = new SQLExpressionConstant(0)));
			stmtCheckPrimitiveClassByHashcode.registerParameter(param);
			stmtCheckPrimitiveClassByHashcode.prepareStatement(con);
			
			// to check whether it is a datatype
			stmtCheckDatatypeByHashcode = new SelectStatementBasic();
			stmtCheckDatatypeByHashcode.addFrom(dao.tableDatatype);
			stmtCheckDatatypeByHashcode.addResult(dao.tableDatatype.getColumn("id"));
			stmtCheckDatatypeByHashcode.addResult(dao.tableDatatype.getColumn("uri"));
			stmtCheckDatatypeByHashcode.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableDatatype.getColumn("hashcode"), param = new SQLExpressionConstant(0)));
			stmtCheckDatatypeByHashcode.registerParameter(param);
			stmtCheckDatatypeByHashcode.prepareStatement(con);
			
			// select individual
			stmtSelectIndividual = new SelectStatementBasic();
			stmtSelectIndividual.addFrom(dao.tableIndividual);
			stmtSelectIndividual.addResult(dao.tableIndividual.getColumn("uri"));
			stmtSelectIndividual.addResult(dao.tableIndividual.getColumn("ontologyid"));
			stmtSelectIndividual.addResult(dao.tableIndividual.getColumn("nodeid"));
			stmtSelectIndividual.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableIndividual.getColumn("id"), param = new SQLExpressionConstant(0)));
			stmtSelectIndividual.registerParameter(param);
			stmtSelectIndividual.prepareStatement(con);
			
			stmtCheckIndividualByHashcode = new SelectStatementBasic();
			stmtCheckIndividualByHashcode.addFrom(dao.tableIndividual);
			stmtCheckIndividualByHashcode.addResult(dao.tableIndividual.getColumn("id"));
			stmtCheckIndividualByHashcode.addResult(dao.tableIndividual.getColumn("uri"));
			stmtCheckIndividualByHashcode.addResult(dao.tableIndividual.getColumn("ontologyid"));
			stmtCheckIndividualByHashcode.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableIndividual.getColumn("hashcode"), param = new SQLExpressionConstant(0)));
			stmtCheckIndividualByHashcode.registerParameter(param);
			stmtCheckIndividualByHashcode.prepareStatement(con);

			// select from Literal table
			stmtSelectLiteral = new SelectStatementBasic();
			stmtSelectLiteral.addFrom(dao.tableLiteral);
			stmtSelectLiteral.addResult(dao.tableLiteral.getColumn("lexical"));
			stmtSelectLiteral.addResult(dao.tableLiteral.getColumn("lang"));
			stmtSelectLiteral.addResult(dao.tableLiteral.getColumn("datatypeid"));
			stmtSelectLiteral.addResult(dao.tableLiteral.getColumn("ontologyid"));
			stmtSelectLiteral.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableLiteral.getColumn("id"), param = new SQLExpressionConstant(0)));
			stmtSelectLiteral.registerParameter(param);
			stmtSelectLiteral.prepareStatement(con);
			
			// check typed literal by hashcode
			stmtCheckTypedLiteralByHashcode= new SelectStatementBasic();
			stmtCheckTypedLiteralByHashcode.addFrom(dao.tableLiteral);
			stmtCheckTypedLiteralByHashcode.addResult(dao.tableLiteral.getColumn("id"));
			stmtCheckTypedLiteralByHashcode.addResult(dao.tableLiteral.getColumn("lexical"));
			stmtCheckTypedLiteralByHashcode.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableLiteral.getColumn("hashcode"), param = new SQLExpressionConstant(0)));
			// The language is compared with a fixed "" rather than a bound value, so only rows
			// with an empty lang match.
			stmtCheckTypedLiteralByHashcode.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableLiteral.getColumn("lang"), new SQLExpressionConstant("")));
			SQLExpressionConstant datatypeParam = new SQLExpressionConstant(0);
			stmtCheckTypedLiteralByHashcode.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableLiteral.getColumn("datatypeid"), datatypeParam));
			// Registration order fixes the indexes: 0 is the lexical hash and 1 the datatype ID,
			// as checkLiteral sets them.
			stmtCheckTypedLiteralByHashcode.registerParameter(param);
			stmtCheckTypedLiteralByHashcode.registerParameter(datatypeParam);
			stmtCheckTypedLiteralByHashcode.prepareStatement(con);
			
			// check plain literal by hashcode
			stmtCheckPlainLiteralByHashcode = new SelectStatementBasic();
			stmtCheckPlainLiteralByHashcode.addFrom(dao.tableLiteral);
			stmtCheckPlainLiteralByHashcode.addResult(dao.tableLiteral.getColumn("id"));
			stmtCheckPlainLiteralByHashcode.addResult(dao.tableLiteral.getColumn("lexical"));
			stmtCheckPlainLiteralByHashcode.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableLiteral.getColumn("hashcode"), param = new SQLExpressionConstant(0)));
			// The variable is reused here for the language tag, so index 1 of this statement takes
			// a String.
			datatypeParam = new SQLExpressionConstant("");
			stmtCheckPlainLiteralByHashcode.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableLiteral.getColumn("lang"), datatypeParam));
			stmtCheckPlainLiteralByHashcode.addWhere(new SQLExpressionUnary(SQLExpressionUnary.IS_NULL, dao.tableLiteral.getColumn("datatypeid")));
			stmtCheckPlainLiteralByHashcode.registerParameter(param);
			stmtCheckPlainLiteralByHashcode.registerParameter(datatypeParam);
			stmtCheckPlainLiteralByHashcode.prepareStatement(con);

			// check simple literal by hashcode
			stmtCheckSimpleLiteralByHashcode = new SelectStatementBasic();
			stmtCheckSimpleLiteralByHashcode.addFrom(dao.tableLiteral);
			stmtCheckSimpleLiteralByHashcode.addResult(dao.tableLiteral.getColumn("id"));
			stmtCheckSimpleLiteralByHashcode.addResult(dao.tableLiteral.getColumn("lexical"));
			stmtCheckSimpleLiteralByHashcode.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableLiteral.getColumn("hashcode"), param = new SQLExpressionConstant(0)));
			stmtCheckSimpleLiteralByHashcode.addWhere(new SQLExpressionUnary(SQLExpressionUnary.IS_NULL, dao.tableLiteral.getColumn("lang")));
			stmtCheckSimpleLiteralByHashcode.addWhere(new SQLExpressionUnary(SQLExpressionUnary.IS_NULL, dao.tableLiteral.getColumn("datatypeid")));
			stmtCheckSimpleLiteralByHashcode.registerParameter(param);
			stmtCheckSimpleLiteralByHashcode.prepareStatement(con);
			
			// find generic node
			stmtCheckGenericNodeByHashcode = new SelectStatementBasic();
			stmtCheckGenericNodeByHashcode.addFrom(dao.tableSummaryNode);
			stmtCheckGenericNodeByHashcode.addResult(dao.tableSummaryNode.getColumn("id"));
			stmtCheckGenericNodeByHashcode.addResult(dao.tableSummaryNode.getColumn("classset"));
			stmtCheckGenericNodeByHashcode.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableSummaryNode.getColumn("hashcode"), param = new SQLExpressionConstant(0)));
			// The generic filter is part of the statement text and not a parameter.
			stmtCheckGenericNodeByHashcode.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableSummaryNode.getColumn("generic"), new SQLExpressionConstant(1)));
			stmtCheckGenericNodeByHashcode.registerParameter(param);
			stmtCheckGenericNodeByHashcode.prepareStatement(con);
			
			// find term by hashcode
			stmtFindTermByHashcode = new SelectStatementBasic();
			stmtFindTermByHashcode.addFrom(dao.viewURI);
			stmtFindTermByHashcode.addResult(dao.viewURI.getColumn("id"));
			stmtFindTermByHashcode.addResult(dao.viewURI.getColumn("uri"));
			stmtFindTermByHashcode.addResult(dao.viewURI.getColumn("idtype"));
			stmtFindTermByHashcode.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.viewURI.getColumn("hashcode"), param = new SQLExpressionConstant(0)));
			stmtFindTermByHashcode.registerParameter(param);
			stmtFindTermByHashcode.prepareStatement(con);
			
			// select from Resource table
			stmtSelectResource = new SelectStatementBasic();
			stmtSelectResource.addFrom(dao.tableResource);
			stmtSelectResource.addResult(dao.tableResource.getColumn("uri"));
			stmtSelectResource.addResult(dao.tableResource.getColumn("ontologyid"));
			stmtSelectResource.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableResource.getColumn("id"), param = new SQLExpressionConstant(0)));
			stmtSelectResource.registerParameter(param);
			stmtSelectResource.prepareStatement(con);

			// check resource by hashcode
			stmtCheckResourceByHashcode= new SelectStatementBasic();
			stmtCheckResourceByHashcode.addFrom(dao.tableResource);
			stmtCheckResourceByHashcode.addResult(dao.tableResource.getColumn("id"));
			stmtCheckResourceByHashcode.addResult(dao.tableResource.getColumn("uri"));
			stmtCheckResourceByHashcode.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableResource.getColumn("hashcode"), param = new SQLExpressionConstant(0)));
			stmtCheckResourceByHashcode.registerParameter(param);
			stmtCheckResourceByHashcode.prepareStatement(con);
			
			// select from ontology table
			stmtSelectOntology = new SelectStatementBasic();
			stmtSelectOntology.addFrom(dao.tableOntology);
			stmtSelectOntology.addResult(dao.tableOntology.getColumn("uri"));
			stmtSelectOntology.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableOntology.getColumn("id"), param = new SQLExpressionConstant(0)));
			stmtSelectOntology.registerParameter(param);
			stmtSelectOntology.prepareStatement(con);

			// check ontology by hashcode
			stmtCheckOntologyByHashcode= new SelectStatementBasic();
			stmtCheckOntologyByHashcode.addFrom(dao.tableOntology);
			stmtCheckOntologyByHashcode.addResult(dao.tableOntology.getColumn("id"));
			stmtCheckOntologyByHashcode.addResult(dao.tableOntology.getColumn("uri"));
			stmtCheckOntologyByHashcode.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableOntology.getColumn("hashcode"), param = new SQLExpressionConstant(0)));
			stmtCheckOntologyByHashcode.registerParameter(param);
			stmtCheckOntologyByHashcode.prepareStatement(con);

			// select from datatype table
			stmtSelectDatatype = new SelectStatementBasic();
			stmtSelectDatatype.addFrom(dao.tableDatatype);
			stmtSelectDatatype.addResult(dao.tableDatatype.getColumn("uri"));
			stmtSelectDatatype.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableDatatype.getColumn("id"), param = new SQLExpressionConstant(0)));
			stmtSelectDatatype.registerParameter(param);
			stmtSelectDatatype.prepareStatement(con);
			
			// simple relationships
			stmtCheckSubClassOf = new SelectStatementBasic();
			stmtCheckSubClassOf.addFrom(dao.tableSubClassOf);
			stmtCheckSubClassOf.addResult(dao.tableSubClassOf.getColumn("inferred"));
			stmtCheckSubClassOf.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableSubClassOf.getColumn("subid"), param = new SQLExpressionConstant(0)));
			// In the two-column checks, index 0 is the first filtered column and index 1 the
			// second, for example subid then superid.
			SQLExpressionConstant param2;
			stmtCheckSubClassOf.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableSubClassOf.getColumn("superid"), param2 = new SQLExpressionConstant(0)));
			stmtCheckSubClassOf.registerParameter(param);
			stmtCheckSubClassOf.registerParameter(param2);
			stmtCheckSubClassOf.prepareStatement(con);	

			stmtCheckSubPropertyOf = new SelectStatementBasic();
			stmtCheckSubPropertyOf.addFrom(dao.tableSubPropertyOf);
			stmtCheckSubPropertyOf.addResult(dao.tableSubPropertyOf.getColumn("inferred"));
			stmtCheckSubPropertyOf.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableSubPropertyOf.getColumn("subid"), param = new SQLExpressionConstant(0)));
			stmtCheckSubPropertyOf.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableSubPropertyOf.getColumn("superid"), param2 = new SQLExpressionConstant(0)));
			stmtCheckSubPropertyOf.registerParameter(param);
			stmtCheckSubPropertyOf.registerParameter(param2);
			stmtCheckSubPropertyOf.prepareStatement(con);		
			
			stmtCheckDomain = new SelectStatementBasic();
			stmtCheckDomain.addFrom(dao.tableDomain);
			stmtCheckDomain.addResult(dao.tableDomain.getColumn("propertyid"));
			stmtCheckDomain.addResult(dao.tableDomain.getColumn("classid"));
			stmtCheckDomain.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableDomain.getColumn("propertyid"), param = new SQLExpressionConstant(0)));
			stmtCheckDomain.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableDomain.getColumn("classid"), param2 = new SQLExpressionConstant(0)));
			stmtCheckDomain.registerParameter(param);
			stmtCheckDomain.registerParameter(param2);
			stmtCheckDomain.prepareStatement(con);		

			stmtCheckRange = new SelectStatementBasic();
			stmtCheckRange.addFrom(dao.tableRange);
			stmtCheckRange.addResult(dao.tableRange.getColumn("propertyid"));
			stmtCheckRange.addResult(dao.tableRange.getColumn("classid"));
			stmtCheckRange.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableRange.getColumn("propertyid"), param = new SQLExpressionConstant(0)));
			stmtCheckRange.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableRange.getColumn("classid"), param2 = new SQLExpressionConstant(0)));
			stmtCheckRange.registerParameter(param);
			stmtCheckRange.registerParameter(param2);
			stmtCheckRange.prepareStatement(con);		
			
			stmtCheckInverseProperty = new SelectStatementBasic();
			stmtCheckInverseProperty.addFrom(dao.tableInversePropertyOf);
			stmtCheckInverseProperty.addResult(dao.tableInversePropertyOf.getColumn("propertyid1"));
			stmtCheckInverseProperty.addResult(dao.tableInversePropertyOf.getColumn("propertyid2"));
			stmtCheckInverseProperty.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableInversePropertyOf.getColumn("propertyid1"), param = new SQLExpressionConstant(0)));
			stmtCheckInverseProperty.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableInversePropertyOf.getColumn("propertyid2"), param2 = new SQLExpressionConstant(0)));
			stmtCheckInverseProperty.registerParameter(param);
			stmtCheckInverseProperty.registerParameter(param2);
			stmtCheckInverseProperty.prepareStatement(con);		

			stmtCheckDisjointClass = new SelectStatementBasic();
			stmtCheckDisjointClass.addFrom(dao.tableDisjointClass);
			stmtCheckDisjointClass.addResult(dao.tableDisjointClass.getColumn("classid1"));
			stmtCheckDisjointClass.addResult(dao.tableDisjointClass.getColumn("classid2"));
			stmtCheckDisjointClass.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableDisjointClass.getColumn("classid1"), param = new SQLExpressionConstant(0)));
			stmtCheckDisjointClass.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableDisjointClass.getColumn("classid2"), param2 = new SQLExpressionConstant(0)));
			stmtCheckDisjointClass.registerParameter(param);
			stmtCheckDisjointClass.registerParameter(param2);
			stmtCheckDisjointClass.prepareStatement(con);		

			stmtCheckTypeOf = new SelectStatementBasic();
			stmtCheckTypeOf.addFrom(dao.tableTypeOf);
			stmtCheckTypeOf.addResult(dao.tableTypeOf.getColumn("inferred"));
			stmtCheckTypeOf.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableTypeOf.getColumn("individualid"), param = new SQLExpressionConstant(0)));
			stmtCheckTypeOf.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableTypeOf.getColumn("classid"), param2 = new SQLExpressionConstant(0)));
			stmtCheckTypeOf.registerParameter(param);
			stmtCheckTypeOf.registerParameter(param2);
			stmtCheckTypeOf.prepareStatement(con);			

			stmtCheckRelationshipIndividual = new SelectStatementBasic();
			stmtCheckRelationshipIndividual.addFrom(dao.tableRelationshipIndividual);
			stmtCheckRelationshipIndividual.addResult(dao.tableRelationshipIndividual.getColumn("inferred"));
			stmtCheckRelationshipIndividual.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableRelationshipIndividual.getColumn("subjectid"), param = new SQLExpressionConstant(0)));
			stmtCheckRelationshipIndividual.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableRelationshipIndividual.getColumn("predicateid"), param2 = new SQLExpressionConstant(0)));
			// In the three-column checks, subject, predicate and object map to indexes 0, 1 and 2.
			SQLExpressionConstant param3;
			stmtCheckRelationshipIndividual.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableRelationshipIndividual.getColumn("objectid"), param3 = new SQLExpressionConstant(0)));
			stmtCheckRelationshipIndividual.registerParameter(param);
			stmtCheckRelationshipIndividual.registerParameter(param2);
			stmtCheckRelationshipIndividual.registerParameter(param3);
			stmtCheckRelationshipIndividual.prepareStatement(con);				

			stmtCheckRelationshipLiteral = new SelectStatementBasic();
			stmtCheckRelationshipLiteral.addFrom(dao.tableRelationshipLiteral);
			stmtCheckRelationshipLiteral.addResult(dao.tableRelationshipLiteral.getColumn("inferred"));
			stmtCheckRelationshipLiteral.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableRelationshipLiteral.getColumn("subjectid"), param = new SQLExpressionConstant(0)));
			stmtCheckRelationshipLiteral.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableRelationshipLiteral.getColumn("predicateid"), param2 = new SQLExpressionConstant(0)));
			stmtCheckRelationshipLiteral.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableRelationshipLiteral.getColumn("objectid"), param3 = new SQLExpressionConstant(0)));
			stmtCheckRelationshipLiteral.registerParameter(param);
			stmtCheckRelationshipLiteral.registerParameter(param2);
			stmtCheckRelationshipLiteral.registerParameter(param3);
			stmtCheckRelationshipLiteral.prepareStatement(con);			

			stmtCheckUtility = new SelectStatementBasic();
			stmtCheckUtility.addFrom(dao.tableUtility);
			stmtCheckUtility.addResult(dao.tableUtility.getColumn("ontologyid"));
			stmtCheckUtility.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableUtility.getColumn("subjectid"), param = new SQLExpressionConstant(0)));
			stmtCheckUtility.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableUtility.getColumn("predicateid"), param2 = new SQLExpressionConstant(0)));
			stmtCheckUtility.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableUtility.getColumn("objectid"), param3 = new SQLExpressionConstant(0)));
			stmtCheckUtility.registerParameter(param);
			stmtCheckUtility.registerParameter(param2);
			stmtCheckUtility.registerParameter(param3);
			stmtCheckUtility.prepareStatement(con);		
			
			// restriction
			stmtSelectAllValuesFrom = new SelectStatementBasic();
			stmtSelectAllValuesFrom.addFrom(dao.tableAllValuesFrom);
			stmtSelectAllValuesFrom.addResult(dao.tableAllValuesFrom.getColumn("propertyid"));
			stmtSelectAllValuesFrom.addResult(dao.tableAllValuesFrom.getColumn("targetid"));
			stmtSelectAllValuesFrom.addResult(dao.tableAllValuesFrom.getColumn("ontologyid"));
			stmtSelectAllValuesFrom.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableAllValuesFrom.getColumn("id"), param = new SQLExpressionConstant(0)));
			stmtSelectAllValuesFrom.registerParameter(param);
			stmtSelectAllValuesFrom.prepareStatement(con);			

			stmtSelectSomeValuesFrom = new SelectStatementBasic();
			stmtSelectSomeValuesFrom.addFrom(dao.tableSomeValuesFrom);
			stmtSelectSomeValuesFrom.addResult(dao.tableSomeValuesFrom.getColumn("propertyid"));
			stmtSelectSomeValuesFrom.addResult(dao.tableSomeValuesFrom.getColumn("targetid"));
			stmtSelectSomeValuesFrom.addResult(dao.tableSomeValuesFrom.getColumn("ontologyid"));
			stmtSelectSomeValuesFrom.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableSomeValuesFrom.getColumn("id"), param = new SQLExpressionConstant(0)));
			stmtSelectSomeValuesFrom.registerParameter(param);
			stmtSelectSomeValuesFrom.prepareStatement(con);			

			stmtSelectHasValue = new SelectStatementBasic();
			stmtSelectHasValue.addFrom(dao.tableHasValue);
			stmtSelectHasValue.addResult(dao.tableHasValue.getColumn("propertyid"));
			stmtSelectHasValue.addResult(dao.tableHasValue.getColumn("targetid"));
			stmtSelectHasValue.addResult(dao.tableHasValue.getColumn("ontologyid"));
			stmtSelectHasValue.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableHasValue.getColumn("id"), param = new SQLExpressionConstant(0)));
			stmtSelectHasValue.registerParameter(param);
			stmtSelectHasValue.prepareStatement(con);			

			stmtCheckAllValuesFrom = new SelectStatementBasic();
			stmtCheckAllValuesFrom.addFrom(dao.tableAllValuesFrom);
			stmtCheckAllValuesFrom.addResult(dao.tableAllValuesFrom.getColumn("id"));
			stmtCheckAllValuesFrom.addResult(dao.tableAllValuesFrom.getColumn("ontologyid"));
			stmtCheckAllValuesFrom.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableAllValuesFrom.getColumn("propertyid"), param = new SQLExpressionConstant(0)));
			stmtCheckAllValuesFrom.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableAllValuesFrom.getColumn("targetid"), param2 = new SQLExpressionConstant(0)));
			stmtCheckAllValuesFrom.registerParameter(param);
			stmtCheckAllValuesFrom.registerParameter(param2);
			stmtCheckAllValuesFrom.prepareStatement(con);			

			stmtCheckSomeValuesFrom = new SelectStatementBasic();
			stmtCheckSomeValuesFrom.addFrom(dao.tableSomeValuesFrom);
			stmtCheckSomeValuesFrom.addResult(dao.tableSomeValuesFrom.getColumn("id"));
			stmtCheckSomeValuesFrom.addResult(dao.tableSomeValuesFrom.getColumn("ontologyid"));
			stmtCheckSomeValuesFrom.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableSomeValuesFrom.getColumn("propertyid"), param = new SQLExpressionConstant(0)));
			stmtCheckSomeValuesFrom.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableSomeValuesFrom.getColumn("targetid"), param2 = new SQLExpressionConstant(0)));
			stmtCheckSomeValuesFrom.registerParameter(param);
			stmtCheckSomeValuesFrom.registerParameter(param2);
			stmtCheckSomeValuesFrom.prepareStatement(con);			

			stmtCheckHasValue = new SelectStatementBasic();
			stmtCheckHasValue.addFrom(dao.tableHasValue);
			stmtCheckHasValue.addResult(dao.tableHasValue.getColumn("id"));
			stmtCheckHasValue.addResult(dao.tableHasValue.getColumn("ontologyid"));
			stmtCheckHasValue.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableHasValue.getColumn("propertyid"), param = new SQLExpressionConstant(0)));
			stmtCheckHasValue.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableHasValue.getColumn("targetid"), param2 = new SQLExpressionConstant(0)));
			stmtCheckHasValue.registerParameter(param);
			stmtCheckHasValue.registerParameter(param2);
			stmtCheckHasValue.prepareStatement(con);			
			
			stmtSelectCardinality = new SelectStatementBasic();
			stmtSelectCardinality.addFrom(dao.tableCardinality);
			stmtSelectCardinality.addResult(dao.tableCardinality.getColumn("propertyid"));
			stmtSelectCardinality.addResult(dao.tableCardinality.getColumn("cardinality"));
			stmtSelectCardinality.addResult(dao.tableCardinality.getColumn("ontologyid"));
			stmtSelectCardinality.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableCardinality.getColumn("id"), param = new SQLExpressionConstant(0)));
			stmtSelectCardinality.registerParameter(param);
			stmtSelectCardinality.prepareStatement(con);			

			stmtSelectMinCardinality = new SelectStatementBasic();
			stmtSelectMinCardinality.addFrom(dao.tableMinCardinality);
			stmtSelectMinCardinality.addResult(dao.tableMinCardinality.getColumn("propertyid"));
			stmtSelectMinCardinality.addResult(dao.tableMinCardinality.getColumn("cardinality"));
			stmtSelectMinCardinality.addResult(dao.tableMinCardinality.getColumn("ontologyid"));
			stmtSelectMinCardinality.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableMinCardinality.getColumn("id"), param = new SQLExpressionConstant(0)));
			stmtSelectMinCardinality.registerParameter(param);
			stmtSelectMinCardinality.prepareStatement(con);			

			stmtSelectMaxCardinality = new SelectStatementBasic();
			stmtSelectMaxCardinality.addFrom(dao.tableMaxCardinality);
			stmtSelectMaxCardinality.addResult(dao.tableMaxCardinality.getColumn("propertyid"));
			stmtSelectMaxCardinality.addResult(dao.tableMaxCardinality.getColumn("cardinality"));
			stmtSelectMaxCardinality.addResult(dao.tableMaxCardinality.getColumn("ontologyid"));
			stmtSelectMaxCardinality.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableMaxCardinality.getColumn("id"), param = new SQLExpressionConstant(0)));
			stmtSelectMaxCardinality.registerParameter(param);
			stmtSelectMaxCardinality.prepareStatement(con);			

			stmtCheckCardinality = new SelectStatementBasic();
			stmtCheckCardinality.addFrom(dao.tableCardinality);
			stmtCheckCardinality.addResult(dao.tableCardinality.getColumn("id"));
			stmtCheckCardinality.addResult(dao.tableCardinality.getColumn("ontologyid"));
			stmtCheckCardinality.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableCardinality.getColumn("propertyid"), param = new SQLExpressionConstant(0)));
			stmtCheckCardinality.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableCardinality.getColumn("cardinality"), param2 = new SQLExpressionConstant(0)));
			stmtCheckCardinality.registerParameter(param);
			stmtCheckCardinality.registerParameter(param2);
			stmtCheckCardinality.prepareStatement(con);			
			
			stmtCheckMinCardinality = new SelectStatementBasic();
			stmtCheckMinCardinality.addFrom(dao.tableMinCardinality);
			stmtCheckMinCardinality.addResult(dao.tableMinCardinality.getColumn("id"));
			stmtCheckMinCardinality.addResult(dao.tableMinCardinality.getColumn("ontologyid"));
			stmtCheckMinCardinality.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableMinCardinality.getColumn("propertyid"), param = new SQLExpressionConstant(0)));
			stmtCheckMinCardinality.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableMinCardinality.getColumn("cardinality"), param2 = new SQLExpressionConstant(0)));
			stmtCheckMinCardinality.registerParameter(param);
			stmtCheckMinCardinality.registerParameter(param2);
			stmtCheckMinCardinality.prepareStatement(con);			

			stmtCheckMaxCardinality = new SelectStatementBasic();
			stmtCheckMaxCardinality.addFrom(dao.tableMaxCardinality);
			stmtCheckMaxCardinality.addResult(dao.tableMaxCardinality.getColumn("id"));
			stmtCheckMaxCardinality.addResult(dao.tableMaxCardinality.getColumn("ontologyid"));
			stmtCheckMaxCardinality.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableMaxCardinality.getColumn("propertyid"), param = new SQLExpressionConstant(0)));
			stmtCheckMaxCardinality.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableMaxCardinality.getColumn("cardinality"), param2 = new SQLExpressionConstant(0)));
			stmtCheckMaxCardinality.registerParameter(param);
			stmtCheckMaxCardinality.registerParameter(param2);
			stmtCheckMaxCardinality.prepareStatement(con);			
			
			// select member ids
			stmtSelectOneOf = new SelectStatementBasic();
			stmtSelectOneOf.addFrom(dao.tableOneOf);
			stmtSelectOneOf.addResult(dao.tableOneOf.getColumn("memberid"));
			stmtSelectOneOf.addResult(dao.tableOneOf.getColumn("ontologyid"));
			stmtSelectOneOf.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableOneOf.getColumn("id"), param = new SQLExpressionConstant(0)));
			stmtSelectOneOf.registerParameter(param);
			stmtSelectOneOf.prepareStatement(con);	
			
			stmtSelectDataRange = new SelectStatementBasic();
			stmtSelectDataRange.addFrom(dao.tableDataRange);
			stmtSelectDataRange.addResult(dao.tableDataRange.getColumn("memberid"));
			stmtSelectDataRange.addResult(dao.tableDataRange.getColumn("ontologyid"));
			stmtSelectDataRange.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableDataRange.getColumn("id"), param = new SQLExpressionConstant(0)));
			stmtSelectDataRange.registerParameter(param);
			stmtSelectDataRange.prepareStatement(con);	
						
			stmtSelectIntersectionClass = new SelectStatementBasic();
			stmtSelectIntersectionClass.addFrom(dao.tableIntersection);
			stmtSelectIntersectionClass.addResult(dao.tableIntersection.getColumn("memberid"));
			stmtSelectIntersectionClass.addResult(dao.tableIntersection.getColumn("ontologyid"));
			stmtSelectIntersectionClass.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableIntersection.getColumn("id"), param = new SQLExpressionConstant(0)));
			stmtSelectIntersectionClass.registerParameter(param);
			stmtSelectIntersectionClass.prepareStatement(con);	
			
			stmtSelectUnionClass = new SelectStatementBasic();
			stmtSelectUnionClass.addFrom(dao.tableUnion);
			stmtSelectUnionClass.addResult(dao.tableUnion.getColumn("memberid"));
			stmtSelectUnionClass.addResult(dao.tableUnion.getColumn("ontologyid"));
			stmtSelectUnionClass.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableUnion.getColumn("id"), param = new SQLExpressionConstant(0)));
			stmtSelectUnionClass.registerParameter(param);
			stmtSelectUnionClass.prepareStatement(con);	

			stmtSelectComplementClass = new SelectStatementBasic();
			stmtSelectComplementClass.addFrom(dao.tableComplement);
			stmtSelectComplementClass.addResult(dao.tableComplement.getColumn("targetid"));
			stmtSelectComplementClass.addResult(dao.tableComplement.getColumn("ontologyid"));
			stmtSelectComplementClass.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableComplement.getColumn("id"), param = new SQLExpressionConstant(0)));
			stmtSelectComplementClass.registerParameter(param);
			stmtSelectComplementClass.prepareStatement(con);	

			stmtCheckComplementClass = new SelectStatementBasic();
			stmtCheckComplementClass.addFrom(dao.tableComplement);
			stmtCheckComplementClass.addResult(dao.tableComplement.getColumn("id"));
			stmtCheckComplementClass.addResult(dao.tableComplement.getColumn("ontologyid"));
			stmtCheckComplementClass.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, dao.tableComplement.getColumn("targetid"), param = new SQLExpressionConstant(0)));
			stmtCheckComplementClass.registerParameter(param);
			stmtCheckComplementClass.prepareStatement(con);	

		}
		catch (SQLException e)
		{
			log.error("Database error when preparing statements.", e);
		}
	}

	/** Execute a query and return the result.
	 * The invoker of this method should close the result set when the result is no longer needed.
	 * @param sql the SQL query
	 * @return the query result
	 */
	public synchronized ResultSet executeQuery(String sql) throws SQLException
	{
		// The statement is handed to ResultSetWithStatement instead of being closed here, because
		// closing a JDBC Statement also closes its ResultSet.
		Statement stmt = con.createStatement();
		return new ResultSetWithStatement(stmt.executeQuery(sql), stmt);
	}

	/** Execute a query and return the result.
	 * The invoker of this method should close the result set when the result is no longer needed.
	 * @param statement an SQL statement object representing the query
	 * @return the query result
	 */
	public synchronized ResultSet executeQuery(AbstractStatementQuery statement) throws SQLException
	{
		// The SQL text is generated once by getSQL. The statement is kept open with the result for
		// the same reason as above.
		Statement stmt = con.createStatement();
		return new ResultSetWithStatement(stmt.executeQuery(statement.getSQL()), stmt);
	}
		
	/** Select a property by ID from the database. 
	 * If the property exists in the object cache, it will be fetched from the cache. Otherwise, it will be fetched from the database, and the query result will be put into the cache.
	 * @param id the ID of the property
	 * @return the property, or <code>null</code> if the property does not exist
	 */public synchronized Property selectProperty(int id) throws SQLException
	{
		// A cache hit is returned as is. When the cache is complete it holds every property, so a
		// miss is final and the database is not queried.
		Property p = (Property) dao.cacheIDToProperty.get(id);
		if (p != null)
		{
			return p;
		}
		else if (dao.cacheIDToProperty.isComplete())
		{
			return null;
		}
		stmtSelectProperty.setValue(0, id);
		ResultSet rs = stmtSelectProperty.executeQuery();
		if (rs.next())
		{
			p = new Property(id, rs.getString(1), rs.getShort(2));
			rs.close();
			dao.cacheURIToProperty.put(p.getURI(), p);
			// The property is stored under both URI and ID so that both checkProperty and
			// selectProperty hit the cache next time.
			dao.cacheIDToProperty.put(id, p);
			return p;
		}
		rs.close();
		return null;
	}

	/** Select a literal by ID from the database.
	 * The literal is fetched from the database, and the query result will be put into the cache.
	 * @param id the ID of the literal
	 * @return the literal, or <code>null</code> if the literal does not exist
	 */public synchronized Literal selectLiteral(int id) throws SQLException
	{
		stmtSelectLiteral.setValue(0, id);
		ResultSet rs = stmtSelectLiteral.executeQuery();

		if (rs.next())
		{
			String lexical = rs.getString(1);
			// A null column is read as "" so that the cache key matches the one checkLiteral
			// builds for the same literal.
			if (lexical == null)
			{
				lexical = "";
			}
			String language = rs.getString(2);
			if (language == null)
			{
				language = "";
			}
			int datatypeID = rs.getInt(3);
			rs.close();
			// getInt returns 0 for SQL NULL, so 0 marks an untyped literal. Datatype IDs start at
			// 20000001, so 0 never names one.
			if (datatypeID == 0)
			{
				Literal l = new Literal(id, lexical, language, null);
				dao.cacheLexicalToLiteral.put(new LiteralKey(lexical, language, null), l);
				return l;
			}
			else
			{
				Datatype datatype = selectDatatype(datatypeID);
				// A typed literal is built and keyed with an empty language tag, whatever the lang
				// column holds.
				Literal l = new Literal(id, lexical, "", datatype);
				dao.cacheLexicalToLiteral.put(new LiteralKey(lexical, "", datatype.getURI()), l);
				return l;
			}
		}
		else
		{
			rs.close();
			return null;
		}
	}
	
	/** Select an ontology by ID from the database.
	 * The ontology is fetched from the database, and the query result will be put into the cache.
	 * @param id the ID of the ontology
	 * @return the ontology, or <code>null</code> if the ontology does not exist
	 */
	public synchronized Ontology selectOntology(int id) throws SQLException
	{
		stmtSelectOntology.setValue(0, id);
		ResultSet rs = stmtSelectOntology.executeQuery();

		if (rs.next())
		{
			String uri = rs.getString(1);
			rs.close();
			Ontology o = new Ontology(id, uri);
			dao.cacheURIToEntity.put(uri, o);
			return o;
		}
		else
		{
			return null;
		}
	}

	/** Check whether an ontology exists.
	 * @param uri the URI of the ontology
	 * @return the ontology with the given URI, or <code>null</code> if it does not exist
	 */public synchronized Ontology checkOntology(String uri) throws SQLException
	{
		// This URI cache is shared with datatypes and resources. A hit of another kind is ignored,
		// and unless the cache is complete the table is queried.
		Entity o = (Entity) dao.cacheURIToEntity.get(uri);
		if (o != null && o instanceof Ontology)
		{
			return (Ontology)o;
		}
		else if (dao.cacheURIToEntity.isComplete())
		{
			return null;
		}
		// The hash narrows the rows; the full URI comparison skips collisions.
		stmtCheckOntologyByHashcode.setValue(0, uri.hashCode());
		ResultSet rs = stmtCheckOntologyByHashcode.executeQuery();
		while (rs.next())
		{
			int id = rs.getInt(1);
			String u = rs.getString(2);
			if (uri.equals(u))
			{
				rs.close();
				o = new Ontology(id, u);
				dao.cacheURIToEntity.put(u, o);
				return (Ontology)o;
			}
		}
		rs.close();
		return null;
	}

	/** Check whether a datatype exists.
	 * @param uri the URI of the datatype
	 * @return the datatype with the given URI, or <code>null</code> if it does not exist
	 */public synchronized Datatype checkDatatype(String uri) throws SQLException
	{
		// The cache is shared with ontologies and resources, so a hit must also be a Datatype to
		// be returned.
		Entity d = (Entity) dao.cacheURIToEntity.get(uri);
		if (d != null && d instanceof Datatype)
		{
			return (Datatype)d;
		}
		else if (dao.cacheURIToEntity.isComplete())
		{
			return null;
		}
		stmtCheckDatatypeByHashcode.setValue(0, uri.hashCode());
		ResultSet rs = stmtCheckDatatypeByHashcode.executeQuery();
		while (rs.next())
		{
			int id = rs.getInt(1);
			String u = rs.getString(2);
			if (uri.equals(u))
			{
				rs.close();
				d = new Datatype(id, u);
				dao.cacheURIToEntity.put(u, d);
				return (Datatype)d;
			}
		}
		rs.close();
		return null;
	}
	
	/** Check whether a property exists.
	 * @param uri the URI of the property
	 * @return the property with the given URI, or <code>null</code> if it does not exist
	 */public synchronized Property checkProperty(String uri) throws SQLException
	{
		Property p = (Property) dao.cacheURIToProperty.get(uri);
		if (p != null)
		{
			
			return p;
		}
		else if (dao.cacheURIToProperty.isComplete())
		{
			return null;
		}
		// As in the other checks, the hash narrows the rows and the URI comparison decides the
		// match.
		stmtCheckPropertyByHashcode.setValue(0, uri.hashCode());
		ResultSet rs = stmtCheckPropertyByHashcode.executeQuery();
		while (rs.next())
		{
			int id = rs.getInt(1);
			String u = rs.getString(2);
			short type = rs.getShort(3);
			if (uri.equals(u))
			{
				rs.close();
				p = new Property(id, u, type);
				dao.cacheURIToProperty.put(u, p);
				dao.cacheIDToProperty.put(id, p);
				return p;
			}
		}
		rs.close();
		return null;
	}
	
	/** Select an individual by ID from the database.
	 * The individual is fetched from the database, and the query result will be put into the cache.
	 * @param id the ID of the individual
	 * @return the individual, or <code>null</code> if the individual does not exist
	 */public synchronized Individual selectIndividual(int id) throws SQLException
	{
		stmtSelectIndividual.setValue(0, id);
		ResultSet rs = stmtSelectIndividual.executeQuery();
		if (rs.next())
		{
			Individual i = new Individual(id, rs.getString(1));
			rs.close();
			dao.cacheURIToIndividual.put(i.getURI(), i);
			return i;
		}
		rs.close();
		return null;
	}
	
	/** Check whether an individual exists.
	 * @param uri the URI of the individual
	 * @return the individual with the given URI, or <code>null</code> if it does not exist
	 */public synchronized Individual checkIndividual(String uri) throws SQLException
	{
		Individual i = (Individual) dao.cacheURIToIndividual.get(uri);
		if (i != null)
		{
			return i;
		}
		else if (dao.cacheURIToIndividual.isComplete())
		{
			return null;
		}
		stmtCheckIndividualByHashcode.setValue(0, uri.hashCode());
		ResultSet rs = stmtCheckIndividualByHashcode.executeQuery();
		while (rs.next())
		{
			int id = rs.getInt(1);
			String u = rs.getString(2);
			if (uri.equals(u))
			{
				rs.close();
				i = new Individual(id, u);
				dao.cacheURIToIndividual.put(u, i);
				return i;
			}
		}
		rs.close();
		return null;
	}

	/** Check whether a primitive class exists.
	 * @param uri the URI of the class
	 * @return the class with the given URI, or <code>null</code> if it does not exist
	 */public synchronized AtomicConcept checkPrimitiveClass(String uri) throws SQLException
	{
		AtomicConcept c = (AtomicConcept) dao.cacheURIToPrimitiveClass.get(uri);
		if (c != null)
		{
			return c;
		}
		else if (dao.cacheURIToPrimitiveClass.isComplete())
		{
			return null;
		}
		stmtCheckPrimitiveClassByHashcode.setValue(0, uri.hashCode());
		ResultSet rs = stmtCheckPrimitiveClassByHashcode.executeQuery();
		while (rs.next())
		{
			int id = rs.getInt(1);
			String u = rs.getString(2);
			if (uri.equals(u))
			{
				rs.close();
				c = new AtomicConcept(id, u);
				// The class is also cached by ID so that selectPrimitiveClass and selectConcept
				// find it without a query.
				dao.cacheIDToConcept.put(id, c);
				dao.cacheURIToPrimitiveClass.put(u, c);
				return c;
			}
		}
		rs.close();
		return null;
	}

	/** Select a primitive class by ID from the database.
	 * If the class exists in the object cache, it will be fetched from the cache. Otherwise, it will be fetched from the database, and the query result will be put into the cache.
	 * @param id the ID of the class
	 * @return the class, or <code>null</code> if the class does not exist
	 */
	public synchronized AtomicConcept selectPrimitiveClass(int id) throws SQLException
	{
		// cacheIDToConcept holds every concept kind. A hit of another kind means the ID belongs to
		// a different concept, so null is returned without querying.
		Concept c = (Concept) dao.cacheIDToConcept.get(id);
		if (c != null)
		{
			if (c instanceof AtomicConcept)
			{
				return (AtomicConcept) c;
			}
			else
			{
				return null;
			}
		}
		else if (dao.cacheIDToConcept.isComplete())
		{
			return null;
		}
		stmtSelectPrimitiveClass.setValue(0, id);
		ResultSet rs = stmtSelectPrimitiveClass.executeQuery();
		if (rs.next())
		{
			String uri = rs.getString(1);
			rs.close();
			AtomicConcept a = new AtomicConcept(id, uri);
			dao.cacheIDToConcept.put(id, a);
			dao.cacheURIToPrimitiveClass.put(a.getURI(), a);
			return a;
		}
		rs.close();
		return null;
	}

	/** Select a datatype by ID from the database.
	 * The datatype is fetched from the database, and the query result will be put into the cache.
	 * @param id the ID of the datatype
	 * @return the datatype, or <code>null</code> if the datatype does not exist
	 */public synchronized Datatype selectDatatype(int id) throws SQLException
	{
		stmtSelectDatatype.setValue(0, id);
		ResultSet rs = stmtSelectDatatype.executeQuery();
		if (rs.next())
		{
			String uri = rs.getString(1);
			rs.close();
			Datatype d = new Datatype(id, uri);
			rs.close();
			dao.cacheURIToEntity.put(d.getURI(), d);
			return d;
		}
		rs.close();
		return null;
	}
	
	/** Select a concept by ID from the database, using the select method for the concept type of the ID.
	 * @param id the ID of the concept
	 * @return the concept, or <code>null</code> if the concept does not exist
	 */public synchronized Concept selectConcept(int id) throws SQLException
	{
		// Only class-like ranges are handled here; ontology, datatype, data range, resource and
		// literal IDs throw a runtime exception. The NAMED_CLASS_ID case also receives property
		// and individual IDs, since they share the range.
		switch (classifyID(id))
		{
		case ALL_VALUES_FROM_ID:
			return selectAllValuesFromClass(id);
		case SOME_VALUES_FROM_ID:
			return selectSomeValuesFromClass(id);
		case MAX_CARDINALITY_ID:
			return selectMaxCardinalityClass(id);
		case MIN_CARDINALITY_ID:
			return selectMinCardinalityClass(id);
		case INTERSECTION_CLASS_ID:
			return selectIntersectionClass(id);
		case UNION_CLASS_ID:
			return selectUnionClass(id);
		case COMPLEMENT_CLASS_ID:
			return selectComplementClass(id);
		case CARDINALITY_ID:
			return selectCardinalityClass(id);
		case ONE_OF_ID:
			return selectEnumeratedClass(id);
		case HAS_VALUE_ID:
			return selectHasValueClass(id);
		case NAMED_CLASS_ID:
			return selectPrimitiveClass(id);
		default:
			throw new SORRuntimeException("ID is not a valid concept ID:"+id);
		}
	}

	/** Select the entities with the given ID from the database, using the select method for the entity type of the ID.
	 * @param id the ID of the entity
	 * @return the entities with the given ID
	 */public synchronized Entity[] selectEntity(int id) throws SQLException
	{
		// An ID in the shared property range can name a property, a named class and an individual
		// at once, so the array may hold up to three entities. Other ranges give at most one, and
		// an ID with no row gives an empty array.
		ArrayList result = new ArrayList();
		switch (classifyID(id))
		{
		case ONTOLOGY_ID:
			{
				Entity e = selectOntology(id);
				if (e != null)
				{
					result.add(e);
				}
			}
			break;
		case PROPERTY_ID:
			{
				Entity e = selectProperty(id);
				if (e != null)
				{
					result.add(e);
				}
				e = selectPrimitiveClass(id);
				if (e != null)
				{
					result.add(e);
				}
				e = selectIndividual(id);
				if (e != null)
				{
					result.add(e);
				}
			}
			break;
		case ALL_VALUES_FROM_ID:
			{
				Entity e = selectAllValuesFromClass(id);
				if (e != null)
				{
					result.add(e);
				}
			}
			break;
		case SOME_VALUES_FROM_ID:
			{
				Entity e = selectSomeValuesFromClass(id);
				if (e != null)
				{
					result.add(e);
				}
			}
			break;
		case HAS_VALUE_ID:
			{
				Entity e = selectHasValueClass(id);
				if (e != null)
				{
					result.add(e);
				}
			}
			break;
		case INTERSECTION_CLASS_ID:
			{
				Entity e = selectIntersectionClass(id);
				if (e != null)
				{
					result.add(e);
				}
			}
			break;
		case UNION_CLASS_ID:
			{
				Entity e = selectUnionClass(id);
				if (e != null)
				{
					result.add(e);
				}
			}
			break;
		case COMPLEMENT_CLASS_ID:
		{
			Entity e = selectComplementClass(id);
			if (e != null)
			{
				result.add(e);
			}
		}
		break;
		case MAX_CARDINALITY_ID:
			{
				Entity e = selectMaxCardinalityClass(id);
				if (e != null)
				{
					result.add(e);
				}
			}
			break;
		case MIN_CARDINALITY_ID:
			{
				Entity e = selectMinCardinalityClass(id);
				if (e != null)
				{
					result.add(e);
				}
			}
			break;
		case CARDINALITY_ID:
			{
				Entity e = selectCardinalityClass(id);
				if (e != null)
				{
					result.add(e);
				}
			}
			break;
		case ONE_OF_ID:
			{
				Entity e = selectEnumeratedClass(id);
				if (e != null)
				{
					result.add(e);
				}
			}
			break;
		case DATA_RANGE_ID:
			{
				Entity e = selectDataRange(id);
				if (e != null)
				{
					result.add(e);
				}
			}
			break;
		case DATATYPE_ID:
			{
				Entity e = selectDatatype(id);
				if (e != null)
				{
					result.add(e);
				}
			}
			break;
			case RESOURCE_ID:
			{
				Entity e = selectResource(id);
				if (e != null)
				{
					result.add(e);
				}
			}
			break;
		case LITERAL_ID:
			{
				Entity e = selectLiteral(id);
				if (e != null)
				{
					result.add(e);
				}
			}
			break;
		default:
			throw new SORRuntimeException("ID is not valid: "+id);
		}
		return (Entity[])result.toArray(new Entity[0]);
	}
	
	/**
	 * Check whether a term (an ontology, a property, an individual, a class, a datatype or a resource) with the given URI exists.
	 * The terms are fetched from the database, and the query result will be put into the cache.
	 * <p>
	 * Note that if a property has the same URI as an individual or a class, the property will be returned in precedence.
	 * </p>
	 * @param uri the URI of the entity to find.
	 * @return an array of entities with the given URI
	 * @throws SQLException
	 */public synchronized Entity[] checkTermByURI(String uri) throws SQLException
	{
		ArrayList result = new ArrayList();
		// The URI view holds terms of every kind, keyed by String.hashCode of the URI. Equal
		// hashes can belong to different URIs, so each row's URI is compared before it is used.
		stmtFindTermByHashcode.setValue(0, uri.hashCode());
		ResultSet rs = stmtFindTermByHashcode.executeQuery();
		boolean flagProperty = true;
		// Scanning stops right after the first property row. Rows of other kinds read before it
		// stay in the result, and rows after it are not read.
		while (flagProperty && rs.next())
		{
			int id = rs.getInt(1);
			String u = rs.getString(2);
			int idType = rs.getInt(3);
			if (uri.equals(u))
			{
				// idType is the "idtype" column of the URI view
				switch (idType)
				{
				case 0: // ontology
					result.add(new Ontology(id, u));
					break;
				case 1: // named class
					result.add(new AtomicConcept(id, u));
					break;
				case 2: // property
					flagProperty = false; // properties have precedence, break out
					// The property is loaded through selectProperty because the view row lacks the
					// property type column.
					result.add(selectProperty(id));
					break;
				case 3: // individual
					result.add(new Individual(id, u));
					break;
				case 4: // datatype
					result.add(new Datatype(id, u));
					break;
				case 5: // resource
					result.add(new Resource(id, u));
					break;
				default:
					throw new SORRuntimeException("Unexcepted ID type returned:"+id);
				}
			}
		}
		if (flagProperty)
		{
			rs.close();
		}
		// put all the entities into the cache
		for (int i = 0; i < result.size(); i++)
		{
			// Each entity goes into the cache that its own check method reads, so later
			// checkIndividual, checkPrimitiveClass, checkProperty, checkOntology, checkDatatype or
			// checkResource calls find it without a query. One URI can end up cached under several
			// kinds.
			Entity e = (Entity) result.get(i);
			if (e instanceof Individual)
			{
				dao.cacheURIToIndividual.put(uri, e);
			}
			else if (e instanceof AtomicConcept)
			{
				dao.cacheURIToPrimitiveClass.put(uri, e);
			}
			else if (e instanceof Property)
			{
				dao.cacheURIToProperty.put(uri, e);					
			}
			else
			{
				dao.cacheURIToEntity.put(uri, e);
			}
		}
		return (Entity[])result.toArray(new Entity[0]);
	}

	/** Select a resource by ID from the database.
	 * The resource is fetched from the database, and the query result will be put into the cache.
	 * @param id the ID of the resource
	 * @return the resource, or <code>null</code> if the resource does not exist
	 */public synchronized Resource selectResource(int id) throws SQLException
	{
		stmtSelectResource.setValue(0, id);
		ResultSet rs = stmtSelectResource.executeQuery();
		if (rs.next())
		{
			String uri = rs.getString(1);
			rs.close();
			Resource r = new Resource(id, uri);
			dao.cacheURIToEntity.put(uri, r);
			return r;
		}
		else
		{
			return null;
		}
	}
	
	/** Check whether a resource exists.
	 * @param uri the URI of the resource
	 * @return the resource with the given URI, or <code>null</code> if it does not exist
	 */public synchronized Resource checkResource(String uri) throws SQLException
	{
		// The cache is shared with ontologies and datatypes, so a hit must also be a Resource to
		// be returned.
		Entity r = (Entity) dao.cacheURIToEntity.get(uri);
		if (r != null && r instanceof Resource)
		{
			return (Resource)r;
		}
		else if (dao.cacheURIToEntity.isComplete())
		{
			return null;
		}
		stmtCheckResourceByHashcode.setValue(0, uri.hashCode());
		ResultSet rs = stmtCheckResourceByHashcode.executeQuery();
		while (rs.next())
		{
			int id = rs.getInt(1);
			String u = rs.getString(2);
			if (uri.equals(u))
			{
				rs.close();
				r = new Resource(id, u);
				dao.cacheURIToEntity.put(u, r);
				return (Resource)r;
			}
		}
		rs.close();
		return null;
	}
	
	/** Check whether a literal exists.
	 * @param lexical the lexical form of the literal
	 * @param langTag the language tag of the literal
	 * @param datatype the datatype of the literal
	 * @return the literal with the given lexical form and language tag, or <code>null</code> if it does not exist
	 */public synchronized Literal checkLiteral(String lexical, String langTag, Datatype datatype) throws SQLException
	{
		//maximum lexical size for literal is 1950
		if (lexical.length()>1950) {
			// The cache key, the hash and the string comparison all use the cut form. A lexical
			// longer than 1950 characters is therefore looked up by its first 1950, and two values
			// that differ only after that point resolve to the same literal.
			lexical = lexical.substring(0,1950);
		}
		// Typed literals are keyed by datatype URI, and plain ones by language tag with a null
		// datatype URI. These match the keys that selectLiteral builds.
		LiteralKey key = new LiteralKey(lexical, langTag, datatype == null? null:datatype.getURI());
		Literal l = (Literal) dao.cacheLexicalToLiteral.get(key);
		if (l != null)
		{
			return l;
		}
		else if (dao.cacheLexicalToLiteral.isComplete())
		{
			return null;
		}
		ResultSet rs;
		if (datatype != null)
		{
			// Indexes follow the registration order in prepareStatement: 0 is the lexical hash and
			// 1 the datatype ID. The language is fixed to "" inside that statement, so a typed
			// literal with a non-empty tag is never found here.
			stmtCheckTypedLiteralByHashcode.setValue(0, lexical.hashCode());
			stmtCheckTypedLiteralByHashcode.setValue(1, datatype.getID());
			rs = stmtCheckTypedLiteralByHashcode.executeQuery();
		}
		else if (Config.getDatabaseType() == Config.ORACLE_DATABASE && langTag.equals(""))
		{
			// For Oracle with an empty tag, the simple-literal statement is used. It
			// tests lang and datatypeid with unary expressions instead of comparing lang with a
			// bound value.
			stmtCheckSimpleLiteralByHashcode.setValue(0, lexical.hashCode());
			rs = stmtCheckSimpleLiteralByHashcode.executeQuery();
		}
		else
		{
			stmtCheckPlainLiteralByHashcode.setValue(0, lexical.hashCode());
			stmtCheckPlainLiteralByHashcode.setValue(1, langTag);
			rs = stmtCheckPlainLiteralByHashcode.executeQuery();
		}
		// The hash only narrows the rows; comparing the full lexical form filters out hash
		// collisions. A null lexical column compares as "".
		while (rs.next())
		{
			int id = rs.getInt(1);
			String lex = rs.getString(2);
			if (lex == null)
			{
				lex = "";
			}
			if (lexical.equals(lex))
			{
				rs.close();
				l = new Literal(id, lex, langTag, datatype);
				dao.cacheLexicalToLiteral.put(key, l);
				return l;
			}
		}
		rs.close();
		return null;
	}

	/** Find the ID of a summary node for a given set of class IDs.
	 * @param classSet a collection containing IDs of classes
	 * @return the ID of the summary node with the given IDs, or 0 if such a summary node does not exist.
	 */public synchronized int checkGenericNodeID(Collection classSet) throws SQLException
	{
		// The class set text gets a comma after every ID, so [3, 5] gives "3,5,". Order follows
		// the collection's iterator, and the stored classset must have the same order and trailing
		// comma to match. An empty collection gives "".
		StringBuffer sb = new StringBuffer();
		Iterator iter = classSet.iterator();
		while (iter.hasNext())
		{
			sb.append(iter.next());
			sb.append(",");
		}
		return checkGenericNodeID(sb.toString());
	}

	/** Find the ID of a summary node for a given set of class IDs.
	 * @param classSetString a comma-separated string containing IDs of classes
	 * @return the ID of the summary node with the given IDs, or 0 if such a summary node does not exist.
	 */public synchronized int checkGenericNodeID(String classSetString) throws SQLException
	{
		// For Oracle, an empty class set is looked up as a single space, both in the
		// cache and in the hash query.
		if (Config.getDatabaseType() == Config.ORACLE_DATABASE)
		{
			if (classSetString.equals(""))
			{
				classSetString = " ";
			}
		}
		Integer idObj = (Integer) dao.cacheClassSet.get(classSetString);
		if (idObj != null)
		{
			return idObj.intValue();
		}
		// Only rows with generic set to 1 are searched. The hash narrows the rows, the string
		// comparison picks the exact set, and 0 is returned when none matches.
		stmtCheckGenericNodeByHashcode.setValue(0, classSetString.hashCode());
		ResultSet rs = stmtCheckGenericNodeByHashcode.executeQuery();
		int nodeID = 0;
		while (rs.next())
		{
			if (classSetString.equals(rs.getString(2)))
			{
				nodeID = rs.getInt(1);
				break;
			}
		}
		rs.close();
		return nodeID;
	}

	/** Check whether an individual is an instance of a class.
	 * @param individual the individual to check.
	 * @param clazz the class to check.
	 * @return the "inferred" value of the type assertion, or -1 if the assertion does not exist.
	 */public synchronized int checkInstanceOf(Individual individual, Concept clazz) throws SQLException
	{
		stmtCheckTypeOf.setValue(0, individual.getID());
		stmtCheckTypeOf.setValue(1, clazz.getID());
		ResultSet rs = stmtCheckTypeOf.executeQuery();
		if (rs.next())
		{
			int inferred = rs.getInt(1);
			rs.close();
			return inferred;
		}
		rs.close();
		return -1;
	}
	
	/** Check whether individuals are related via a property.
	 * @param subject the subject individual
	 * @param predicate the predicate property
	 * @param object the object individual
	 */public synchronized int checkRelationship(Individual subject, Property predicate, Individual object) throws SQLException
	{
		// Only the first row is read; its inferred value is returned, or -1 when no row exists.
		stmtCheckRelationshipIndividual.setValue(0, subject.getID());
		stmtCheckRelationshipIndividual.setValue(1, predicate.getID());
		stmtCheckRelationshipIndividual.setValue(2, object.getID());
		ResultSet rs = stmtCheckRelationshipIndividual.executeQuery();
		if (rs.next())
		{
			int inferred = rs.getInt(1);
			rs.close();
			return inferred;
		}
		rs.close();
		return -1;		
	}
	
	/** Check whether an individual and a literal are related via a property.
	 * @param subject the subject individual
	 * @param predicate the predicate property
	 * @param object the object literal
	 */public synchronized int checkRelationship(Individual subject, Property predicate, Literal object) throws SQLException
	{
		stmtCheckRelationshipLiteral.setValue(0, subject.getID());
		stmtCheckRelationshipLiteral.setValue(1, predicate.getID());
		stmtCheckRelationshipLiteral.setValue(2, object.getID());
		ResultSet rs = stmtCheckRelationshipLiteral.executeQuery();

		if (rs.next())
		{
			int inferred = rs.getInt(1);
			rs.close();
			return inferred;
		}
		rs.close();
		return -1;		
	}
	
	/** Check whether a restriction "AllValuesFrom" exists.
	 * @param property the property the restriction is associated with
	 * @param target the target the property is restricted on
	 * @return the concept that represents such a restriction, or <code>null</code> if it does not exist
	 */public synchronized RestrictionConcept checkAllValuesFromClass(Property property, Concept target) throws SQLException
	{
		stmtCheckAllValuesFrom.setValue(0, property.getID());
		stmtCheckAllValuesFrom.setValue(1, target.getID());
		ResultSet rs = stmtCheckAllValuesFrom.executeQuery();
		if (rs.next())
		{
			int id = rs.getInt(1);
			rs.close();
			// The caller's property and target are used as given rather than read back from the
			// row.
			RestrictionConcept r = new RestrictionConcept(id, RestrictionConcept.ALL_VALUES_FROM, property, target);
			dao.cacheIDToConcept.put(id, r);
			return r;
		}
		rs.close();
		return null;
	}
	
	/** Check whether a restriction "SomeValuesFrom" exists.
	 * @param property the property the restriction is associated with
	 * @param target the target the property is restricted on
	 * @return the concept that represents such a restriction, or <code>null</code> if it does not exist
	 */public synchronized RestrictionConcept checkSomeValuesFromClass(Property property, Concept target) throws SQLException

	{
		stmtCheckSomeValuesFrom.setValue(0, property.getID());
		stmtCheckSomeValuesFrom.setValue(1, target.getID());
		ResultSet rs = stmtCheckSomeValuesFrom.executeQuery();
		if (rs.next())
		{
			int id = rs.getInt(1);
			rs.close();
			RestrictionConcept r = new RestrictionConcept(id, RestrictionConcept.SOME_VALUES_FROM, property, target);
			dao.cacheIDToConcept.put(id, r);
			return r;
		}
		rs.close();
		return null;	
	}
	
	/** Check whether a class of the form "Property hasValue target" exists, where target is an individual.
	 * @param property the property the restriction is associated with
	 * @param target the target the property is restricted on
	 * @return the concept that represents such a restriction, or <code>null</code> if it does not exist
	 */public synchronized RestrictionConcept checkHasValueClass(Property property, Individual target) throws SQLException

	{
		stmtCheckHasValue.setValue(0, property.getID());
		stmtCheckHasValue.setValue(1, target.getID());
		ResultSet rs = stmtCheckHasValue.executeQuery();
		if (rs.next())
		{
			int id = rs.getInt(1);
			rs.close();
			RestrictionConcept r = new RestrictionConcept(id, RestrictionConcept.HAS_VALUE, property, target);
			dao.cacheIDToConcept.put(id, r);
			return r;
		}
		rs.close();
		return null;	
	}
	
	/** Check whether a class of the form "Property hasValue target" exists, where target is a literal.
	 * @param property the property the restriction is associated with
	 * @param target the target the property is restricted on
	 * @return the concept that represents such a restriction, or <code>null</code> if it does not exist
	 */public synchronized RestrictionConcept checkHasValueClass(Property property, Literal target) throws SQLException

	{
		// This shares its statement with the individual overload, since the targetid column holds
		// both kinds, told apart by sign.
		stmtCheckHasValue.setValue(0, property.getID());
		stmtCheckHasValue.setValue(1, target.getID());
		ResultSet rs = stmtCheckHasValue.executeQuery();
		if (rs.next())
		{
			int id = rs.getInt(1);
			rs.close();
			RestrictionConcept r = new RestrictionConcept(id, RestrictionConcept.HAS_VALUE, property, target);
			dao.cacheIDToConcept.put(id, r);
			return r;
		}
		rs.close();
		return null;	
	}
	
	/** Select the "AllValuesFrom" restriction for a given ID from the database.
	 * If "AllValuesFrom" restriction exists in the object cache, it will be fetched from the cache. Otherwise, it will be fetched from the database, and the query result will be put into the cache.
	 * @param id the ID of the "AllValuesFrom" restriction
	 * @return the concept that represents such a restriction, or <code>null</code> if it does not exist
	 */public synchronized RestrictionConcept selectAllValuesFromClass(int id) throws SQLException

	{
		// The concept cache is shared by all kinds. Type code 400 must match the one
		// checkAllValuesFromClass stores, or a cached entry is rejected.
		Concept c = (Concept) dao.cacheIDToConcept.get(id);
		if (c != null)
		{
			if (c instanceof RestrictionConcept && ((RestrictionConcept)c).getType() == RestrictionConcept.ALL_VALUES_FROM)
			{
				return (RestrictionConcept)c;
			}
			else
			{
				return null;
			}
		}
		else if (dao.cacheIDToConcept.isComplete())
		{
			return null;
		}
		stmtSelectAllValuesFrom.setValue(0, id);
		ResultSet rs = stmtSelectAllValuesFrom.executeQuery();
		if (rs.next())
		{
			int propertyID = rs.getInt(1);
			int targetID = rs.getInt(2);
			rs.close();
			// Property and target are resolved recursively, and selectConcept may recurse further
			// for nested class expressions.
			RestrictionConcept r = new RestrictionConcept(id, RestrictionConcept.ALL_VALUES_FROM, selectProperty(propertyID), selectConcept(targetID));
			dao.cacheIDToConcept.put(id, r);
			return r;
		}
		rs.close();
		return null;
	}
	
	/** Select the "SomeValueFrom" restriction for a given ID from the database.
	 * If "SomeValueFrom" restriction exists in the object cache, it will be fetched from the cache. Otherwise, it will be fetched from the database, and the query result will be put into the cache.
	 * @param id the ID of the "SomeValueFrom" restriction
	 * @return the concept that represents such a restriction, or <code>null</code> if it does not exist
	 */public synchronized RestrictionConcept selectSomeValuesFromClass(int id) throws SQLException

	{
		// Type code 401 must match the one checkSomeValuesFromClass stores.
		Concept c = (Concept) dao.cacheIDToConcept.get(id);
		if (c != null)
		{
			if (c instanceof RestrictionConcept && ((RestrictionConcept)c).getType() == RestrictionConcept.SOME_VALUES_FROM)
			{
				return (RestrictionConcept)c;
			}
			else
			{
				return null;
			}
		}
		else if (dao.cacheIDToConcept.isComplete())
		{
			return null;
		}
		stmtSelectSomeValuesFrom.setValue(0, id);
		ResultSet rs = stmtSelectSomeValuesFrom.executeQuery();
		if (rs.next())
		{
			int propertyID = rs.getInt(1);
			int targetID = rs.getInt(2);
			rs.close();
			RestrictionConcept r = new RestrictionConcept(id, RestrictionConcept.SOME_VALUES_FROM, selectProperty(propertyID), selectConcept(targetID));
			dao.cacheIDToConcept.put(id, r);
			return r;
		}
		rs.close();
		return null;		
	}

	/** Select a class of the form "Property hasValue target" for a given ID from the database.
	 * If such a class exists in the object cache, it will be fetched from the cache. Otherwise, it will be fetched from the database, and the query result will be put into the cache.
	 * @param id the ID of the class
	 * @return the class that represents such a restriction, or <code>null</code> if it does not exist
	 */public synchronized RestrictionConcept selectHasValueClass(int id) throws SQLException

	{
		// Type code 402 must match the one both checkHasValueClass overloads store.
		Concept c = (Concept) dao.cacheIDToConcept.get(id);
		if (c != null)
		{
			if (c instanceof RestrictionConcept && ((RestrictionConcept)c).getType() == RestrictionConcept.HAS_VALUE)
			{
				return (RestrictionConcept)c;
			}
			else
			{
				return null;
			}
		}
		else if (dao.cacheIDToConcept.isComplete())
		{
			return null;
		}
		stmtSelectHasValue.setValue(0, id);
		ResultSet rs = stmtSelectHasValue.executeQuery();
		if (rs.next())
		{
			int propertyID = rs.getInt(1);
			int targetID = rs.getInt(2);
			rs.close();
			RestrictionConcept r;
			// Literal and individual IDs share the targetid column and are told apart only by
			// sign: negative IDs are literals, as in classifyID.
			if (targetID < 0)
			{
				r = new RestrictionConcept(id, RestrictionConcept.HAS_VALUE, selectProperty(propertyID), selectLiteral(targetID));
			}
			else
			{
				r = new RestrictionConcept(id, RestrictionConcept.HAS_VALUE, selectProperty(propertyID), selectIndividual(targetID));
			}
			dao.cacheIDToConcept.put(id, r);
			return r;
		}
		rs.close();
		return null;		
	}
	
	/** Select a data range for a given ID from the database.
	 * @param id the ID of the data range
	 * @return the data range with the given ID, or <code>null</code> if it does not exist
	 */public synchronized DataRange selectDataRange(int id) throws SQLException

	{
		stmtSelectDataRange.setValue(0, id);
		ResultSet rs = stmtSelectDataRange.executeQuery();
		ArrayList idList = new ArrayList();
		while (rs.next())
		{
			Integer i = new Integer(rs.getInt(1));
			idList.add(i);			
		}
		rs.close();
		// An ID with no member rows is treated as absent.
		if (idList.size() == 0)
		{
			return null;
		}
		DataRange d = new DataRange(id);
		for (int i = 0; i < idList.size(); i ++)
		{
			// Member IDs of a data range are resolved as literals.
			d.addLiteral(selectLiteral(((Integer)idList.get(i)).intValue()));
		}
		return d;		
	}
	
	/** Select an enumerated class for a given ID from the database.
	 * If such a class exists in the object cache, it will be fetched from the cache. Otherwise, it will be fetched from the database, and the query result will be put into the cache.
	 * @param id the ID of the class
	 * @return the class with the given ID, or <code>null</code> if it does not exist
	 */public synchronized EnumeratedConcept selectEnumeratedClass(int id) throws SQLException

	{
		Concept c = (Concept) dao.cacheIDToConcept.get(id);
		if (c != null)
		{
			if (c instanceof EnumeratedConcept)
			{
				return (EnumeratedConcept)c;
			}
			else
			{
				return null;
			}
		}
		else if (dao.cacheIDToConcept.isComplete())
		{
			return null;
		}
		stmtSelectOneOf.setValue(0, id);
		ResultSet rs = stmtSelectOneOf.executeQuery();
		ArrayList idList = new ArrayList();
		while (rs.next())
		{
			Integer i = new Integer(rs.getInt(1));
			idList.add(i);			
		}
		rs.close();
		// An ID with no member rows is treated as absent.
		if (idList.size() == 0)
		{
			return null;
		}
		EnumeratedConcept e = new EnumeratedConcept(id);
		for (int i = 0; i < idList.size(); i ++)
		{
			// Member IDs of this table are resolved as individuals.
			e.addIndividual(selectIndividual(((Integer)idList.get(i)).intValue()));
		}
		dao.cacheIDToConcept.put(id, e);
		return e;		
	}
	
	/** Check whether a complement of a class exists.
	 * @param memberConcept the member concept which is negated
	 * @return the class that represents the negation, or <code>null</code> if it does not exist
	 */public synchronized BooleanConcept checkComplementClass(Concept memberConcept) throws SQLException

	{

		// Only the target is matched, and the first complement row found is used.
		stmtCheckComplementClass.setValue(0, memberConcept.getID());
		ResultSet rs = stmtCheckComplementClass.executeQuery();
		if (rs.next())
		{
			int id = rs.getInt(1);
			rs.close();
			BooleanConcept b = new BooleanConcept(id, BooleanConcept.COMPLEMENT);
			b.addMemberConcept(memberConcept);
			dao.cacheIDToConcept.put(id, b);
			return b;
		}
		rs.close();
		return null;	
	}
	

	/** Check whether a class of the form "Property cardinality value" exists in the database.
	 * @param property the property for the class
	 * @param cardinality the cardinality for the class
	 * @return the class, or <code>null</code> if it does not exist
	 */public synchronized CardinalityConcept checkCardinalityClass(Property property, int cardinality) throws SQLException

	{
		stmtCheckCardinality.setValue(0, property.getID());
		stmtCheckCardinality.setValue(1, cardinality);
		ResultSet rs = stmtCheckCardinality.executeQuery();
		if (rs.next())
		{
			int id = rs.getInt(1);
			rs.close();
			CardinalityConcept c = new CardinalityConcept(id, CardinalityConcept.CARDINALITY, property, cardinality);
			dao.cacheIDToConcept.put(id, c);
			return c;
		}
		rs.close();
		return null;			
	}

	/** Check whether a class of the form "Property minCardinality value" exists in the database.
	 * @param property the property for the class
	 * @param cardinality the cardinality for the class
	 * @return the class, or <code>null</code> if it does not exist
	 */public synchronized CardinalityConcept checkMinCardinalityClass(Property property, int cardinality) throws SQLException

	{
		stmtCheckMinCardinality.setValue(0, property.getID());
		stmtCheckMinCardinality.setValue(1, cardinality);
		ResultSet rs = stmtCheckMinCardinality.executeQuery();
		if (rs.next())
		{
			int id = rs.getInt(1);
			rs.close();
			CardinalityConcept c = new CardinalityConcept(id, CardinalityConcept.MIN_CARDINALITY, property, cardinality);
			dao.cacheIDToConcept.put(id, c);
			return c;
		}
		rs.close();
		return null;			
	}

	/** Check whether a class of the form "Property maxCardinality value" exists in the database.
	 * @param property the property for the class
	 * @param cardinality the cardinality for the class
	 * @return the class, or <code>null</code> if it does not exist
	 */public synchronized CardinalityConcept checkMaxCardinalityClass(Property property, int cardinality) throws SQLException

	{
		stmtCheckMaxCardinality.setValue(0, property.getID());
		stmtCheckMaxCardinality.setValue(1, cardinality);
		ResultSet rs = stmtCheckMaxCardinality.executeQuery();
		if (rs.next())
		{
			int id = rs.getInt(1);
			rs.close();
			CardinalityConcept c = new CardinalityConcept(id, CardinalityConcept.MAX_CARDINALITY, property, cardinality);
			dao.cacheIDToConcept.put(id, c);
			return c;
		}
		rs.close();
		return null;			
	}

	/** Select an intersection of classes for a given ID from the database.
	 * If such a class exists in the object cache, it will be fetched from the cache. Otherwise, it will be fetched from the database, and the query result will be put into the cache.
	 * @param id the ID of the class
	 * @return the class with the given ID, or <code>null</code> if it does not exist
	 */public synchronized BooleanConcept selectIntersectionClass(int id) throws SQLException

	{
		// Type code 300 must match the one checkIntersectionClass stores.
		Concept c = (Concept) dao.cacheIDToConcept.get(id);
		if (c != null)
		{
			if (c instanceof BooleanConcept && ((BooleanConcept)c).getType() == BooleanConcept.INTERSECTION)
			{
				return (BooleanConcept)c;
			}
			else
			{
				return null;
			}
		}
		else if (dao.cacheIDToConcept.isComplete())
		{
			return null;
		}
		stmtSelectIntersectionClass.setValue(0, id);
		ResultSet rs = stmtSelectIntersectionClass.executeQuery();
		ArrayList idList = new ArrayList();
		while (rs.next())
		{
			Integer i = new Integer(rs.getInt(1));
			idList.add(i);
		}
		// An ID with no member rows is treated as absent.
		rs.close();
		if (idList.size() == 0)
		{
			return null;
		}
		BooleanConcept b = new BooleanConcept(id, BooleanConcept.INTERSECTION);
		for (int i = 0; i < idList.size(); i ++)
		{
			// Members are resolved through selectConcept, so a member ID outside the concept
			// ranges throws SORRuntimeException.
			b.addMemberConcept(selectConcept(((Integer)idList.get(i)).intValue()));
		}
		dao.cacheIDToConcept.put(id, b);
		return b;		
	}
	
	/** Select a union of classes for a given ID from the database.
	 * If such a class exists in the object cache, it will be fetched from the cache. Otherwise, it will be fetched from the database, and the query result will be put into the cache.
	 * @param id the ID of the class
	 * @return the class with the given ID, or <code>null</code> if it does not exist
	 */public synchronized BooleanConcept selectUnionClass(int id) throws SQLException

	{
		// Type code 301 must match the one checkUnionClass stores.
		Concept c = (Concept) dao.cacheIDToConcept.get(id);
		if (c != null)
		{
			if (c instanceof BooleanConcept && ((BooleanConcept)c).getType() == BooleanConcept.UNION)
			{
				return (BooleanConcept)c;
			}
			else
			{
				return null;
			}
		}
		else if (dao.cacheIDToConcept.isComplete())
		{
			return null;
		}
		stmtSelectUnionClass.setValue(0, id);
		ResultSet rs = stmtSelectUnionClass.executeQuery();
		ArrayList idList = new ArrayList();
		while (rs.next())
		{
			Integer i = new Integer(rs.getInt(1));
			idList.add(i);
		}
		rs.close();
		if (idList.size() == 0)
		{
			return null;
		}
		BooleanConcept b = new BooleanConcept(id, BooleanConcept.UNION);
		for (int i = 0; i < idList.size(); i ++)
		{
			b.addMemberConcept(selectConcept(((Integer)idList.get(i)).intValue()));
		}
		dao.cacheIDToConcept.put(id, b);
		return b;		
	}

	/** Select a complement of a class for a given ID from the database.
	 * If such a class exists in the object cache, it will be fetched from the cache. Otherwise, it will be fetched from the database, and the query result will be put into the cache.
	 * @param id the ID of the class
	 * @return the class with the given ID, or <code>null</code> if it does not exist
	 */public synchronized BooleanConcept selectComplementClass(int id) throws SQLException

	{
		// Type code 302 must match the one checkComplementClass stores.
		Concept c = (Concept) dao.cacheIDToConcept.get(id);
		if (c != null)
		{
			if (c instanceof BooleanConcept && ((BooleanConcept)c).getType() == BooleanConcept.COMPLEMENT)
			{
				return (BooleanConcept)c;
			}
			else
			{
				return null;
			}
		}
		else if (dao.cacheIDToConcept.isComplete())
		{
			return null;
		}
		stmtSelectComplementClass.setValue(0, id);
		ResultSet rs = stmtSelectComplementClass.executeQuery();
		if (rs.next())
		{
			int targetID = rs.getInt(1);
			rs.close();
			BooleanConcept b = new BooleanConcept(id, BooleanConcept.COMPLEMENT);
			b.addMemberConcept(selectConcept(targetID));
			dao.cacheIDToConcept.put(id, b);
			return b;
		}
		rs.close();
		return null;		
	}

	/** Select a class of the form "Property cardinality value" for a given ID from the database.
	 * If such a class exists in the object cache, it will be fetched from the cache. Otherwise, it will be fetched from the database, and the query result will be put into the cache.
	 * @param id the ID of the class
	 * @return the class with the given ID, or <code>null</code> if it does not exist
	 */public synchronized CardinalityConcept selectCardinalityClass(int id) throws SQLException

	{
		// Type code 500 must match the one checkCardinalityClass stores.
		Concept c = (Concept) dao.cacheIDToConcept.get(id);
		if (c != null)
		{
			if (c instanceof CardinalityConcept && ((CardinalityConcept)c).getType() == CardinalityConcept.CARDINALITY)
			{
				return (CardinalityConcept)c;
			}
			else
			{
				return null;
			}
		}
		else if (dao.cacheIDToConcept.isComplete())
		{
			return null;
		}
		stmtSelectCardinality.setValue(0, id);
		ResultSet rs = stmtSelectCardinality.executeQuery();
		if (rs.next())
		{
			int propertyID = rs.getInt(1);
			int cardinality = rs.getInt(2);
			rs.close();
			CardinalityConcept c0 = new CardinalityConcept(id, CardinalityConcept.CARDINALITY, selectProperty(propertyID), cardinality);
			dao.cacheIDToConcept.put(id, c0);
			return c0;
		}
		rs.close();
		return null;		
	}

	/** Select a class of the form "Property minCardinality value" for a given ID from the database.
	 * If such a class exists in the object cache, it will be fetched from the cache. Otherwise, it will be fetched from the database, and the query result will be put into the cache.
	 * @param id the ID of the class
	 * @return the class with the given ID, or <code>null</code> if it does not exist
	 */public synchronized CardinalityConcept selectMinCardinalityClass(int id) throws SQLException

	{
		// Type code 501 must match the one checkMinCardinalityClass stores.
		Concept c = (Concept) dao.cacheIDToConcept.get(id);
		if (c != null)
		{
			if (c instanceof CardinalityConcept && ((CardinalityConcept)c).getType() == CardinalityConcept.MIN_CARDINALITY)
			{
				return (CardinalityConcept)c;
			}
			else
			{
				return null;
			}
		}
		else if (dao.cacheIDToConcept.isComplete())
		{
			return null;
		}
		stmtSelectMinCardinality.setValue(0, id);
		ResultSet rs = stmtSelectMinCardinality.executeQuery();
		if (rs.next())
		{
			int propertyID = rs.getInt(1);
			int cardinality = rs.getInt(2);
			rs.close();
			CardinalityConcept c0 = new CardinalityConcept(id, CardinalityConcept.MIN_CARDINALITY, selectProperty(propertyID), cardinality);
			dao.cacheIDToConcept.put(id, c0);
			return c0;
		}
		rs.close();
		return null;		
	}

	/** Select a class of the form "Property maxCardinality value" for a given ID from the database.
	 * If such a class exists in the object cache, it will be fetched from the cache. Otherwise, it will be fetched from the database, and the query result will be put into the cache.
	 * @param id the ID of the class
	 * @return the class with the given ID, or <code>null</code> if it does not exist
	 */public synchronized CardinalityConcept selectMaxCardinalityClass(int id) throws SQLException

	{
		// Type code 502 must match the one checkMaxCardinalityClass stores.
		Concept c = (Concept) dao.cacheIDToConcept.get(id);
		if (c != null)
		{
			if (c instanceof CardinalityConcept && ((CardinalityConcept)c).getType() == CardinalityConcept.MAX_CARDINALITY)
			{
				return (CardinalityConcept)c;
			}
			else
			{
				return null;
			}
		}
		else if (dao.cacheIDToConcept.isComplete())
		{
			return null;
		}
		stmtSelectMaxCardinality.setValue(0, id);
		ResultSet rs = stmtSelectMaxCardinality.executeQuery();
		if (rs.next())
		{
			int propertyID = rs.getInt(1);
			int cardinality = rs.getInt(2);
			rs.close();
			CardinalityConcept c0 = new CardinalityConcept(id, CardinalityConcept.MAX_CARDINALITY, selectProperty(propertyID), cardinality);
			dao.cacheIDToConcept.put(id, c0);
			return c0;
		}
		rs.close();
		return null;		
	}

	/** Check whether a DataRange with the given literals exists and retrieve it from the database.
	 * @param literals the set of literals which will be the members of the DataRange
	 * @return the DataRange, or <code>null</code> if it does not exist
	 */public synchronized DataRange checkDataRange(Collection literals) throws SQLException

	{
		// Only a stored set with exactly these members matches; 0 means no such set.
		int id = checkIDInSetTable(dao.tableDataRange, literals);
		if (id == 0)
		{
			return null;
		}
		DataRange d = new DataRange(id);
		// The caller's literals become the members rather than being read back from the table.
		d.addLiterals(literals);
		return d;
	}

	/** Check whether an enumerated class with the given individuals exists and retrieve it from the database.
	 * @param individuals the set of individuals which will be the members of the enumerated class
	 * @return the enumerated class, or <code>null</code> if it does not exist
	 */public synchronized EnumeratedConcept checkEnumeratedClass(Collection individuals) throws SQLException

	{
		// Only a stored set with exactly these individuals matches; 0 means no such set.
		int id = checkIDInSetTable(dao.tableOneOf, individuals);
		if (id == 0)
		{
			return null;
		}
		EnumeratedConcept c = new EnumeratedConcept(id);
		c.addIndividuals(individuals);
		dao.cacheIDToConcept.put(id, c);
		return c;		
	}

	/** Check whether an intersection class with the given members exists and retrieve it from the database.
	 * @param classes the set of classes which will be the members of the intersection class
	 * @return the intersection class, or <code>null</code> if it does not exist
	 */public synchronized BooleanConcept checkIntersectionClass(Collection classes) throws SQLException

	{
		int id = checkIDInSetTable(dao.tableIntersection, classes);
		if (id == 0)
		{
			return null;
		}
		BooleanConcept c = new BooleanConcept(id, BooleanConcept.INTERSECTION);
		c.addMemberConcepts(classes);
		dao.cacheIDToConcept.put(id, c);
		return c;			
	}

	/** Check whether a union class with the given members exists and retrieve it from the database.
	 * @param classes the set of classes which will be the members of the union class
	 * @return the union class, or <code>null</code> if it does not exist
	 */public synchronized BooleanConcept checkUnionClass(Collection classes) throws SQLException

	{
		int id = checkIDInSetTable(dao.tableUnion, classes);
		if (id == 0)
		{
			return null;
		}
		BooleanConcept c = new BooleanConcept(id, BooleanConcept.UNION);
		c.addMemberConcepts(classes);
		dao.cacheIDToConcept.put(id, c);
		return c;			
	}
	
	protected int checkIDInSetTable(Table table, Collection members) throws SQLException
	{
		// An empty member list never matches a stored set; 0 doubles as "not found" for every
		// caller.
		if (members.size() == 0)
		{
			return 0;
		}
		Statement stmt = con.createStatement();
		SelectStatementBasic s = new SelectStatementBasic();
		s.addFrom(table);
		s.addResult(table.getColumn("id"));
		Iterator iter = members.iterator();
		// The first member filters the outer rows. Each further member adds "id IN (subquery)"
		// over a renamed copy tr1, tr2, ..., which keeps the inner and outer references to the
		// same table distinct. For members A, B, C the candidates are the ids that have a row for
		// A, a tr1 row for B and a tr2 row for C.
		Entity e = (Entity) iter.next();
		s.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, table.getColumn("memberid"), new SQLExpressionConstant(e.getID())));
		int i = 1;
		while (iter.hasNext())
		{
			e = (Entity) iter.next();
			TableRenamed tr = new TableRenamed("tr"+i, table);
			SelectStatementBasic s2 = new SelectStatementBasic();
			s2.addFrom(tr);
			s2.addResult(tr.getColumn("id"));
			s2.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tr.getColumn("memberid"), new SQLExpressionConstant(e.getID())));
			s.addWhere(new SQLExpressionIn(table.getColumn("id"), s2));
			i ++;
		}
		ArrayList result = new ArrayList();
		ResultSet rs = stmt.executeQuery(s.getSQL());
		while (rs.next())
		{
			result.add(new Integer(rs.getInt(1)));
		}
		rs.close();
		// count the members of each candidate set
		s = new SelectStatementBasic();
		s.addFrom(table);
		s.addResult(new SQLExpressionAggregate(301, table.getColumn("memberid")), "v");
		SQLExpressionConstant idParam = new SQLExpressionConstant(0);
		s.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, table.getColumn("id"), idParam));
		for (int r = 0; r < result.size(); r ++)
		{
			int id = ((Integer)result.get(r)).intValue();
			// Setting idParam changes the constant held inside s, so getSQL yields new SQL text
			// with this ID on every pass.
			idParam.setValue(id);			
			rs = stmt.executeQuery(s.getSQL());
			// Every candidate ID came from this table, so the aggregate query is expected to
			// return a row.
			rs.next();
			int count = rs.getInt(1);
			rs.close();
			if (count == members.size())
			{
				// The first exact match is returned, and the statement is closed on both exits.
				stmt.close();
				return id;
			}
		}
		stmt.close();
		return 0;		
	}
	
	/**
	 * List all the intersection classes in the database.
	 * @return a list of intersection classes.
	 * @throws SQLException
	 */public synchronized List listIntersectionClasses() throws SQLException

	{
		SelectStatementBasic s = new SelectStatementBasic();
		s.addFrom(dao.tableIntersection);
		s.addResult(dao.tableIntersection.getColumn("id"));
		s.setDistinct(true);
		Statement stmt = con.createStatement();
		ResultSet rs = stmt.executeQuery(s.getSQL());
		ArrayList list = new ArrayList();
		while (rs.next())
		{
			list.add(new Integer(rs.getInt(1)));
		}
		rs.close();
		// The statement is closed before the loop because selectIntersectionClass runs its own
		// queries on the connection.
		stmt.close();
		for (int i = 0; i < list.size(); i ++)
		{
			int id = ((Integer)list.get(i)).intValue();
			// The list of IDs is replaced in place by the loaded classes, with null where
			// selectIntersectionClass finds none.
			list.set(i, selectIntersectionClass(id));
			
		}
		return list;
	}

	/** Check whether a hierarchy exists and obtain the ID.
	 * @param uri the URI of the hierarchy
	 * @return the ID of the hierarchy corresponding to the URI, or 0 if the hierarchy does not exist
	 */public synchronized int checkHierarchy(String uri)
	{
		// 0 means no hierarchy is registered for the URI.
		Integer id = (Integer)dao.mapHierarchyURI.get(uri);
		if (id == null)
		{
			return 0;
		}
		else
		{
			return id.intValue();
		}
	}
	
	/** Return the content of the hierarchy.
	 * 
	 * @param id the ID of the hierarchy to load
	 * @return the mapping of the hierarchy
	 */
	public synchronized HashMap selectHierarchy(int id)
	{
		// Returns null for an unknown ID. checkNAryRelation uses the map to find the next value to
		// try after a miss.
		return (HashMap)dao.mapHierarchy.get(new Integer(id));
	}
	
	/** Retrieve the metadata of an existing N-Ary relationship.
	 * @param property the property represented by this N-ary relationship
	 * @param cProperties the component properties composing this N-ary property
	 * @return the N-Ary metadata, or null if such metadata does not exist.
	 */
	public synchronized NAryMetadata checkNAryMetadata(Property property, Property[] cProperties)
	{
		int[] ids = new int[cProperties.length];
		for (int i = 0; i < cProperties.length; i ++)
		{
			ids[i] = cProperties[i].getID();
		}
		// Component IDs are sorted so the key does not depend on their order. Property 30000000
		// with components 30000005 and 30000002 gives "30000000 30000002 30000005". An empty array
		// gives just the property ID.
		Arrays.sort(ids);		
		StringBuffer sb = new StringBuffer();
		sb.append(property.getID());
		for (int i = 0; i < ids.length; i ++)
		{
			sb.append(" ");
			sb.append(ids[i]);
		}		
		return(NAryMetadata)dao.mapNAryMetadata.get(sb.toString());
	}
	
	/** Retrieve an N-ary relationship instance object from the database.
	 * @param metadata the metadata of the N-ary relationship
	 * @param subject the subject individual of the N-ary relationship
	 * @param conditions the conditions of the N-ary relationship
	 * @param inheritance if set to true and inheritance relationship is defined for any of the condition, entities that inherits the condition value via super-classes will be returned. 
	 * @return the entity with the N-ary property
	 */
	public synchronized Entity checkNAryRelation(NAryMetadata metadata, Individual subject, Entity[] conditions, boolean inheritance) throws SQLException, SORException
	{
		// There is one condition per component property, and condition i is matched against the
		// column named by getConditionValueColumnName(i).
		if (conditions.length != metadata.cProperties.length)
		{
			throw new SORException("The number of conditions does not match the metadata");
		}
		// The data table name is derived from metadata.id, so id 7 looks up "nary7data". A missing
		// table means the metadata and the schema no longer agree.
		CreatableTable tableData = getTableByName(getNAryDataTableName(metadata.id));
		if (tableData == null)
		{
			throw new SORException("The n-ary data table does not exist. The n-ary metadata is out of date?");
		}
		HashMap hierarchy = null;
		// Inheritance applies only when it is requested and the metadata names a hierarchy
		// condition; -1 means there is none.
		if (inheritance)
		{
			if (metadata.hierarchyCondition != -1)
			{
				hierarchy = selectHierarchy(metadata.hierarchyID);
			}
		}
		SelectStatementBasic s = new SelectStatementBasic();
		s.addFrom(tableData);
		s.addResult(tableData.getColumn("objectid"));
		s.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableData.getColumn("subjectid"), new SQLExpressionConstant(subject.getID())));
		Integer hValue = null;
		SQLExpressionConstant inheritanceValue = null;
		for (int i = 0; i < conditions.length; i ++)
		{
			SQLExpressionConstant value = new SQLExpressionConstant(conditions[i].getID());			
			s.addWhere(new SQLExpressionBinary(SQLExpressionBinary.EQUAL, tableData.getColumn(getConditionValueColumnName(i)), value));
			if (hierarchy != null)
			{
				// Only the constant of the hierarchy condition is kept. The loop below can then
				// rewrite that one value in place while every other condition stays fixed.
				if (i == metadata.hierarchyCondition)
				{
					hValue = new Integer(conditions[i].getID());
					inheritanceValue = value;
				}
			}
		}
		Statement stmt = con.createStatement();
		int objectID = 0;
		// walk up the hierarchy until a matching row is found
		while (true)
		{
			// Each pass runs the query with the current value of the hierarchy condition. On a
			// miss, that value is replaced by its entry in the hierarchy map, and getSQL rebuilds
			// the text on the next pass. The loop ends on a hit, when there is no hierarchy, or
			// when the map has no entry for the value. The map must not contain a cycle, because
			// the loop has no other bound.
			ResultSet rs = stmt.executeQuery(s.getSQL());
			if (rs.next())
			{
				objectID = rs.getInt(1);
				rs.close();
				break;
			}
			rs.close();
			if (hierarchy == null)
			{
				break;
			}
			hValue = (Integer)hierarchy.get(hValue);
			if (hValue == null)
			{
				break;
			}
			inheritanceValue.setValue(hValue.intValue());			
		}
		stmt.close();
		// Object IDs follow the sign rule of classifyID: 0 means no matching row, negative IDs are
		// literals and positive IDs are individuals.
		if (objectID == 0)
		{
			return null;
		}
		else if (objectID < 0)
		{
			return selectLiteral(objectID);
		}
		else
		{
			return selectIndividual(objectID);
		}
	}
	
	/** Return the default ontology store for this object store.
	 * @return the ontology store ID 
	 */
	public synchronized int getDefaultOntologyStore()
	{
		return dao.kb;
	}
	
	/** Close the connection to the database */
	public synchronized void closeConnection() throws SORException
	{
		try
		{
			if (con != null)
			{
				log.info("closing connection "+Integer.toHexString(System.identityHashCode(con)));
				con.close();
				// Clearing con makes the next getConnection open a fresh connection and prepare
				// the statements again.
				con = null;
			}
		}
		catch (SQLException e)
		{
			log.error("SQL Exception when closing connection.", e);
			throw new SORException("SQL Exception when closing connection.", e);
		}
	}

	/** Obtain a connection to the database */
	public synchronized void getConnection() throws SORException
	{
		try
		{
			// A connection is opened only when there is none or the old one is closed. Statements
			// are prepared again only then, and only when dao.isExist is set.
			if (con == null || con.isClosed())
			{
				con = Config.getConnection();
				if (dao.isExist)
				{
					prepareStatement();
				}
			}
		}
		catch (SQLException e)
		{
			log.fatal("Can not get connection.", e);
			throw new SORException("SQL Exception when getting connection.", e);
		}
		catch (SORException e)
		{
			log.fatal("Can not get connection.", e);
			throw e;
		}
	}
	
	/** Determine the Entity type of the given ID.
	 * @param id the id to check
	 * @return the entity type of the ID, one of the following:<br>
	 * PROPERTY_ID, ONTOLOGY_ID, INDIVIDUAL_ID, ALL_VALUES_FROM_ID, SOME_VALUES_FROM_ID, HAS_VALUE_ID, NAMED_CLASS_ID, INTERSECTION_CLASS_ID, UNION_CLASS_ID, MAX_CARDINALITY_ID, MIN_CARDINALITY_ID, CARDINALITY_ID, RESOURCE_ID, ONE_OF_ID, LITERAL_ID
	 */
	protected int classifyID(int id)
	{
		// Rows are scanned in index order and the first range that holds the ID wins, so the row
		// order of ID_RANGE decides the type. Every positive ID from 26000001 up falls in the
		// PROPERTY_ID row, and every negative ID is negated and then lands in the LITERAL_ID row.
		// So NODE_ID, N_ARY_ID and HIERARCHY_ID are never returned here. Examples: 2500000 gives
		// ALL_VALUES_FROM_ID (1), 30000000 gives 14, and -42 gives LITERAL_ID (15).
		for (int i = 0; i < ID_TYPE_COUNT; i ++)
		{
			if (ID_RANGE[i][2]==1)
			{
				if (id >= ID_RANGE[i][0] && id <= ID_RANGE[i][1])
				{
					return i;		
				}
			}
			else
			{
				// check for negative ID which is mapped to a -id
				if (-id >= ID_RANGE[i][0] && -id <= ID_RANGE[i][1])
				{
					return i;		
				}
			}
		}
		// Reached for 0. Also reached for Integer.MIN_VALUE, whose negation overflows back to
		// itself and so falls in no row.
		throw new SORRuntimeException("ID is zero or ID is in an invalid range: "+id);
	}
	
	/** Return the table with the given name.
	 * @param name the name of the table
	 * @return the table with the given name, or <code>null</code> if the table does not exist
	 */
	public synchronized CreatableTable getTableByName(String name)
	{
		// Returns null for an unknown name; checkNAryRelation turns that into a SORException.
		return (CreatableTable)dao.tableNameMap.get(name);
	}
	
	/**
	 * Get the cursor transaction isolation for the current transaction.
	 * Cursor transaction isolation can be set by using the method {@link #setTransactionIsolation(int)}.
	 * 
	 * @see Connection#getTransactionIsolation()
	 * @return the cursor transaction isolation for the current transaction .
	 */
	public synchronized int getTransactionIsolation() throws SQLException
	{
		return con.getTransactionIsolation(); 
	}
	
	/**
	 * Set the cursor transaction isolation level for the current transaction.
	 * 
	 * @see Connection#setTransactionIsolation(int)
	 * @param level the cursor transaction isolation for the current transaction 
	 */
	public synchronized void setTransactionIsolation(int level) throws SQLException
	{
		con.setTransactionIsolation(level);
	}
	
}
