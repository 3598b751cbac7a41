/*
 * Keeps OWL ontologies in relational tables, one numbered set of tables and union views per named
 * store, listed in a shared store table. Static synchronized methods install and uninstall the
 * schema, create, drop and list stores, and keep one connected instance per store name. An
 * instance writes terms, class expressions, axioms and assertions through parameterised statements
 * on its own connection. It draws ids per id type from an in-memory counter seeded from the
 * tables, and keeps lookups in eight size-limited caches that deletes and rollbacks empty. It can
 * also group individuals by their class sets into a summary graph, and write each ontology's told
 * statements as RDF/XML entries of a zip archive.
 */
package com.ibm.iodt.sor.db;

import com.ibm.iodt.sor.db.sql.AbstractStatementUpdate;
import com.ibm.iodt.sor.db.sql.CreatableTable;
import com.ibm.iodt.sor.db.sql.DatatypeFactory;
import com.ibm.iodt.sor.db.sql.SQLExpressionConstant;
import com.ibm.iodt.sor.db.sql.SQLUtils;
import com.ibm.iodt.sor.db.sql.SelectStatementBasic;
import com.ibm.iodt.sor.db.sql.SelectStatementUnion;
import com.ibm.iodt.sor.db.sql.Table;
import com.ibm.iodt.sor.db.sql.View;
import com.ibm.iodt.sor.element.AtomicConcept;
import com.ibm.iodt.sor.element.BooleanConcept;
import com.ibm.iodt.sor.element.CardinalityConcept;
import com.ibm.iodt.sor.element.Concept;
import com.ibm.iodt.sor.element.DataRange;
import com.ibm.iodt.sor.element.Datatype;
import com.ibm.iodt.sor.element.EnumeratedConcept;
import com.ibm.iodt.sor.element.Entity;
import com.ibm.iodt.sor.element.Individual;
import com.ibm.iodt.sor.element.Literal;
import com.ibm.iodt.sor.element.Ontology;
import com.ibm.iodt.sor.element.Property;
import com.ibm.iodt.sor.element.Resource;
import com.ibm.iodt.sor.element.RestrictionConcept;
import com.ibm.iodt.sor.utils.Config;
import com.ibm.iodt.sor.utils.HashMapCache;
import com.ibm.iodt.sor.utils.SORException;
import com.ibm.iodt.sor.utils.Vocabulary;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.vocabulary.OWL;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;

/**
 * DAO owns the database of the ontology stores: the table <code>kb</code> that lists the stores,
 * and per store one set of tables and views whose physical names end in the store's number. It
 * hands out ids, writes and deletes, and answers the queries of {@link QueryDAOCore}. There is
 * one shared instance per store.
 */
public class DAO extends QueryDAOCore implements QueryDAO {

	private static Logger log = Logger.getLogger(DAO.class);

	/**
	 * Store name to its shared instance. It is read and changed only inside the static
	 * synchronized methods getInstance, deleteOntologyStore and closeAllDAO.
	 */
	private static final Map instances = new HashMap();

	/**
	 * Runtime-table key whose value 1 marks the summary graph as current; deleteInferredStatements
	 * keeps this one row while it removes the other runtime values.
	 */
	private static final String RUNTIME_KEY_SUMMARY = "summary";

	/** the store's number, appended to the physical table names */
	protected int kb;

	/**
	 * Set to true by the constructor.
	 */
	protected boolean isExist;

	/** logical table and view names to the store's tables and views, in creation order */
	protected Map tableNameMap = new LinkedHashMap();

	/**
	 * Each table is built by table() in defineTables, so its physical name is the logical name
	 * followed by kb, and it is also registered in tableNameMap.
	 */
	protected Table tableOntology, tablePrimitiveClass, tableProperty, tablePropertyType, tableDatatype,
			tableIndividual, tableLiteral, tableLiteralNumber, tableLiteralBoolean, tableLiteralDateTime,
			tableIntersection, tableUnion, tableOneOf, tableDataRange, tableComplement, tableSomeValuesFrom,
			tableAllValuesFrom, tableHasValue, tableCardinality, tableMinCardinality, tableMaxCardinality,
			tableSubPropertyOf, tableSubClassOf, tableDisjointClass, tableInversePropertyOf, tableDomain,
			tableRange, tableRelationshipIndividual, tableRelationshipLiteral, tableTypeOf,
			tableSameIndividual, tableDifferentIndividual, tableResource, tableUtility, tableTempR,
			tableTemp0, tableTemp1, tableRuntime, tableDummy, tableSummaryNode, tableRelationshipS,
			tableTypeOfS, tableDifferentIndividualS;

	/**
	 * Each view is a union of selects over the tables above, built by view() after those tables so
	 * that creation order puts it after what it reads.
	 */
	protected View viewURI, viewCommonURI, viewClasses, viewRestriction, viewRelationship, viewResultString;

	/**
	 * Each cache holds at most Config.getCacheSize() * 1000 entries; fillCache marks a cache
	 * complete only when all its rows fit, and markCachesIncomplete clears that mark again.
	 */
	protected HashMapCache cacheURIToEntity, cacheURIToIndividual, cacheURIToPrimitiveClass,
			cacheURIToProperty, cacheIDToConcept, cacheIDToProperty, cacheLexicalToLiteral, cacheClassSet;

	/** the n-ary relation metadata and hierarchies; this store keeps none */
	protected HashMap mapNAryMetadata = new HashMap(), mapHierarchy = new HashMap(),
			mapHierarchyURI = new HashMap();

	/**
	 * New classes, properties, individuals, resources, literals, class expressions and utility
	 * rows are stamped with this ontology's id, or with 0 while it is null.
	 */
	private Ontology currentOntology;

	/**
	 * Added to by update, executeUpdate and the literal insert in createLiteral; the prepared
	 * inserts of insertRow in seed are not counted. Only runStatsOnAllTables sets it back to 0.
	 */
	private int updateCount;

	/** the last id handed out per id type, 0 until read from the tables */
	private final int[] lastID = new int[ID_TYPE_COUNT];

	/**
	 * The constructor opens no connection: getInstance calls getConnection afterwards, while
	 * createStore and dropStore build throwaway instances only for their table definitions and
	 * physical names.
	 */
	protected DAO(int kb) {
		this.dao = this;
		this.kb = kb;
		// Table definitions must exist before anything else, since they fill tableNameMap in the
		// order that createStore and dropStore walk.
		defineTables();
		// The configured size is in thousands of entries, e.g. a setting of 5 gives each of the
		// eight caches room for 5000 entries.
		final int size = Config.getCacheSize() * 1000;
		cacheURIToEntity = new HashMapCache(size);
		cacheURIToIndividual = new HashMapCache(size);
		cacheURIToPrimitiveClass = new HashMapCache(size);
		cacheURIToProperty = new HashMapCache(size);
		cacheIDToConcept = new HashMapCache(size);
		cacheIDToProperty = new HashMapCache(size);
		cacheLexicalToLiteral = new HashMapCache(size);
		cacheClassSet = new HashMapCache(size);
		// New caches start empty and not complete, until fillCache shows that a table fitted
		// entirely.
		markCachesIncomplete();
		isExist = true;
	}

	/**
	 * Empties all eight caches and drops their complete mark, so entries for rows that a rollback
	 * or delete removed are not served again and later lookups go back to the database.
	 */
	private void markCachesIncomplete() {
		HashMapCache[] caches = { cacheURIToEntity, cacheURIToIndividual, cacheURIToPrimitiveClass,
				cacheURIToProperty, cacheIDToConcept, cacheIDToProperty, cacheLexicalToLiteral, cacheClassSet };
		for (int i = 0; i < caches.length; i++) {
			caches[i].clear();
			caches[i].setComplete(false);
		}
	}

	////////////////////////////////////////////////////////////////////////////
	// Schema
	////////////////////////////////////////////////////////////////////////////

	private Table table(String name, String[] columns) {
		// A column spec is "name type", with an optional third word as in "ontologyid int null"
		// that sets addColumn's boolean flag. The physical name appends the store number, so a
		// logical name "t" in store 3 becomes "t3".
		Table t = new Table(name + kb);
		for (int i = 0; i < columns.length; i++) {
			String[] c = columns[i].split(" ");
			// A type word that is not int, smallint, bigint or double must be a number, taken as a
			// varchar length, e.g. "uri " + VARCHAR_LENGTH_URI. Any other word makes
			// Integer.parseInt throw NumberFormatException.
			if (c[1].equals("int"))
				t.addColumn(c[0], DatatypeFactory.createInt(), c.length > 2);
			else if (c[1].equals("smallint"))
				t.addColumn(c[0], DatatypeFactory.createSmallInt(), c.length > 2);
			else if (c[1].equals("bigint"))
				t.addColumn(c[0], DatatypeFactory.createBigInt(), c.length > 2);
			else if (c[1].equals("double"))
				t.addColumn(c[0], DatatypeFactory.createDouble(), c.length > 2);
			else
				t.addColumn(c[0], DatatypeFactory.createVarChar(Integer.parseInt(c[1])), c.length > 2);
		}
		// The LinkedHashMap keeps creation order: createStore issues creates in this order and
		// dropStore issues drops in reverse, so a view always follows its tables.
		tableNameMap.put(name, t);
		return t;
	}

	/**
	 * Shared column specs; URI and the other varchar specs carry their length as the type word,
	 * and only ONTOLOGY is marked null.
	 */
	private static final String ID = "id int", URI = "uri " + VARCHAR_LENGTH_URI, HASH = "hashcode int",
			ONTOLOGY = "ontologyid int null";

	/**
	 * Selects the named columns of t, then adds constant result columns from constants, a flat
	 * array of alias and value pairs. Each value is an Integer or a String, e.g. { "idtype", new
	 * Integer(2) } adds the constant 2 under the alias idtype; null adds none.
	 */
	private SelectStatementBasic select(CreatableTable t, String[] columns, Object[] constants) {
		SelectStatementBasic s = new SelectStatementBasic();
		s.addFrom(t);
		for (int i = 0; i < columns.length; i++)
			s.addResult(t.getColumn(columns[i]));
		// Steps two at a time: even indexes are aliases, odd indexes their values.
		for (int i = 0; constants != null && i < constants.length; i += 2) {
			Object value = constants[i + 1];
			s.addResult(value instanceof Integer ? new SQLExpressionConstant(((Integer) value).intValue())
					: new SQLExpressionConstant((String) value), (String) constants[i]);
		}
		return s;
	}

	/**
	 * Unions the parts under the name plus store number and registers the view after the tables
	 * that its parts read.
	 */
	private View view(String name, SelectStatementBasic[] parts, boolean all) {
		SelectStatementUnion union = new SelectStatementUnion();
		// With all true, rows from different parts that happen to be equal are all kept (UNION
		// ALL); with false, duplicates are removed.
		union.setAll(all);
		for (int i = 0; i < parts.length; i++)
			union.addSubQuery(parts[i]);
		View v = new View(name + kb, union);
		tableNameMap.put(name, v);
		return v;
	}

	/**
	 * Defines every table and then every view of the store, in the order that creation and
	 * dropping depend on.
	 */
	private void defineTables() {
		tableOntology = table(TABLE_NAME_ONTOLOGY, new String[] { ID, URI, HASH });
		tablePrimitiveClass = table(TABLE_NAME_PRIMITIVE_CLASS, new String[] { ID, URI, HASH, ONTOLOGY });
		tableProperty = table(TABLE_NAME_PROPERTY, new String[] { ID, URI, HASH, "type smallint", ONTOLOGY });
		tablePropertyType = table(TABLE_NAME_PROPERTY_TYPE, new String[] { "type smallint", "pclass int" });
		tableDatatype = table(TABLE_NAME_DATATYPE, new String[] { ID, URI, HASH });
		tableIndividual = table(TABLE_NAME_INDIVIDUAL, new String[] { ID, URI, HASH, ONTOLOGY, "nodeid int null" });
		tableResource = table(TABLE_NAME_RESOURCE, new String[] { ID, URI, HASH, ONTOLOGY });
		tableLiteral = table(TABLE_NAME_LITERAL, new String[] { ID, "lexical " + VARCHAR_LENGTH_LEXICAL,
				"lang " + VARCHAR_LENGTH_LANGUAGE + " null", "datatypeid int null", HASH, ONTOLOGY });
		tableLiteralNumber = table(TABLE_NAME_LITERAL_NUMBER, new String[] { ID, "value double" });
		tableLiteralBoolean = table(TABLE_NAME_LITERAL_BOOLEAN, new String[] { ID, "value int" });
		tableLiteralDateTime = table(TABLE_NAME_LITERAL_DATE_TIME, new String[] { ID, "value bigint" });
		// A set class is stored as one row per member, all with the set's id, so a set of three
		// members takes three rows that share one id.
		String[] set = { ID, "memberid int", ONTOLOGY };
		tableIntersection = table(TABLE_NAME_INTERSECTION, set);
		tableUnion = table(TABLE_NAME_UNION, set);
		tableOneOf = table(TABLE_NAME_ONE_OF, set);
		tableDataRange = table(TABLE_NAME_DATA_RANGE, set);
		tableComplement = table(TABLE_NAME_COMPLEMENT, new String[] { ID, "targetid int", ONTOLOGY });
		// Restrictions share one layout; the cardinality tables keep the number in a cardinality
		// column instead of targetid, and insertRestriction picks that column through
		// isCardinality.
		String[] restriction = { ID, "propertyid int", "targetid int", ONTOLOGY };
		tableSomeValuesFrom = table(TABLE_NAME_SOME_VALUES_FROM, restriction);
		tableAllValuesFrom = table(TABLE_NAME_ALL_VALUES_FROM, restriction);
		tableHasValue = table(TABLE_NAME_HAS_VALUE, restriction);
		String[] cardinality = { ID, "propertyid int", "cardinality int", ONTOLOGY };
		tableCardinality = table(TABLE_NAME_CARDINALITY, cardinality);
		tableMinCardinality = table(TABLE_NAME_MIN_CARDINALITY, cardinality);
		tableMaxCardinality = table(TABLE_NAME_MAX_CARDINALITY, cardinality);
		// In the hierarchy, type and relationship tables, inferred is 0 for a told row; addRow
		// turns an inferred row into a told one but never the other way.
		String[] hierarchy = { "subid int", "superid int", "inferred int" };
		tableSubPropertyOf = table(TABLE_NAME_SUB_PROPERTY_OF, hierarchy);
		tableSubClassOf = table(TABLE_NAME_SUB_CLASS_OF, hierarchy);
		tableDisjointClass = table(TABLE_NAME_DISJOINT_CLASS, new String[] { "classid1 int", "classid2 int" });
		tableInversePropertyOf = table(TABLE_NAME_INVERSE_PROPERTY_OF, new String[] { "propertyid1 int", "propertyid2 int" });
		tableDomain = table(TABLE_NAME_DOMAIN, new String[] { "propertyid int", "classid int" });
		tableRange = table(TABLE_NAME_RANGE, new String[] { "propertyid int", "classid int" });
		// Triples of subject, predicate and object ids; the literal table keeps the literal's id
		// as objectid.
		String[] triple = { "subjectid int", "predicateid int", "objectid int", "inferred int" };
		tableRelationshipIndividual = table(TABLE_NAME_RELATIONSHIP_INDIVIDUAL, triple);
		tableRelationshipLiteral = table(TABLE_NAME_RELATIONSHIP_LITERAL, triple);
		tableTypeOf = table(TABLE_NAME_TYPE_OF, new String[] { "individualid int", "classid int", "inferred int" });
		String[] pair = { "individualid1 int", "individualid2 int", "inferred int" };
		tableSameIndividual = table(TABLE_NAME_SAME_INDIVIDUAL, pair);
		tableDifferentIndividual = table(TABLE_NAME_DIFFERENT_INDIVIDUAL, pair);
		tableUtility = table(TABLE_NAME_UTILITY, new String[] { "subjectid int", "predicateid int", "objectid int", ONTOLOGY });
		String[] temp = { "subjectid int", "predicateid int", "objectid int" };
		tableTempR = table(TABLE_NAME_TEMP_R, temp);
		tableTemp0 = table(TABLE_NAME_TEMP_0, temp);
		tableTemp1 = table(TABLE_NAME_TEMP_1, temp);
		// Key and value pairs read by getRuntimeValue and written by updateRuntimeValue, such as
		// the summary flag.
		tableRuntime = table(TABLE_NAME_RUNTIME, new String[] { "rkey " + VARCHAR_LENGTH_RUNTIME_KEY, "rvalue int" });
		// seed gives this table exactly one row.
		tableDummy = table(TABLE_NAME_DUMMY, new String[] { "dummyid int", "dummystring 1 null" });
		// Filled by buildSummaryGraph: classset is the comma-ended list of class ids shared by a
		// node's individuals, icount is how many individuals the node has.
		tableSummaryNode = table(TABLE_NAME_SUMMARY_NODE, new String[] { ID, "classset " + VARCHAR_LENGTH_CLASS_SET,
				HASH, "generic int", "icount int" });
		// Edges between summary nodes, with ecount the number of individual relationships that
		// each edge stands for.
		tableRelationshipS = table(TABLE_NAME_RELATIONSHIP_S, new String[] { "nodeid1 int", "predicateid int",
				"nodeid2 int", "ecount int" });
		tableTypeOfS = table(TABLE_NAME_TYPE_OF_S, new String[] { "nodeid int", "classid int" });
		tableDifferentIndividualS = table(TABLE_NAME_DIFFERENT_INDIVIDUAL_S, new String[] { "nodeid1 int", "nodeid2 int" });

		// Every URI-bearing row tagged by its source: 0 ontology, 1 primitive class, 2 property, 3
		// individual, 4 datatype, 5 resource. UNION ALL keeps the rows of one id from several
		// tables.
		String[] uri = { "id", "uri", "hashcode" };
		viewURI = view(VIEW_NAME_URI, new SelectStatementBasic[] {
				select(tableOntology, uri, new Object[] { "idtype", new Integer(0) }),
				select(tablePrimitiveClass, uri, new Object[] { "idtype", new Integer(1) }),
				select(tableProperty, uri, new Object[] { "idtype", new Integer(2) }),
				select(tableIndividual, uri, new Object[] { "idtype", new Integer(3) }),
				select(tableDatatype, uri, new Object[] { "idtype", new Integer(4) }),
				select(tableResource, uri, new Object[] { "idtype", new Integer(5) }) }, true);
		String[] idUri = { "id", "uri" };
		// Classes, properties and individuals share one id sequence; commonID looks a URI up here,
		// so one URI used as class, property or individual always gets the same id.
		viewCommonURI = view(VIEW_NAME_COMMON_URI_ID, new SelectStatementBasic[] {
				select(tablePrimitiveClass, idUri, null), select(tableProperty, idUri, null),
				select(tableIndividual, idUri, null) }, false);
		// Only primitive class ids.
		viewClasses = view(VIEW_NAME_CLASSES, new SelectStatementBasic[] {
				select(tablePrimitiveClass, new String[] { "id" }, null) }, false);
		String[] onProperty = { "id", "propertyid" };
		// Id and property id of every restriction across all six restriction tables;
		// deleteOntology reads its propertyid to tell whether a property is still used.
		viewRestriction = view(VIEW_NAME_RESTRICTION, new SelectStatementBasic[] {
				select(tableAllValuesFrom, onProperty, null), select(tableSomeValuesFrom, onProperty, null),
				select(tableHasValue, onProperty, null), select(tableCardinality, onProperty, null),
				select(tableMinCardinality, onProperty, null), select(tableMaxCardinality, onProperty, null) }, false);
		String[] relationship = { "subjectid", "predicateid", "objectid", "inferred" };
		// Both relationship tables as one, kept with UNION ALL; exportModel reads told triples
		// from it.
		viewRelationship = view(VIEW_NAME_RELATIONSHIP, new SelectStatementBasic[] {
				select(tableRelationshipIndividual, relationship, null),
				select(tableRelationshipLiteral, relationship, null) }, true);
		// Maps any id to a display string: the URI for URI-bearing rows and the lexical form for
		// literals, both under the column name string.
		SelectStatementBasic uriString = new SelectStatementBasic();
		uriString.addFrom(viewURI);
		uriString.addResult(viewURI.getColumn("id"));
		uriString.addResult(viewURI.getColumn("uri"), "string");
		SelectStatementBasic literalString = new SelectStatementBasic();
		literalString.addFrom(tableLiteral);
		literalString.addResult(tableLiteral.getColumn("id"));
		literalString.addResult(tableLiteral.getColumn("lexical"), "string");
		// Registered under a TABLE_NAME constant although it is a view; this name is its key in
		// tableNameMap.
		viewResultString = view(TABLE_NAME_RESULT_STRING, new SelectStatementBasic[] { uriString, literalString }, false);
	}

	////////////////////////////////////////////////////////////////////////////
	// Stores
	////////////////////////////////////////////////////////////////////////////

	/**
	 * @return the shared instance of the named store
	 * @throws SORException if there is no such store or the database fails
	 */
	public static synchronized DAO getInstance(String store) throws SORException {
		// The instance is shared by all callers of this store name, and the static lock keeps two
		// callers from building two instances.
		DAO dao = (DAO) instances.get(store);
		if (dao != null) {
			// a closed query engine closed the shared connection: it is opened again
			dao.getConnection();
			return dao;
		}
		// install first creates the store table and the store default when neither exists, so
		// naming default works on an empty database.
		install();
		// Names are matched exactly as stored in the store table; an unknown name throws instead
		// of creating the store.
		Integer id = (Integer) getKBNameMap().get(store);
		if (id == null)
			throw new SORException("There is no ontology store named " + store);
		dao = new DAO(id.intValue());
		// The connection must be open before fillCache reads the tables.
		dao.getConnection();
		// Preloading properties, classes and individuals is optional, set by the configuration.
		if (Config.isFillCache())
			dao.fillCache();
		// The instance is registered only after every step has succeeded, so a failure leaves no
		// half-built entry behind.
		instances.put(store, dao);
		return dao;
	}

	/**
	 * @return the names of the stores mapped to their numbers
	 */
	public static synchronized Map getKBNameMap() throws SORException {
		// A TreeMap, so the names come back sorted alphabetically.
		Map map = new TreeMap();
		Connection con = null;
		try {
			con = Config.getConnection();
			// Before install there is no store table, which yields an empty map rather than an
			// error.
			if (!tableExists(con, TABLE_NAME_KB))
				return map;
			Statement stmt = con.createStatement();
			ResultSet rs = stmt.executeQuery("select id, name from " + TABLE_NAME_KB);
			while (rs.next())
				map.put(rs.getString(2), new Integer(rs.getInt(1)));
			stmt.close();
			return map;
		} catch (SQLException e) {
			throw new SORException("Cannot list the ontology stores.", e);
		} finally {
			close(con);
		}
	}

	/**
	 * Creates the store's tables and views.
	 * @return false if a store of that name exists or the database fails
	 */
	public static synchronized boolean newOntologyStore(String name) {
		Connection con = null;
		try {
			install();
			Map stores = getKBNameMap();
			if (stores.containsKey(name))
				return false;
			// The new number is one above the highest existing number and at least 1; stores 1 and
			// 4 give 5, so gaps are never reused.
			int id = 1;
			for (Iterator iter = stores.values().iterator(); iter.hasNext();)
				id = Math.max(id, ((Integer) iter.next()).intValue() + 1);
			con = Config.getConnection();
			// Any failure from here on is logged and reported as false by the catch below.
			createStore(con, name, id);
			return true;
		} catch (Exception e) {
			log.error("Cannot create the ontology store " + name, e);
			return false;
		} finally {
			close(con);
		}
	}

	/**
	 * Creates the tables and views of store number id, registers the name in the store table, then
	 * seeds the new store through the caller's connection, which the caller closes.
	 */
	private static void createStore(Connection con, String name, int id) throws SQLException {
		DAO schema = new DAO(id);
		Statement stmt = con.createStatement();
		// Views come after their tables in tableNameMap, so each create statement finds everything
		// it reads.
		for (Iterator iter = schema.tableNameMap.values().iterator(); iter.hasNext();)
			stmt.executeUpdate(((CreatableTable) iter.next()).getCreateSQL());
		// The name is registered only after all tables exist, so a failed create leaves no listed
		// store.
		PreparedStatement insert = con.prepareStatement("insert into " + TABLE_NAME_KB + " (id, name) values (?, ?)");
		insert.setInt(1, id);
		insert.setString(2, name);
		insert.executeUpdate();
		insert.close();
		stmt.close();
		// The schema instance borrows the caller's connection for the statements that seed runs;
		// it is never closed through this instance.
		schema.con = con;
		schema.prepareStatement();
		// seed needs the tables created above and the connection set just before.
		schema.seed();
	}

	/**
	 * Fills a new store with the vocabulary that queries look up: the resources of the OWL and
	 * RDFS terms for classes, ontologies, datatypes and properties, the classes of each property
	 * type, and the one row of the dummy table.
	 */
	private void seed() throws SQLException {
		// The order is fixed: ids[4] must be rdf:Property and ids[5] to ids[10] the six
		// property-type terms matched to type bits 0 to 5 below.
		String[] terms = { Vocabulary.OWL_NS + "Class", Vocabulary.OWL_NS + "Ontology",
				Vocabulary.RDFS_NS + "Datatype", Vocabulary.OWL_NS + "Restriction", Vocabulary.RDF_NS + "Property",
				Vocabulary.OWL_NS + "TransitiveProperty", Vocabulary.OWL_NS + "SymmetricProperty",
				Vocabulary.OWL_NS + "FunctionalProperty", Vocabulary.OWL_NS + "InverseFunctionalProperty",
				Vocabulary.OWL_NS + "DatatypeProperty", Vocabulary.OWL_NS + "ObjectProperty" };
		int[] ids = new int[terms.length];
		// createResource returns the existing row when a term is already stored, so each term gets
		// one id.
		for (int i = 0; i < terms.length; i++)
			ids[i] = createResource(terms[i]).getID();
		PreparedStatement insert = con.prepareStatement("insert into " + tablePropertyType.getName()
				+ " (type, pclass) values (?, ?)");
		// Every type value from 0 to Property.ALL gets a row for rdf:Property plus one per set bit
		// b, pointing to ids[5 + b]. Type 5, bits 0 and 2, gives rows for Property,
		// TransitiveProperty and FunctionalProperty.
		for (int type = 0; type <= Property.ALL; type++) {
			insertRow(insert, new Object[] { new Integer(type), new Integer(ids[4]) });
			for (int bit = 0; bit < 6; bit++)
				if ((type & (1 << bit)) != 0)
					insertRow(insert, new Object[] { new Integer(type), new Integer(ids[5 + bit]) });
		}
		insert.close();
		// Writes the single row of the dummy table.
		update("insert into " + tableDummy.getName() + " (dummyid, dummystring) values (?, ?)",
				new Object[] { new Integer(0), "" });
	}

	/**
	 * Drops the store's tables and views.
	 * @return false if there is no store of that name or the database fails
	 */
	public static synchronized boolean deleteOntologyStore(String name) {
		Connection con = null;
		try {
			// Unknown names report false without touching the database.
			Integer id = (Integer) getKBNameMap().get(name);
			if (id == null)
				return false;
			// The shared instance is dropped and its connection closed before the tables go, so
			// later getInstance calls build a fresh one.
			DAO dao = (DAO) instances.remove(name);
			if (dao != null)
				dao.closeConnection();
			con = Config.getConnection();
			// Failures on the way, including a partly dropped store, are logged by the catch below
			// and reported as false.
			dropStore(con, id.intValue());
			return true;
		} catch (Exception e) {
			log.error("Cannot delete the ontology store " + name, e);
			return false;
		} finally {
			close(con);
		}
	}

	/**
	 * Drops every table and view of store number id and removes its row from the store table.
	 */
	private static void dropStore(Connection con, int id) throws SQLException {
		DAO schema = new DAO(id);
		List tables = new ArrayList(schema.tableNameMap.values());
		Statement stmt = con.createStatement();
		// Reverse creation order drops each view before the tables it reads.
		for (int i = tables.size() - 1; i >= 0; i--) {
			CreatableTable t = (CreatableTable) tables.get(i);
			// The existence check lets a partly created or partly dropped store be dropped too.
			if (tableExists(con, t.getName()))
				stmt.executeUpdate(t.getDropSQL());
		}
		// id is an int, so it is written into the SQL directly.
		stmt.executeUpdate("delete from " + TABLE_NAME_KB + " where id = " + id);
		stmt.close();
	}

	/**
	 * Creates the list of stores and the store <code>default</code>, unless they exist.
	 */
	public static synchronized boolean install() {
		Connection con = null;
		try {
			con = Config.getConnection();
			// An existing store table means install has run; nothing else is checked, not even
			// whether the store default still exists.
			if (tableExists(con, TABLE_NAME_KB))
				return true;
			Statement stmt = con.createStatement();
			// The store table lists stores by number and name; the first store, default, takes
			// number 1.
			stmt.executeUpdate("create table " + TABLE_NAME_KB + " (id int not null, name varchar(100) not null, primary key (id))");
			stmt.close();
			createStore(con, "default", 1);
			return true;
		} catch (Exception e) {
			log.error("Cannot install the ontology store tables.", e);
			return false;
		} finally {
			close(con);
		}
	}

	/**
	 * Drops every store and the list of stores.
	 */
	public static synchronized boolean uninstall() {
		Connection con = null;
		try {
			// Connections are closed first so that no shared instance keeps using the tables being
			// dropped.
			closeAllDAO();
			Map stores = getKBNameMap();
			con = Config.getConnection();
			// Every listed store is dropped before the store table itself.
			for (Iterator iter = stores.values().iterator(); iter.hasNext();)
				dropStore(con, ((Integer) iter.next()).intValue());
			// The check makes uninstall succeed on a database where install never ran.
			if (tableExists(con, TABLE_NAME_KB)) {
				Statement stmt = con.createStatement();
				stmt.executeUpdate("drop table " + TABLE_NAME_KB);
				stmt.close();
			}
			return true;
		} catch (Exception e) {
			log.error("Cannot uninstall the ontology store tables.", e);
			return false;
		} finally {
			close(con);
		}
	}

	/**
	 * Same as uninstall.
	 */
	public static boolean uninstallMinerva() {
		return uninstall();
	}

	/**
	 * Closes the connections of all stores.
	 */
	public static synchronized void closeAllDAO() throws SORException {
		// Only connections are closed here; removing the instances below makes the next
		// getInstance build and connect a new one.
		for (Iterator iter = instances.values().iterator(); iter.hasNext();)
			((DAO) iter.next()).closeConnection();
		instances.clear();
	}

	private static boolean tableExists(Connection con, String name) throws SQLException {
		DatabaseMetaData meta = con.getMetaData();
		// Some databases store unquoted names in upper case, so the name is looked up as given
		// and, failing that, upper-cased.
		String[] names = { name, name.toUpperCase() };
		for (int i = 0; i < names.length; i++) {
			ResultSet rs = meta.getTables(null, null, names[i], null);
			boolean exists = rs.next();
			rs.close();
			if (exists)
				return true;
		}
		return false;
	}

	/**
	 * Null is ignored and a failure to close is logged, not thrown, so this can run in finally
	 * blocks without hiding an earlier exception.
	 */
	private static void close(Connection con) {
		try {
			if (con != null)
				con.close();
		} catch (SQLException e) {
			log.warn("Cannot close connection.", e);
		}
	}

	/**
	 * Loads every property by URI and by id, and every primitive class and individual by URI.
	 */
	private void fillCache() throws SORException {
		try {
			ResultSet rs = executeQuery("select id, uri, type from " + tableProperty.getName());
			while (rs.next()) {
				// Property type is a smallint bit set, read back as a short.
				Property p = new Property(rs.getInt(1), rs.getString(2), rs.getShort(3));
				cacheURIToProperty.put(p.getURI(), p);
				cacheIDToProperty.put(new Integer(p.getID()), p);
			}
			rs.close();
			rs = executeQuery("select id, uri from " + tablePrimitiveClass.getName());
			while (rs.next())
				cacheURIToPrimitiveClass.put(rs.getString(2), new AtomicConcept(rs.getInt(1), rs.getString(2)));
			rs.close();
			rs = executeQuery("select id, uri from " + tableIndividual.getName());
			while (rs.next())
				cacheURIToIndividual.put(rs.getString(2), new Individual(rs.getInt(1), rs.getString(2)));
			rs.close();
			// A cache is marked complete only if it stayed below capacity; with room for 5000
			// entries, 4999 rows give a complete cache and 5000 rows do not, because a full cache
			// may lack some rows.
			cacheURIToProperty.setComplete(cacheURIToProperty.size() < cacheURIToProperty.getMaxCapacity());
			cacheURIToPrimitiveClass.setComplete(cacheURIToPrimitiveClass.size() < cacheURIToPrimitiveClass.getMaxCapacity());
			cacheURIToIndividual.setComplete(cacheURIToIndividual.size() < cacheURIToIndividual.getMaxCapacity());
		} catch (SQLException e) {
			throw new SORException("Cannot fill the caches.", e);
		}
	}

	////////////////////////////////////////////////////////////////////////////
	// Statements and transactions
	////////////////////////////////////////////////////////////////////////////

	private static void insertRow(PreparedStatement stmt, Object[] values) throws SQLException {
		// A null value is bound as an INTEGER null, and other values by their Java type.
		for (int i = 0; i < values.length; i++) {
			if (values[i] == null)
				stmt.setNull(i + 1, Types.INTEGER);
			else
				stmt.setObject(i + 1, values[i]);
		}
		// The statement is not closed here, because seed reuses one prepared insert for many rows
		// and closes it itself.
		stmt.executeUpdate();
	}

	/** runs SQL with the values as its parameters */
	private synchronized int update(String sql, Object[] values) throws SQLException {
		// Each call prepares and closes its own statement; null values become INTEGER nulls as in
		// insertRow.
		PreparedStatement stmt = con.prepareStatement(sql);
		try {
			for (int i = 0; i < values.length; i++) {
				if (values[i] == null)
					stmt.setNull(i + 1, Types.INTEGER);
				else
					stmt.setObject(i + 1, values[i]);
			}
			int n = stmt.executeUpdate();
			// Feeds the row count that getUpdateCount reports.
			updateCount += n;
			return n;
		} finally {
			stmt.close();
		}
	}

	/**
	 * Binds values with setObject and no special case for null.
	 */
	private synchronized ResultSet query(String sql, Object[] values) throws SQLException {
		PreparedStatement stmt = con.prepareStatement(sql);
		for (int i = 0; i < values.length; i++)
			stmt.setObject(i + 1, values[i]);
		// Closing the statement here would close its result set too, so it is wrapped with the
		// results and the caller must close them.
		return new ResultSetWithStatement(stmt.executeQuery(), stmt);
	}

	public synchronized void setAutoCommit(boolean autoCommit) throws SQLException {
		con.setAutoCommit(autoCommit);
	}

	public synchronized void commit() throws SQLException {
		con.commit();
	}

	/**
	 * Rows written since the last commit are undone, but caches and id counters may already hold
	 * them.
	 */
	public synchronized void rollBack() throws SQLException {
		con.rollback();
		// Caches are emptied and the counters zeroed below, so the next id of each type is read
		// again from the tables.
		markCachesIncomplete();
		for (int i = 0; i < lastID.length; i++)
			lastID[i] = 0;
	}

	/**
	 * Runs SQL without parameters on a fresh statement that is always closed, and counts the
	 * changed rows.
	 */
	public synchronized int executeUpdate(String sql) throws SQLException {
		Statement stmt = con.createStatement();
		try {
			int n = stmt.executeUpdate(sql);
			updateCount += n;
			return n;
		} finally {
			stmt.close();
		}
	}

	/**
	 * Runs the SQL text that the statement object produces.
	 */
	public synchronized int executeUpdate(AbstractStatementUpdate statement) throws SQLException {
		return executeUpdate(statement.getSQL());
	}

	/** the number of rows changed since the statistics were last run on all tables */
	public synchronized int getUpdateCount() {
		return updateCount;
	}

	/** updates the database's statistics of the table of that logical name */
	public synchronized void runStats(String tableName) throws SQLException {
		// Looks the logical name up in the store's tables and views; a name that is a view, or no
		// known name, does nothing.
		CreatableTable t = getTableByName(tableName);
		if (t instanceof Table)
			runStats((Table) t);
	}

	public synchronized void runStats(Table table) throws SQLException {
		// Statistics are only updated on Derby; on any other database this does nothing.
		if (!Config.isDerbyDatabase())
			return;
		// Derby's procedure takes schema, table and index; NULL as the index updates every index
		// of the table.
		java.sql.CallableStatement call = con.prepareCall("CALL SYSCS_UTIL.SYSCS_UPDATE_STATISTICS(?, ?, NULL)");
		try {
			// The schema is taken to be the user name in upper case, and the table name is
			// upper-cased, matching how Derby stores unquoted names.
			call.setString(1, con.getMetaData().getUserName().toUpperCase());
			call.setString(2, table.getName().toUpperCase());
			call.execute();
		} finally {
			call.close();
		}
	}

	/** updates the statistics of every table; a failure is logged */
	public synchronized void runStatsOnAllTables() {
		// A failure stops the loop at that table and is only logged.
		try {
			for (Iterator iter = tableNameMap.values().iterator(); iter.hasNext();) {
				Object t = iter.next();
				if (t instanceof Table)
					runStats((Table) t);
			}
			// Reached only if every table succeeded; after a failure updateCount keeps growing.
			updateCount = 0;
		} catch (SQLException e) {
			log.warn("Cannot update the table statistics.", e);
		}
	}

	////////////////////////////////////////////////////////////////////////////
	// Ids
	////////////////////////////////////////////////////////////////////////////

	private Table[] tablesOfIDType(int type) {
		// Tables scanned for the last id used of each id type; ids of classes, properties and
		// individuals come from one sequence, so all three tables are scanned.
		switch (type) {
		case ONTOLOGY_ID: return new Table[] { tableOntology };
		case ALL_VALUES_FROM_ID: return new Table[] { tableAllValuesFrom };
		case SOME_VALUES_FROM_ID: return new Table[] { tableSomeValuesFrom };
		case MAX_CARDINALITY_ID: return new Table[] { tableMaxCardinality };
		case MIN_CARDINALITY_ID: return new Table[] { tableMinCardinality };
		case INTERSECTION_CLASS_ID: return new Table[] { tableIntersection };
		case UNION_CLASS_ID: return new Table[] { tableUnion };
		case COMPLEMENT_CLASS_ID: return new Table[] { tableComplement };
		case CARDINALITY_ID: return new Table[] { tableCardinality };
		case ONE_OF_ID: return new Table[] { tableOneOf };
		case HAS_VALUE_ID: return new Table[] { tableHasValue };
		case DATATYPE_ID: return new Table[] { tableDatatype };
		case DATA_RANGE_ID: return new Table[] { tableDataRange };
		case RESOURCE_ID: return new Table[] { tableResource };
		// COMMON_URI_ID spans the three tables that viewCommonURI unions.
		case COMMON_URI_ID: return new Table[] { tableProperty, tablePrimitiveClass, tableIndividual };
		case LITERAL_ID: return new Table[] { tableLiteral };
		// Every type not listed, the summary node ids among them, maps to the summary node table.
		default: return new Table[] { tableSummaryNode };
		}
	}

	/** a new id of the type from ID_RANGE; literals count down from -1 */
	private synchronized int newID(int type) throws SQLException {
		// Per type, ID_RANGE[type][0] is the first id and ID_RANGE[type][2] the direction, +1 or
		// -1; lastID keeps the magnitude and the sign is applied on return.
		int direction = ID_RANGE[type][2];
		// The tables are read only when the counter is 0: at start, after rollBack or
		// clearAllTables, and for summary nodes at each rebuild. Later calls count in memory.
		if (lastID[type] == 0) {
			// Starting one below the first id makes an empty table yield the first id itself, e.g.
			// a range from 1000 gives 999 here and 1000 as the first new id.
			int last = ID_RANGE[type][0] - 1;
			Table[] tables = tablesOfIDType(type);
			for (int i = 0; i < tables.length; i++) {
				// Ascending types read max(id), descending ones min(id); multiplying by direction
				// turns a min of -7 into 7, so the next literal id is -8 if the range starts at 1.
				ResultSet rs = executeQuery("select " + (direction > 0 ? "max" : "min") + "(id) from " + tables[i].getName());
				if (rs.next() && rs.getObject(1) != null)
					last = Math.max(last, direction * rs.getInt(1));
				rs.close();
			}
			lastID[type] = last;
		}
		// newID is synchronized, so two threads of this instance never draw the same id.
		lastID[type]++;
		return direction * lastID[type];
	}

	/** the id a URI already has as a class, property or individual, or a new one */
	private int commonID(String uri) throws SQLException {
		// Reuses the id a URI already has in any of the three tables, so the same URI added as a
		// class and later as an individual keeps one id.
		ResultSet rs = query("select id from " + viewCommonURI.getName() + " where uri = ?", new Object[] { uri });
		try {
			if (rs.next())
				return rs.getInt(1);
		} finally {
			rs.close();
		}
		// Only a URI unknown in all three tables draws a new common id.
		return newID(COMMON_URI_ID);
	}

	/**
	 * 0 stands for no current ontology, which deleteOntology reads as belonging to none.
	 */
	private Integer currentOntologyID() {
		return new Integer(currentOntology == null ? 0 : currentOntology.getID());
	}

	/**
	 * Applies to every write after this call, until another ontology or null is set.
	 */
	public synchronized void setCurrentOntology(Ontology ontology) {
		this.currentOntology = ontology;
	}

	////////////////////////////////////////////////////////////////////////////
	// Terms
	////////////////////////////////////////////////////////////////////////////

	public synchronized Ontology createOntology(String uri) throws SQLException {
		// An ontology URI that is already stored returns the stored ontology, so repeated calls
		// make one row.
		Ontology o = checkOntology(uri);
		if (o != null)
			return o;
		o = new Ontology(newID(ONTOLOGY_ID), uri);
		// The hashcode column holds Java's String.hashCode of the URI, as in the other term
		// tables.
		update("insert into " + tableOntology.getName() + " (id, uri, hashcode) values (?, ?, ?)",
				new Object[] { new Integer(o.getID()), uri, new Integer(uri.hashCode()) });
		cacheURIToEntity.put(uri, o);
		return o;
	}

	public synchronized AtomicConcept createPrimitiveClass(String uri) throws SQLException {
		AtomicConcept c = checkPrimitiveClass(uri);
		if (c != null)
			return c;
		// A primitive class takes its id from the common sequence through commonID.
		c = new AtomicConcept(commonID(uri), uri);
		update("insert into " + tablePrimitiveClass.getName() + " (id, uri, hashcode, ontologyid) values (?, ?, ?, ?)",
				new Object[] { new Integer(c.getID()), uri, new Integer(uri.hashCode()), currentOntologyID() });
		// Cached both by URI and, through cache, by id.
		cacheURIToPrimitiveClass.put(uri, c);
		return cache(c);
	}

	/**
	 * Creates the property, or adds the type bits to an existing one.
	 */
	public synchronized Property createProperty(String uri, short type) throws SQLException {
		Property p = checkProperty(uri);
		if (p != null) {
			// Types are bit sets: an existing type 1 given type 4 becomes 1 | 4 = 5 and is written
			// back; giving type 1 again leaves 1 and writes nothing.
			if ((p.getType() | type) != p.getType()) {
				p.addType(type);
				update("update " + tableProperty.getName() + " set type = ? where id = ?",
						new Object[] { new Short(p.getType()), new Integer(p.getID()) });
			}
			return p;
		}
		// A new property gets its id through commonID, so it matches a class or individual with
		// the same URI.
		p = new Property(commonID(uri), uri, type);
		update("insert into " + tableProperty.getName() + " (id, uri, hashcode, type, ontologyid) values (?, ?, ?, ?, ?)",
				new Object[] { new Integer(p.getID()), uri, new Integer(uri.hashCode()), new Short(type), currentOntologyID() });
		cacheURIToProperty.put(uri, p);
		cacheIDToProperty.put(new Integer(p.getID()), p);
		return p;
	}

	public synchronized Individual createIndividual(String uri) throws SQLException {
		Individual i = checkIndividual(uri);
		if (i != null)
			return i;
		// nodeid starts at 0 and is set by buildSummaryGraph.
		i = new Individual(commonID(uri), uri);
		update("insert into " + tableIndividual.getName() + " (id, uri, hashcode, ontologyid, nodeid) values (?, ?, ?, ?, ?)",
				new Object[] { new Integer(i.getID()), uri, new Integer(uri.hashCode()), currentOntologyID(), new Integer(0) });
		cacheURIToIndividual.put(uri, i);
		return i;
	}

	public synchronized Datatype createDatatype(String uri) throws SQLException {
		Datatype d = checkDatatype(uri);
		if (d != null)
			return d;
		// Datatypes draw from their own sequence, not the common one.
		d = new Datatype(newID(DATATYPE_ID), uri);
		update("insert into " + tableDatatype.getName() + " (id, uri, hashcode) values (?, ?, ?)",
				new Object[] { new Integer(d.getID()), uri, new Integer(uri.hashCode()) });
		cacheURIToEntity.put(uri, d);
		return d;
	}

	public synchronized Resource createResource(String uri) throws SQLException {
		Resource r = checkResource(uri);
		if (r != null)
			return r;
		// Resources draw from their own sequence; seed creates the vocabulary terms this way.
		r = new Resource(newID(RESOURCE_ID), uri);
		update("insert into " + tableResource.getName() + " (id, uri, hashcode, ontologyid) values (?, ?, ?, ?)",
				new Object[] { new Integer(r.getID()), uri, new Integer(uri.hashCode()), currentOntologyID() });
		cacheURIToEntity.put(uri, r);
		return r;
	}

	/**
	 * Creates the literal; a typed literal of a number, boolean or dateTime datatype also gets
	 * its value in the table of that kind, which queries compare.
	 */
	public synchronized Literal createLiteral(String lexical, String lang, Datatype datatype) throws SQLException {
		// The lexical form is cut to the column length before lookup, so forms that agree in their
		// first VARCHAR_LENGTH_LEXICAL characters share one literal.
		if (lexical.length() > VARCHAR_LENGTH_LEXICAL)
			lexical = lexical.substring(0, VARCHAR_LENGTH_LEXICAL);
		// A typed literal keeps no language tag, and a missing tag is stored as an empty string,
		// so lookup and insert see one form.
		if (lang == null || datatype != null)
			lang = "";
		Literal l = checkLiteral(lexical, lang, datatype);
		if (l != null)
			return l;
		// Literal ids come from the LITERAL_ID sequence, which counts downward.
		l = new Literal(newID(LITERAL_ID), lexical, lang, datatype);
		Integer id = new Integer(l.getID());
		// Prepared here directly so the datatype id can be bound as an INTEGER null when there is
		// no datatype.
		PreparedStatement stmt = con.prepareStatement("insert into " + tableLiteral.getName()
				+ " (id, lexical, lang, datatypeid, hashcode, ontologyid) values (?, ?, ?, ?, ?, ?)");
		stmt.setInt(1, l.getID());
		stmt.setString(2, lexical);
		stmt.setString(3, lang);
		if (datatype == null)
			stmt.setNull(4, Types.INTEGER);
		else
			stmt.setInt(4, datatype.getID());
		stmt.setInt(5, lexical.hashCode());
		stmt.setInt(6, currentOntologyID().intValue());
		updateCount += stmt.executeUpdate();
		stmt.close();
		// Cached by lexical form, language and datatype URI.
		cacheLexicalToLiteral.put(new LiteralKey(lexical, lang, datatype == null ? null : datatype.getURI()), l);
		// Only XSD datatypes get a typed value: boolean as 1 or 0, dateTime as a long, string
		// none, and every other XSD type as a double, e.g. "42" of xsd:int becomes 42.0 in the
		// number table.
		if (datatype != null && datatype.getURI().startsWith(Vocabulary.XSD_NS)) {
			String type = datatype.getURI();
			try {
				if (type.equals(Vocabulary.XSD_NS + "boolean"))
					update("insert into " + tableLiteralBoolean.getName() + " (id, value) values (?, ?)",
							new Object[] { id, new Integer(SQLUtils.parseXSDBoolean(lexical) ? 1 : 0) });
				else if (type.equals(Vocabulary.XSD_NS + "dateTime"))
					update("insert into " + tableLiteralDateTime.getName() + " (id, value) values (?, ?)",
							new Object[] { id, new Long(SQLUtils.parseXSDDateTime(lexical)) });
				else if (!type.equals(Vocabulary.XSD_NS + "string"))
					update("insert into " + tableLiteralNumber.getName() + " (id, value) values (?, ?)",
							new Object[] { id, new Double(SQLUtils.parseXSDNumber(lexical, type)) });
			} catch (IllegalArgumentException e) {
				log.warn("The literal " + lexical + " is no valid value of " + type);
			}
		}
		return l;
	}

	////////////////////////////////////////////////////////////////////////////
	// Class expressions
	////////////////////////////////////////////////////////////////////////////

	private int insertRestriction(int idType, Table table, Property p, int target) throws SQLException {
		// Draws one id of the restriction's type and stores the restriction as a single row.
		int id = newID(idType);
		// The third column is targetid for value restrictions and cardinality for the number
		// restrictions, e.g. a min cardinality of 2 is stored as the row (id, property, 2,
		// ontology).
		update("insert into " + table.getName() + " (id, propertyid, " + (isCardinality(table) ? "cardinality" : "targetid")
				+ ", ontologyid) values (?, ?, ?, ?)",
				new Object[] { new Integer(id), new Integer(p.getID()), new Integer(target), currentOntologyID() });
		return id;
	}

	/**
	 * Compares by identity with this store's three cardinality tables.
	 */
	private boolean isCardinality(Table table) {
		return table == tableCardinality || table == tableMinCardinality || table == tableMaxCardinality;
	}

	public synchronized RestrictionConcept createAllValuesFromClass(Property p, Concept c) throws SQLException {
		// Each create method first looks for an equal stored class expression and returns it, so
		// equal expressions share one id.
		RestrictionConcept r = checkAllValuesFromClass(p, c);
		if (r != null)
			return r;
		r = new RestrictionConcept(insertRestriction(ALL_VALUES_FROM_ID, tableAllValuesFrom, p, c.getID()),
				RestrictionConcept.ALL_VALUES_FROM, p, c);
		return cache(r);
	}

	public synchronized RestrictionConcept createSomeValuesFromClass(Property p, Concept c) throws SQLException {
		RestrictionConcept r = checkSomeValuesFromClass(p, c);
		if (r != null)
			return r;
		r = new RestrictionConcept(insertRestriction(SOME_VALUES_FROM_ID, tableSomeValuesFrom, p, c.getID()),
				RestrictionConcept.SOME_VALUES_FROM, p, c);
		return cache(r);
	}

	public synchronized RestrictionConcept createHasValueClass(Property p, Individual i) throws SQLException {
		RestrictionConcept r = checkHasValueClass(p, i);
		if (r != null)
			return r;
		// Has-value restrictions on an individual and on a literal share one table; both keep the
		// target's id in targetid.
		r = new RestrictionConcept(insertRestriction(HAS_VALUE_ID, tableHasValue, p, i.getID()),
				RestrictionConcept.HAS_VALUE, p, i);
		return cache(r);
	}

	public synchronized RestrictionConcept createHasValueClass(Property p, Literal l) throws SQLException {
		RestrictionConcept r = checkHasValueClass(p, l);
		if (r != null)
			return r;
		// A literal target stores the literal's id.
		r = new RestrictionConcept(insertRestriction(HAS_VALUE_ID, tableHasValue, p, l.getID()),
				RestrictionConcept.HAS_VALUE, p, l);
		return cache(r);
	}

	public synchronized CardinalityConcept createCardinalityClass(Property p, int n) throws SQLException {
		CardinalityConcept c = checkCardinalityClass(p, n);
		// The shared helper inserts and caches only when no equal cardinality class exists.
		return c != null ? c : cardinality(CARDINALITY_ID, tableCardinality, CardinalityConcept.CARDINALITY, p, n);
	}

	public synchronized CardinalityConcept createMinCardinalityClass(Property p, int n) throws SQLException {
		CardinalityConcept c = checkMinCardinalityClass(p, n);
		return c != null ? c : cardinality(MIN_CARDINALITY_ID, tableMinCardinality, CardinalityConcept.MIN_CARDINALITY, p, n);
	}

	public synchronized CardinalityConcept createMaxCardinalityClass(Property p, int n) throws SQLException {
		CardinalityConcept c = checkMaxCardinalityClass(p, n);
		return c != null ? c : cardinality(MAX_CARDINALITY_ID, tableMaxCardinality, CardinalityConcept.MAX_CARDINALITY, p, n);
	}

	private CardinalityConcept cardinality(int idType, Table table, int type, Property p, int n) throws SQLException {
		// Here n goes into the cardinality column instead of a target id.
		return cache(new CardinalityConcept(insertRestriction(idType, table, p, n), type, p, n));
	}

	/** keeps the new class expression in the cache by its id */
	private <C extends Concept> C cache(C c) {
		// Only class expressions and primitive classes are cached by id here.
		cacheIDToConcept.put(new Integer(c.getID()), c);
		return c;
	}

	private int insertSet(int idType, Table table, Collection members) throws SQLException {
		// One id for the whole set, one row per member with that id; an empty collection uses up
		// an id and writes no row.
		int id = newID(idType);
		// Each member must be an Entity; a member that appears twice in the collection gets two
		// rows.
		for (Iterator iter = members.iterator(); iter.hasNext();)
			update("insert into " + table.getName() + " (id, memberid, ontologyid) values (?, ?, ?)",
					new Object[] { new Integer(id), new Integer(((Entity) iter.next()).getID()), currentOntologyID() });
		return id;
	}

	public synchronized BooleanConcept createIntersectionClass(Collection classes) throws SQLException {
		BooleanConcept b = checkIntersectionClass(classes);
		if (b != null)
			return b;
		b = new BooleanConcept(insertSet(INTERSECTION_CLASS_ID, tableIntersection, classes), BooleanConcept.INTERSECTION);
		// The member objects are attached to the returned concept as well as stored.
		b.addMemberConcepts(classes);
		return cache(b);
	}

	public synchronized BooleanConcept createUnionClass(Collection classes) throws SQLException {
		BooleanConcept b = checkUnionClass(classes);
		if (b != null)
			return b;
		b = new BooleanConcept(insertSet(UNION_CLASS_ID, tableUnion, classes), BooleanConcept.UNION);
		b.addMemberConcepts(classes);
		return cache(b);
	}

	public synchronized EnumeratedConcept createEnumeratedClass(Collection individuals) throws SQLException {
		EnumeratedConcept e = checkEnumeratedClass(individuals);
		if (e != null)
			return e;
		e = new EnumeratedConcept(insertSet(ONE_OF_ID, tableOneOf, individuals));
		e.addIndividuals(individuals);
		return cache(e);
	}

	public synchronized DataRange createDataRange(Collection literals) throws SQLException {
		DataRange d = checkDataRange(literals);
		if (d != null)
			return d;
		// A data range holds literals and is stored like the set classes, in its own table.
		d = new DataRange(insertSet(DATA_RANGE_ID, tableDataRange, literals));
		d.addLiterals(literals);
		// Unlike the other class expressions, data ranges are not cached by id.
		return d;
	}

	public synchronized BooleanConcept createComplementClass(Concept c) throws SQLException {
		BooleanConcept b = checkComplementClass(c);
		if (b != null)
			return b;
		// A complement is a single row that points to its target class.
		b = new BooleanConcept(newID(COMPLEMENT_CLASS_ID), BooleanConcept.COMPLEMENT);
		update("insert into " + tableComplement.getName() + " (id, targetid, ontologyid) values (?, ?, ?)",
				new Object[] { new Integer(b.getID()), new Integer(c.getID()), currentOntologyID() });
		b.addMemberConcept(c);
		return cache(b);
	}

	////////////////////////////////////////////////////////////////////////////
	// Axioms and assertions
	////////////////////////////////////////////////////////////////////////////

	/**
	 * Adds the row unless an equal one exists (when the configuration removes duplicates); an
	 * asserted row replaces an inferred one.
	 * @param key the number of leading values that identify the row
	 */
	private void addRow(Table table, String[] columns, Object[] values, int key) throws SQLException {
		// Builds the where clause over the first key columns, e.g. key 2 for subclass rows gives "
		// where subid = ? and superid = ?".
		StringBuffer where = new StringBuffer();
		Object[] keyValues = new Object[key];
		for (int i = 0; i < key; i++) {
			where.append(i == 0 ? " where " : " and ").append(columns[i]).append(" = ?");
			keyValues[i] = values[i];
		}
		// The lookup runs when the configuration asks for duplicate checks, or when the table has
		// a column beyond the key. In that case a told row must be able to replace an inferred
		// one, so the existing row is always looked up; otherwise equal rows are inserted again.
		if (Config.isJudgeExistence() || key < columns.length) {
			// Reads the last column of the matching row, which is the inferred flag in the tables
			// that have one.
			ResultSet rs = query("select " + columns[columns.length - 1] + " from " + table.getName() + where, keyValues);
			boolean exists = rs.next();
			int inferred = exists ? rs.getInt(1) : 0;
			rs.close();
			if (exists) {
				// Only a told value replacing an inferred one updates: with the row (5, 7, 1), a
				// told (5, 7, 0) sets inferred to 0 where subid = 5 and superid = 7.
				if (key < columns.length && inferred != 0 && ((Integer) values[key]).intValue() == 0) {
					// Parameters follow the SQL: the new value for "set ... = ?" first, then the
					// key values of the where clause.
					Object[] args = new Object[key + 1];
					args[0] = values[key];
					System.arraycopy(keyValues, 0, args, 1, key);
					update("update " + table.getName() + " set " + columns[key] + " = ?" + where, args);
				}
				// Any other existing row is kept as it is, so an inferred row added over a told
				// one changes nothing.
				return;
			}
		}
		// Insert with every column and one placeholder per column.
		StringBuffer sql = new StringBuffer("insert into ").append(table.getName()).append(" (");
		StringBuffer marks = new StringBuffer();
		for (int i = 0; i < columns.length; i++) {
			sql.append(i == 0 ? "" : ", ").append(columns[i]);
			marks.append(i == 0 ? "?" : ", ?");
		}
		update(sql.append(") values (").append(marks).append(")").toString(), values);
	}

	/**
	 * true maps to 1 and false to 0.
	 */
	private static Integer inferred(boolean inferred) {
		return new Integer(inferred ? 1 : 0);
	}

	public synchronized void addSubClassOf(Concept sub, Concept sup, int inferred) throws SQLException {
		// The inferred flag is taken as given here, not only as 0 or 1.
		addRow(tableSubClassOf, new String[] { "subid", "superid", "inferred" },
				new Object[] { new Integer(sub.getID()), new Integer(sup.getID()), new Integer(inferred) }, 2);
	}

	public synchronized void addSubPropertyOf(Property sub, Property sup, int inferred) throws SQLException {
		addRow(tableSubPropertyOf, new String[] { "subid", "superid", "inferred" },
				new Object[] { new Integer(sub.getID()), new Integer(sup.getID()), new Integer(inferred) }, 2);
	}

	public synchronized void addDisjointClass(Concept c1, Concept c2) throws SQLException {
		addRow(tableDisjointClass, new String[] { "classid1", "classid2" },
				new Object[] { new Integer(c1.getID()), new Integer(c2.getID()) }, 2);
	}

	public synchronized void addPropertyDomain(Property p, Concept c) throws SQLException {
		addRow(tableDomain, new String[] { "propertyid", "classid" },
				new Object[] { new Integer(p.getID()), new Integer(c.getID()) }, 2);
	}

	/** the range is a class, a datatype or a data range */
	public synchronized void addPropertyRange(Property p, Entity range) throws SQLException {
		addRow(tableRange, new String[] { "propertyid", "classid" },
				new Object[] { new Integer(p.getID()), new Integer(range.getID()) }, 2);
	}

	/** an inverse pair is symmetric: it is kept both ways, so each rule finds it in its direction */
	public synchronized void addInverseProperty(Property p1, Property p2) throws SQLException {
		String[] columns = { "propertyid1", "propertyid2" };
		// Key 2 is both columns, so duplicates are checked only when the configuration asks.
		addRow(tableInversePropertyOf, columns, new Object[] { new Integer(p1.getID()), new Integer(p2.getID()) }, 2);
		addRow(tableInversePropertyOf, columns, new Object[] { new Integer(p2.getID()), new Integer(p1.getID()) }, 2);
	}

	public synchronized void addInstanceOf(Individual i, Concept c, boolean inferred) throws SQLException {
		// Keyed on individual and class, so a told type overrides an inferred one of the same
		// pair.
		addRow(tableTypeOf, new String[] { "individualid", "classid", "inferred" },
				new Object[] { new Integer(i.getID()), new Integer(c.getID()), inferred(inferred) }, 2);
	}

	public synchronized void addRelationship(Individual s, Property p, Individual o, boolean inferred) throws SQLException {
		// Keyed on subject, predicate and object; the fourth column is the inferred flag.
		addRow(tableRelationshipIndividual, new String[] { "subjectid", "predicateid", "objectid", "inferred" },
				new Object[] { new Integer(s.getID()), new Integer(p.getID()), new Integer(o.getID()), inferred(inferred) }, 3);
	}

	public synchronized void addRelationship(Individual s, Property p, Literal o, boolean inferred) throws SQLException {
		addRow(tableRelationshipLiteral, new String[] { "subjectid", "predicateid", "objectid", "inferred" },
				new Object[] { new Integer(s.getID()), new Integer(p.getID()), new Integer(o.getID()), inferred(inferred) }, 3);
	}

	public synchronized void addSameIndividual(Individual i1, Individual i2, boolean inferred) throws SQLException {
		addRow(tableSameIndividual, new String[] { "individualid1", "individualid2", "inferred" },
				new Object[] { new Integer(i1.getID()), new Integer(i2.getID()), inferred(inferred) }, 2);
	}

	public synchronized void addDifferentIndividual(Individual i1, Individual i2, boolean inferred) throws SQLException {
		addRow(tableDifferentIndividual, new String[] { "individualid1", "individualid2", "inferred" },
				new Object[] { new Integer(i1.getID()), new Integer(i2.getID()), inferred(inferred) }, 2);
	}

	public synchronized void addUtilityPropAssertion(Entity subject, Property p, Entity object) throws SQLException {
		// The key is the triple and the fourth column is the ontology, so the existing-row check
		// always runs.
		addRow(tableUtility, new String[] { "subjectid", "predicateid", "objectid", "ontologyid" },
				new Object[] { new Integer(subject.getID()), new Integer(p.getID()), new Integer(object.getID()),
						currentOntologyID() }, 3);
	}

	public synchronized void deleteInstanceOf(Individual i, Concept c) throws SQLException {
		// Removes the exact pair whatever its inferred flag.
		update("delete from " + tableTypeOf.getName() + " where individualid = ? and classid = ?",
				new Object[] { new Integer(i.getID()), new Integer(c.getID()) });
	}

	public synchronized void deleteRelationship(Individual s, Property p, Individual o) throws SQLException {
		update("delete from " + tableRelationshipIndividual.getName() + " where subjectid = ? and predicateid = ? and objectid = ?",
				new Object[] { new Integer(s.getID()), new Integer(p.getID()), new Integer(o.getID()) });
	}

	public synchronized void deleteRelationship(Individual s, Property p, Literal o) throws SQLException {
		update("delete from " + tableRelationshipLiteral.getName() + " where subjectid = ? and predicateid = ? and objectid = ?",
				new Object[] { new Integer(s.getID()), new Integer(p.getID()), new Integer(o.getID()) });
	}

	/**
	 * Deletes the individual with all assertions about it.
	 */
	public synchronized void deleteIndividualByID(int id) throws SQLException {
		Integer i = new Integer(id);
		// Parameter arrays for where clauses with one and with two placeholders.
		Object[] one = { i }, two = { i, i };
		update("delete from " + tableRelationshipIndividual.getName() + " where subjectid = ? or objectid = ?", two);
		// A literal relationship can only have the individual as subject, since its object is a
		// literal.
		update("delete from " + tableRelationshipLiteral.getName() + " where subjectid = ?", one);
		update("delete from " + tableTypeOf.getName() + " where individualid = ?", one);
		update("delete from " + tableSameIndividual.getName() + " where individualid1 = ? or individualid2 = ?", two);
		update("delete from " + tableDifferentIndividual.getName() + " where individualid1 = ? or individualid2 = ?", two);
		update("delete from " + tableUtility.getName() + " where subjectid = ? or objectid = ?", two);
		// The individual row goes last, after every row that refers to it.
		update("delete from " + tableIndividual.getName() + " where id = ?", one);
		// Individuals are cached by URI, and the summary graph counts individuals, so both are
		// invalidated.
		markCachesIncomplete();
		setNotSummary();
	}

	/**
	 * Deletes the inferred assertions about individuals, so that the ABox inference starts anew.
	 */
	public synchronized void deleteInferredStatements() throws SQLException {
		// The five individual-level tables with an inferred flag; inferred subclass and
		// subproperty rows are kept.
		Table[] tables = { tableTypeOf, tableRelationshipIndividual, tableRelationshipLiteral, tableSameIndividual,
				tableDifferentIndividual };
		for (int t = 0; t < tables.length; t++)
			update("delete from " + tables[t].getName() + " where inferred = ?", new Object[] { new Integer(1) });
		// Every runtime value except the summary flag is removed, and the flag is then set to 0.
		update("delete from " + tableRuntime.getName() + " where rkey <> ?", new Object[] { RUNTIME_KEY_SUMMARY });
		setNotSummary();
	}

	/** the tables of the named classes and the class expressions */
	private Table[] conceptTables() {
		// The twelve tables that carry both an id and an ontologyid for a class or class
		// expression.
		return new Table[] { tablePrimitiveClass, tableIntersection, tableUnion, tableOneOf, tableDataRange,
				tableComplement, tableSomeValuesFrom, tableAllValuesFrom, tableHasValue, tableCardinality,
				tableMinCardinality, tableMaxCardinality };
	}

	/** a subquery of the ids of an ontology's classes, with the ontology's id as each of its parameters */
	private String conceptsOfOntology() {
		// Builds "(select id from A where ontologyid = ? union select id from B where ontologyid =
		// ? ...)" with twelve placeholders, so each use needs the ontology id bound twelve times.
		Table[] concepts = conceptTables();
		StringBuffer classes = new StringBuffer("(");
		for (int t = 0; t < concepts.length; t++)
			classes.append(t == 0 ? "" : " union ").append("select id from ").append(concepts[t].getName())
					.append(" where ontologyid = ?");
		return classes.append(")").toString();
	}

	/**
	 * Deletes the ontology with the terms it defined and the assertions about them.
	 */
	public synchronized void deleteOntology(String uri) throws SORException {
		try {
			// An unknown URI is ignored.
			Ontology o = checkOntology(uri);
			if (o == null)
				return;
			Object[] id = { new Integer(o.getID()) };
			// Ids are collected and the result set closed before deleteIndividualByID runs its own
			// statements.
			ResultSet rs = query("select id from " + tableIndividual.getName() + " where ontologyid = ?", id);
			List individuals = new ArrayList();
			while (rs.next())
				individuals.add(new Integer(rs.getInt(1)));
			rs.close();
			for (int i = 0; i < individuals.size(); i++)
				deleteIndividualByID(((Integer) individuals.get(i)).intValue());
			Table[] concepts = conceptTables();
			String classes = conceptsOfOntology();
			// Twenty-four copies of the ontology id cover the two uses of the twelve-placeholder
			// subquery.
			Object[] ids = new Object[2 * concepts.length];
			Arrays.fill(ids, id[0]);
			update("delete from " + tableSubClassOf.getName() + " where subid in " + classes + " or superid in " + classes, ids);
			update("delete from " + tableDisjointClass.getName() + " where classid1 in " + classes + " or classid2 in "
					+ classes, ids);
			// Only one subquery is used here, so the first twelve copies are enough.
			update("delete from " + tableTypeOf.getName() + " where classid in " + classes,
					Arrays.copyOf(ids, concepts.length));
			// One placeholder per use of this subquery.
			String properties = "(select id from " + tableProperty.getName() + " where ontologyid = ?)";
			update("delete from " + tableSubPropertyOf.getName() + " where subid in " + properties + " or superid in "
					+ properties, new Object[] { id[0], id[0] });
			update("delete from " + tableInversePropertyOf.getName() + " where propertyid1 in " + properties
					+ " or propertyid2 in " + properties, new Object[] { id[0], id[0] });
			update("delete from " + tableRelationshipIndividual.getName() + " where predicateid in " + properties, id);
			update("delete from " + tableRelationshipLiteral.getName() + " where predicateid in " + properties, id);
			update("delete from " + tableDomain.getName() + " where propertyid in " + properties, id);
			update("delete from " + tableRange.getName() + " where propertyid in " + properties, id);
			// Runs one turn more than there are concept tables; that last turn deletes the
			// ontology's utility rows.
			for (int t = 0; t <= concepts.length; t++)
				update("delete from " + (t < concepts.length ? concepts[t] : tableUtility).getName()
						+ " where ontologyid = ?", id);
			// Terms that the ontology defined are gone; shared terms are pruned below.
			update("delete from " + tableOntology.getName() + " where id = ?", id);
			// a property, resource or literal is one row for all ontologies of the store, kept under the one that
			// created it (0 for none): it goes once that ontology is gone and no row uses it
			Object[][] uses = { { tableRelationshipIndividual, "predicateid" },
					{ tableRelationshipLiteral, "predicateid", "objectid" },
					{ tableUtility, "subjectid", "predicateid", "objectid" }, { tableSubPropertyOf, "subid", "superid" },
					{ tableInversePropertyOf, "propertyid1", "propertyid2" }, { tableDomain, "propertyid" },
					{ tableRange, "propertyid" }, { viewRestriction, "propertyid" }, { tableHasValue, "targetid" },
					{ tableDataRange, "memberid" } };
			// Builds " where ontologyid <> ? and ontologyid not in (existing ontologies) and id
			// not in (union of every referring column in uses)". The parameter is bound to 0, so a
			// property created with no current ontology is always kept.
			StringBuffer unused = new StringBuffer(" where ontologyid <> ? and ontologyid not in (select id from "
					+ tableOntology.getName() + ") and id not in (");
			// i + c is 1 only for the first column of the first entry, so every select but the
			// first is joined with union.
			for (int i = 0; i < uses.length; i++)
				for (int c = 1; c < uses[i].length; c++)
					unused.append(i + c == 1 ? "" : " union ").append("select ").append(uses[i][c]).append(" from ")
							.append(((CreatableTable) uses[i][0]).getName());
			unused.append(")");
			// The typed value tables come first: they find unused literals through the literal
			// table, which is pruned last.
			Table[] shared = { tableLiteralNumber, tableLiteralBoolean, tableLiteralDateTime, tableProperty, tableResource,
					tableLiteral };
			// The first three tables have no ontologyid and match literal ids; the others take the
			// where clause directly.
			for (int t = 0; t < shared.length; t++)
				update("delete from " + shared[t].getName() + (t < 3 ? " where id in (select id from "
						+ tableLiteral.getName() + unused + ")" : unused.toString()), new Object[] { new Integer(0) });
			// Cached terms may have been deleted above.
			markCachesIncomplete();
		} catch (SQLException e) {
			throw new SORException("Cannot delete the ontology " + uri, e);
		}
	}

	/** empties every table of the store but the vocabulary it was created with */
	public synchronized void clearAllTables() throws SQLException {
		// Only tables are emptied; views are skipped.
		for (Iterator iter = tableNameMap.values().iterator(); iter.hasNext();) {
			Object t = iter.next();
			if (t instanceof Table)
				executeUpdate("delete from " + ((Table) t).getName());
		}
		markCachesIncomplete();
		// Zeroed counters make newID read the now empty tables, so ids restart at the start of
		// each range.
		for (int i = 0; i < lastID.length; i++)
			lastID[i] = 0;
		// The vocabulary terms and the dummy row are written again.
		seed();
	}

	////////////////////////////////////////////////////////////////////////////
	// Lists
	////////////////////////////////////////////////////////////////////////////

	private List ids(String sql) throws SQLException {
		// Reads the first column of each row as an int.
		List ids = new ArrayList();
		ResultSet rs = executeQuery(sql);
		while (rs.next())
			ids.add(new Integer(rs.getInt(1)));
		rs.close();
		return ids;
	}

	public synchronized List listPrimitiveClasses() throws SQLException {
		// Builds new objects from the table and does not consult the caches.
		List list = new ArrayList();
		ResultSet rs = executeQuery("select id, uri from " + tablePrimitiveClass.getName());
		while (rs.next())
			list.add(new AtomicConcept(rs.getInt(1), rs.getString(2)));
		rs.close();
		return list;
	}

	/** the named classes and class expressions */
	public synchronized List listClasses() throws SQLException {
		// Primitive classes first, then each kind of class expression in turn; data ranges are not
		// listed.
		List list = listPrimitiveClasses();
		Table[] tables = { tableIntersection, tableUnion, tableComplement, tableOneOf, tableAllValuesFrom,
				tableSomeValuesFrom, tableHasValue, tableCardinality, tableMinCardinality, tableMaxCardinality };
		for (int t = 0; t < tables.length; t++) {
			// distinct is needed because a set class has one row per member.
			List ids = ids("select distinct id from " + tables[t].getName());
			for (int i = 0; i < ids.size(); i++)
				list.add(selectConcept(((Integer) ids.get(i)).intValue()));
		}
		return list;
	}

	public synchronized List listProperties() throws SQLException {
		List list = new ArrayList();
		// Each property comes with its type bits.
		ResultSet rs = executeQuery("select id, uri, type from " + tableProperty.getName());
		while (rs.next())
			list.add(new Property(rs.getInt(1), rs.getString(2), rs.getShort(3)));
		rs.close();
		return list;
	}

	public synchronized List listMinCardinalityClasses() throws SQLException {
		List list = new ArrayList();
		// Each id is rebuilt through selectMinCardinalityClass.
		List ids = ids("select id from " + tableMinCardinality.getName());
		for (int i = 0; i < ids.size(); i++)
			list.add(selectMinCardinalityClass(((Integer) ids.get(i)).intValue()));
		return list;
	}

	public synchronized List listMaxCardinalityClasses() throws SQLException {
		List list = new ArrayList();
		List ids = ids("select id from " + tableMaxCardinality.getName());
		for (int i = 0; i < ids.size(); i++)
			list.add(selectMaxCardinalityClass(((Integer) ids.get(i)).intValue()));
		return list;
	}

	public synchronized List listOntologyURI() throws SQLException {
		List list = new ArrayList();
		ResultSet rs = executeQuery("select uri from " + tableOntology.getName());
		while (rs.next())
			list.add(rs.getString(1));
		rs.close();
		return list;
	}

	////////////////////////////////////////////////////////////////////////////
	// Runtime values and the summary graph
	////////////////////////////////////////////////////////////////////////////

	/** the value stored under the key, 0 if there is none */
	public synchronized int getRuntimeValue(String key) {
		// A missing key and a database failure both give 0, so isSummary then reads false.
		try {
			ResultSet rs = query("select rvalue from " + tableRuntime.getName() + " where rkey = ?", new Object[] { key });
			int value = rs.next() ? rs.getInt(1) : 0;
			rs.close();
			return value;
		} catch (SQLException e) {
			log.error("Cannot read the runtime value " + key, e);
			return 0;
		}
	}

	public synchronized void updateRuntimeValue(String key, int value) throws SQLException {
		// Update first; 0 rows changed means the key is absent and a row is inserted, so the first
		// call for a key inserts and later calls update.
		if (update("update " + tableRuntime.getName() + " set rvalue = ? where rkey = ?",
				new Object[] { new Integer(value), key }) == 0)
			update("insert into " + tableRuntime.getName() + " (rkey, rvalue) values (?, ?)",
					new Object[] { key, new Integer(value) });
	}

	/** whether the summary graph is up to date */
	public synchronized boolean isSummary() {
		// Only the value 1 counts as current.
		return getRuntimeValue(RUNTIME_KEY_SUMMARY) == 1;
	}

	public synchronized void setNotSummary() throws SQLException {
		// Any change to individuals that could alter nodes or counts should call this.
		updateRuntimeValue(RUNTIME_KEY_SUMMARY, 0);
	}

	/**
	 * Builds the summary graph: one node per set of classes that individuals have, each
	 * individual pointing to its node, the node's classes, the relationships between nodes with
	 * their counts, and the nodes of different individuals. Skipped while the graph is up to date, unless told to ignore that.
	 */
	public synchronized void buildSummaryGraph(boolean ignoreHistory) throws SQLException {
		// With ignoreHistory true the graph is rebuilt even when it is current.
		if (isSummary() && !ignoreHistory)
			return;
		// Every summary table is emptied before rebuilding.
		executeUpdate("delete from " + tableRelationshipS.getName());
		executeUpdate("delete from " + tableTypeOfS.getName());
		executeUpdate("delete from " + tableDifferentIndividualS.getName());
		executeUpdate("delete from " + tableSummaryNode.getName());
		// The class set cache is refilled with the new nodes below.
		cacheClassSet.clear();
		// Sorted by individual id, so node ids are handed out in the order of the first individual
		// of each set.
		Map classSets = new TreeMap();
		// The outer join keeps individuals with no type, and ordering by classid makes equal sets
		// give equal strings, e.g. classes 4 and 2 give "2,4,".
		ResultSet rs = executeQuery("select i.id, t.classid from " + tableIndividual.getName() + " i left outer join "
				+ tableTypeOf.getName() + " t on i.id = t.individualid order by i.id, t.classid");
		while (rs.next()) {
			Integer individual = new Integer(rs.getInt(1));
			StringBuffer set = (StringBuffer) classSets.get(individual);
			if (set == null)
				classSets.put(individual, set = new StringBuffer());
			// A null classid means no type, so that individual's set stays empty.
			if (rs.getObject(2) != null)
				set.append(rs.getInt(2)).append(",");
		}
		rs.close();
		Map nodes = new HashMap();
		Map counts = new HashMap();
		// Resetting the counter makes newID read the just emptied node table, so nodes are
		// numbered from the start of their range.
		lastID[NODE_ID] = 0;
		for (Iterator iter = classSets.entrySet().iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			String set = entry.getValue().toString();
			Integer node = (Integer) nodes.get(set);
			// The first individual with a given set creates its node and that node's class rows.
			if (node == null) {
				nodes.put(set, node = new Integer(newID(NODE_ID)));
				cacheClassSet.put(set, node);
				// Splitting an empty set yields one empty piece, which the length check skips, so
				// a node without classes has no type rows.
				String[] classes = set.split(",");
				for (int i = 0; i < classes.length; i++)
					if (classes[i].length() > 0)
						update("insert into " + tableTypeOfS.getName() + " (nodeid, classid) values (?, ?)",
								new Object[] { node, new Integer(classes[i]) });
			}
			// Counts the individuals of each node for icount.
			counts.put(node, new Integer(counts.containsKey(node) ? ((Integer) counts.get(node)).intValue() + 1 : 1));
			// Each individual is pointed to its node, which the edge queries below join on.
			update("update " + tableIndividual.getName() + " set nodeid = ? where id = ?", new Object[] { node, entry.getKey() });
		}
		// One row per node, with generic set to 1 and its individual count.
		for (Iterator iter = nodes.entrySet().iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			String set = (String) entry.getKey();
			update("insert into " + tableSummaryNode.getName() + " (id, classset, hashcode, generic, icount) values (?, ?, ?, ?, ?)",
					new Object[] { entry.getValue(), set, new Integer(set.hashCode()), new Integer(1), counts.get(entry.getValue()) });
		}
		// Three relationships from individuals of node 1 to individuals of node 2 by predicate 7
		// give one row (1, 7, 2, 3); literal relationships are not summarised.
		executeUpdate("insert into " + tableRelationshipS.getName() + " (nodeid1, predicateid, nodeid2, ecount)"
				+ " select s.nodeid, r.predicateid, o.nodeid, count(*) from " + tableRelationshipIndividual.getName()
				+ " r, " + tableIndividual.getName() + " s, " + tableIndividual.getName() + " o"
				+ " where r.subjectid = s.id and r.objectid = o.id group by s.nodeid, r.predicateid, o.nodeid");
		// Each pair of nodes whose individuals are declared different is written once.
		executeUpdate("insert into " + tableDifferentIndividualS.getName() + " (nodeid1, nodeid2)"
				+ " select distinct a.nodeid, b.nodeid from " + tableDifferentIndividual.getName() + " d, "
				+ tableIndividual.getName() + " a, " + tableIndividual.getName() + " b"
				+ " where d.individualid1 = a.id and d.individualid2 = b.id");
		// Set only after every step above has succeeded.
		updateRuntimeValue(RUNTIME_KEY_SUMMARY, 1);
	}

	////////////////////////////////////////////////////////////////////////////
	// Export
	////////////////////////////////////////////////////////////////////////////

	/**
	 * Writes each ontology of the store as an RDF/XML document into the zip: its named classes
	 * and object and datatype properties with their hierarchies, domains and ranges, and its
	 * individuals with their asserted types and relationships.
	 */
	public synchronized void exportOntology(ZipOutputStream out) throws SORException, IOException {
		try {
			// Ontologies are collected and the result set closed before the per-ontology queries
			// run.
			ResultSet rs = executeQuery("select id, uri from " + tableOntology.getName());
			Map ontologies = new LinkedHashMap();
			while (rs.next())
				ontologies.put(new Integer(rs.getInt(1)), rs.getString(2));
			rs.close();
			int n = 0;
			for (Iterator iter = ontologies.entrySet().iterator(); iter.hasNext();) {
				Map.Entry entry = (Map.Entry) iter.next();
				Model model = exportModel(((Integer) entry.getKey()).intValue(), (String) entry.getValue());
				// Entries are named by position, ontology0.owl, ontology1.owl and so on, not by
				// URI.
				out.putNextEntry(new ZipEntry("ontology" + (n++) + ".owl"));
				model.write(out, "RDF/XML");
				out.closeEntry();
			}
			// finish completes the archive but leaves the stream open for the caller.
			out.finish();
		} catch (SQLException e) {
			throw new SORException("Cannot export the ontologies.", e);
		}
	}

	private Model exportModel(int ontologyID, String uri) throws SQLException {
		// A fresh model per ontology, so each entry holds only that ontology's statements.
		Model m = ModelFactory.createDefaultModel();
		m.setNsPrefix("owl", Vocabulary.OWL_NS);
		m.setNsPrefix("rdfs", Vocabulary.RDFS_NS);
		// The ontology's own header statement.
		m.createResource(uri).addProperty(RDF.type, OWL.Ontology);
		Object[] id = { new Integer(ontologyID) };
		// Only classes that this ontology created.
		ResultSet rs = query("select uri from " + tablePrimitiveClass.getName() + " where ontologyid = ?", id);
		while (rs.next())
			m.createResource(rs.getString(1)).addProperty(RDF.type, OWL.Class);
		rs.close();
		rs = query("select uri, type from " + tableProperty.getName() + " where ontologyid = ?", id);
		while (rs.next()) {
			int type = rs.getShort(2);
			// A property with neither the datatype nor the object bit is not written.
			if ((type & (Property.DATATYPE_PROPERTY | Property.OBJECT_PROPERTY)) == 0)
				continue;
			com.hp.hpl.jena.rdf.model.Resource p = m.createResource(rs.getString(1));
			// When both bits are set, the property is written as a datatype property.
			p.addProperty(RDF.type, (type & Property.DATATYPE_PROPERTY) != 0 ? OWL.DatatypeProperty : OWL.ObjectProperty);
			if ((type & Property.TRANSITIVE) != 0)
				p.addProperty(RDF.type, OWL.TransitiveProperty);
			if ((type & Property.SYMMETRIC) != 0)
				p.addProperty(RDF.type, OWL.SymmetricProperty);
			if ((type & Property.FUNCTIONAL) != 0)
				p.addProperty(RDF.type, OWL.FunctionalProperty);
			if ((type & Property.INVERSE_FUNCTIONAL) != 0)
				p.addProperty(RDF.type, OWL.InverseFunctionalProperty);
		}
		rs.close();
		// the told axioms and assertions about the ontology's terms, by the ids of their terms; where
		// the property is null, the middle column names it
		String classes = conceptsOfOntology();
		String properties = "(select id from " + tableProperty.getName() + " where ontologyid = ?)";
		String individuals = "(select id from " + tableIndividual.getName() + " where ontologyid = ?)";
		// Each entry is a query and its predicate; null means that the query's middle column holds
		// the predicate id.
		Object[][] axioms = {
				{ "select subid, superid from " + tableSubClassOf.getName()
						+ " where inferred = 0 and subid <> superid and subid in " + classes, RDFS.subClassOf },
				{ "select subid, superid from " + tableSubPropertyOf.getName() + " where inferred = 0 and subid in "
						+ properties, RDFS.subPropertyOf },
				{ "select propertyid, classid from " + tableDomain.getName() + " where propertyid in " + properties,
						RDFS.domain },
				{ "select propertyid, classid from " + tableRange.getName() + " where propertyid in " + properties,
						RDFS.range },
				// the pair is kept both ways, and written once
				{ "select propertyid1, propertyid2 from " + tableInversePropertyOf.getName()
						+ " where propertyid1 <= propertyid2 and propertyid1 in " + properties, OWL.inverseOf },
				{ "select classid1, classid2 from " + tableDisjointClass.getName() + " where classid1 in " + classes,
						OWL.disjointWith },
				{ "select individualid, classid from " + tableTypeOf.getName() + " where inferred = 0 and individualid in "
						+ individuals, RDF.type },
				{ "select individualid1, individualid2 from " + tableSameIndividual.getName()
						+ " where inferred = 0 and individualid1 in " + individuals, OWL.sameAs },
				{ "select individualid1, individualid2 from " + tableDifferentIndividual.getName()
						+ " where inferred = 0 and individualid1 in " + individuals, OWL.differentFrom },
				{ "select subjectid, predicateid, objectid from " + viewRelationship.getName()
						+ " where inferred = 0 and subjectid in " + individuals, null },
				{ "select subjectid, predicateid, objectid from " + tableUtility.getName() + " where ontologyid = ?", null } };
		Map nodes = new HashMap();
		for (int a = 0; a < axioms.length; a++) {
			String sql = (String) axioms[a][0];
			// Counts the placeholders: splitting with limit -1 keeps a trailing empty piece, so
			// twelve placeholders give thirteen pieces and twelve bound ids.
			Object[] ids = new Object[sql.split("\\?", -1).length - 1];
			Arrays.fill(ids, id[0]);
			rs = query(sql, ids);
			while (rs.next()) {
				// With a fixed predicate, column 1 is the subject and column 2 the object;
				// otherwise column 2 is turned into a predicate through its URI and column 3 is
				// the object.
				com.hp.hpl.jena.rdf.model.Property p = axioms[a][1] != null ? (com.hp.hpl.jena.rdf.model.Property) axioms[a][1]
						: m.createProperty(((com.hp.hpl.jena.rdf.model.Resource) node(m, nodes, rs.getInt(2))).getURI());
				((com.hp.hpl.jena.rdf.model.Resource) node(m, nodes, rs.getInt(1))).addProperty(p,
						node(m, nodes, rs.getInt(axioms[a][1] != null ? 2 : 3)));
			}
			rs.close();
		}
		return m;
	}

	/**
	 * The RDF node of a stored term: its URI, its literal, or a blank node that holds the class
	 * expression of that id.
	 */
	private RDFNode node(Model m, Map nodes, int id) throws SQLException {
		Integer key = new Integer(id);
		// The map gives each id one node per model, so a blank node used twice is the same node.
		RDFNode node = (RDFNode) nodes.get(key);
		if (node != null)
			return node;
		// The id's type decides whether it becomes a literal, a URI resource or a blank class
		// expression.
		int type = classifyID(id);
		ResultSet rs;
		// A literal with a datatype becomes a typed literal; otherwise a plain literal with its
		// language, null read as empty.
		if (type == LITERAL_ID) {
			rs = query("select l.lexical, l.lang, d.uri from " + tableLiteral.getName() + " l left outer join "
					+ tableDatatype.getName() + " d on l.datatypeid = d.id where l.id = ?", new Object[] { key });
			rs.next();
			node = rs.getString(3) != null ? m.createTypedLiteral(rs.getString(1), rs.getString(3))
					: m.createLiteral(rs.getString(1), rs.getString(2) == null ? "" : rs.getString(2));
		} else if (type == ONTOLOGY_ID || type == DATATYPE_ID || type == RESOURCE_ID || type == COMMON_URI_ID) {
			rs = query("select uri from " + viewURI.getName() + " where id = ?", new Object[] { key });
			rs.next();
			node = m.createResource(rs.getString(1));
		} else {
			// Class expressions become blank nodes, built from the first table of their id type.
			Table table = tablesOfIDType(type)[0];
			com.hp.hpl.jena.rdf.model.Resource r = m.createResource();
			node = r;
			// Set classes become RDF lists of their members; one-of classes and data ranges both
			// use owl:oneOf, and only data ranges are typed owl:DataRange.
			if (table == tableIntersection || table == tableUnion || table == tableOneOf || table == tableDataRange) {
				rs = query("select memberid from " + table.getName() + " where id = ?", new Object[] { key });
				List members = new ArrayList();
				while (rs.next())
					members.add(node(m, nodes, rs.getInt(1)));
				r.addProperty(RDF.type, table == tableDataRange ? OWL.DataRange : OWL.Class);
				// Members are built first, recursively, and then attached as one list.
				r.addProperty(table == tableIntersection ? OWL.intersectionOf : table == tableUnion ? OWL.unionOf : OWL.oneOf,
						m.createList(members.iterator()));
			} else if (table == tableComplement) {
				// The complement's target is built recursively.
				rs = query("select targetid from " + table.getName() + " where id = ?", new Object[] { key });
				rs.next();
				r.addProperty(RDF.type, OWL.Class).addProperty(OWL.complementOf, node(m, nodes, rs.getInt(1)));
			} else {
				// Restrictions read property and target, or property and number for the
				// cardinality tables.
				rs = query("select propertyid, " + (isCardinality(table) ? "cardinality" : "targetid") + " from "
						+ table.getName() + " where id = ?", new Object[] { key });
				rs.next();
				r.addProperty(RDF.type, OWL.Restriction).addProperty(OWL.onProperty, node(m, nodes, rs.getInt(1)));
				// A cardinality is written as an xsd:nonNegativeInteger literal, any other target
				// as the node of its id.
				r.addProperty(table == tableAllValuesFrom ? OWL.allValuesFrom : table == tableSomeValuesFrom
						? OWL.someValuesFrom : table == tableHasValue ? OWL.hasValue : table == tableCardinality
						? OWL.cardinality : table == tableMinCardinality ? OWL.minCardinality : OWL.maxCardinality,
						isCardinality(table) ? m.createTypedLiteral(String.valueOf(rs.getInt(2)), Vocabulary.XSD_NS
								+ "nonNegativeInteger") : node(m, nodes, rs.getInt(2)));
			}
		}
		// In the set branch this closes the member query only after all members have been built.
		rs.close();
		// Stored only once complete, so later references reuse the finished node.
		nodes.put(key, node);
		return node;
	}
}
