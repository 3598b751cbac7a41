package com.ibm.iodt.sor.db;

import com.ibm.iodt.sor.db.sql.AbstractStatementQuery;
import com.ibm.iodt.sor.db.sql.CreatableTable;
import com.ibm.iodt.sor.element.AtomicConcept;
import com.ibm.iodt.sor.element.Concept;
import com.ibm.iodt.sor.element.Datatype;
import com.ibm.iodt.sor.element.Entity;
import com.ibm.iodt.sor.element.Individual;
import com.ibm.iodt.sor.element.Literal;
import com.ibm.iodt.sor.element.Ontology;
import com.ibm.iodt.sor.element.Property;
import com.ibm.iodt.sor.element.Resource;
import com.ibm.iodt.sor.utils.SORException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * Read access to an ontology store. Lookups by URI return null when absent, and the constants name
 * the tables, views and columns used to build SQL.
 */
public interface QueryDAO {

	/**
	 * Physical table names. Tables are looked up by these strings through getTableByName, so
	 * changing a value means the database table must carry the new name.
	 */
	String TABLE_NAME_KB = "kb", TABLE_NAME_ONTOLOGY = "ontology",
			TABLE_NAME_PRIMITIVE_CLASS = "primitiveclass",
			TABLE_NAME_PROPERTY = "property",
			TABLE_NAME_PROPERTY_TYPE = "propertytype",
			TABLE_NAME_DATATYPE = "datatype",
			TABLE_NAME_INDIVIDUAL = "individual",
			TABLE_NAME_LITERAL = "literal",
			TABLE_NAME_LITERAL_NUMBER = "lit_number",
			TABLE_NAME_LITERAL_BOOLEAN = "lit_boolean",
			TABLE_NAME_LITERAL_DATE_TIME = "lit_datetime",
			TABLE_NAME_INTERSECTION = "intersection",
			TABLE_NAME_UNION = "union", TABLE_NAME_ONE_OF = "oneof",
			TABLE_NAME_DATA_RANGE = "datarange",
			TABLE_NAME_COMPLEMENT = "complement",
			TABLE_NAME_SOME_VALUES_FROM = "somevaluesfrom",
			TABLE_NAME_ALL_VALUES_FROM = "allvaluesfrom",
			TABLE_NAME_HAS_VALUE = "hasvalue",
			TABLE_NAME_CARDINALITY = "cardinality",
			TABLE_NAME_MIN_CARDINALITY = "mincardinality",
			TABLE_NAME_MAX_CARDINALITY = "maxcardinality",
			TABLE_NAME_SUB_PROPERTY_OF = "subpropertyof",
			TABLE_NAME_SUB_CLASS_OF = "subclassof",
			TABLE_NAME_DISJOINT_CLASS = "disjointclass",
			TABLE_NAME_INVERSE_PROPERTY_OF = "inversepropertyof",
			TABLE_NAME_DOMAIN = "domain", TABLE_NAME_RANGE = "range",
			TABLE_NAME_RELATIONSHIP_INDIVIDUAL = "relationshipind",
			TABLE_NAME_RELATIONSHIP_LITERAL = "relationshiplit",
			TABLE_NAME_TYPE_OF = "typeof",
			TABLE_NAME_SAME_INDIVIDUAL = "sameindividual",
			TABLE_NAME_DIFFERENT_INDIVIDUAL = "differentindividual",
			TABLE_NAME_RESOURCE = "resource", TABLE_NAME_UTILITY = "utility",
			TABLE_NAME_TEMP_R = "tempr", TABLE_NAME_TEMP_0 = "temp0_",
			TABLE_NAME_TEMP_1 = "temp1_",
			TABLE_NAME_RUNTIME = "runtime",
			TABLE_NAME_RESULT_STRING = "resultstring",
			TABLE_NAME_DUMMY = "dummy",
			TABLE_NAME_SUMMARY_NODE = "summarynode",
			TABLE_NAME_RELATIONSHIP_S = "relationships",
			TABLE_NAME_TYPE_OF_S = "typeofs",
			TABLE_NAME_DIFFERENT_INDIVIDUAL_S = "differentindividuals",
			TABLE_NAME_MAX_NEIGHBOUR = "maxneighbour",
			TABLE_NAME_N_ARY_METADATA = "narymetadata",
			TABLE_NAME_N_ARY_CONDITION = "narycondition",
			TABLE_NAME_N_ARY_HIERARCHY = "naryhierarchy",
			TABLE_NAME_N_ARY_HIERARCHY_TREE = "narytree";

	/**
	 * View names. These are kept apart from the table names above.
	 */
	String VIEW_NAME_CLASSES = "classes", VIEW_NAME_RESTRICTION = "restriction",
			VIEW_NAME_URI = "uri", VIEW_NAME_COMMON_URI_ID = "commonuri",
			VIEW_NAME_RELATIONSHIP = "relationship";

	/**
	 * Column names shared across many tables; "id", for example, is the key column of several of
	 * them. A column is therefore identified by its table plus its name, as in
	 * getTableByName(...).getColumn(...).
	 */
	String COLUMN_NAME_KB_NAME = "name", COLUMN_NAME_ID = "id",
			COLUMN_NAME_ID_TYPE = "idtype", COLUMN_NAME_URI = "uri",
			COLUMN_NAME_HASHCODE = "hashcode",
			COLUMN_NAME_ONTOLOGY_ID = "ontologyid",
			COLUMN_NAME_PROPERTY_TYPE = "type",
			COLUMN_NAME_PROPERTY_CLASS = "pclass",
			COLUMN_NAME_LEXICAL_FORM = "lexical",
			COLUMN_NAME_LANGUAGE_TAG = "lang",
			COLUMN_NAME_DATATYPE_ID = "datatypeid",
			COLUMN_NAME_VALUE = "value",
			COLUMN_NAME_PROPERTY_ID = "propertyid";

	/**
	 * Further column names. subid and superid hold the child and parent of a subclassof row, which
	 * is how getRootClassOfOntology finds classes that are never a child.
	 */
	String COLUMN_NAME_TARGET_ID = "targetid", COLUMN_NAME_MEMBER_ID = "memberid",
			COLUMN_NAME_CARDINALITY = "cardinality",
			COLUMN_NAME_SUB_ID = "subid", COLUMN_NAME_SUPER_ID = "superid",
			COLUMN_NAME_CLASS_ID_1 = "classid1",
			COLUMN_NAME_CLASS_ID_2 = "classid2",
			COLUMN_NAME_PROPERTY_ID_1 = "propertyid1",
			COLUMN_NAME_PROPERTY_ID_2 = "propertyid2",
			COLUMN_NAME_INDIVIDUAL_ID_1 = "individualid1",
			COLUMN_NAME_INDIVIDUAL_ID_2 = "individualid2",
			COLUMN_NAME_CLASS_ID = "classid",
			COLUMN_NAME_INDIVIDUAL_ID = "individualid",
			COLUMN_NAME_SUBJECT_ID = "subjectid",
			COLUMN_NAME_PREDICATE_ID = "predicateid",
			COLUMN_NAME_OBJECT_ID = "objectid",
			COLUMN_NAME_INFERRED = "inferred",
			COLUMN_NAME_RUNTIME_KEY = "rkey",
			COLUMN_NAME_RUNTIME_VALUE = "rvalue",
			COLUMN_NAME_STRING = "string", COLUMN_NAME_DUMMY_ID = "dummyid",
			COLUMN_NAME_DUMMY_STRING = "dummystring",
			COLUMN_NAME_CLASS_SET = "classset",
			COLUMN_NAME_GENERIC = "generic",
			COLUMN_NAME_INDIVIDUAL_COUNT = "icount",
			COLUMN_NAME_EDGE_COUNT = "ecount",
			COLUMN_NAME_NODE_ID = "nodeid",
			COLUMN_NAME_NODE_ID_1 = "nodeid1",
			COLUMN_NAME_NODE_ID_2 = "nodeid2",
			COLUMN_NAME_MAX_NEIGHBOUR_COUNT = "maxcount",
			COLUMN_NAME_HIERARCHY_CONDITION_ID = "hconditionid",
			COLUMN_NAME_HIERARCHY_ID = "hierarchyid",
			COLUMN_NAME_CONDITION_COUNT = "ccount",
			COLUMN_NAME_CONDITION_INDEX = "cindex";

	/**
	 * VARCHAR widths of the matching columns. A URI longer than 768 characters, or a lexical form
	 * or result string longer than 1950, does not fit its column.
	 */
	int VARCHAR_LENGTH_URI = 768, VARCHAR_LENGTH_LEXICAL = 1950,
			VARCHAR_LENGTH_LANGUAGE = 100, VARCHAR_LENGTH_RUNTIME_KEY = 20,
			VARCHAR_LENGTH_RESULT_STRING = 1950,
			VARCHAR_LENGTH_CLASS_SET = 1950;

	/** ***************** General Methods ******************* */

	int getDefaultOntologyStore();

	/**
	 * Checks if a uri of Datatype exists in the SOR.
	 * 
	 * @param uri
	 *            the string form of the uri
	 * @return <b>the datatype</b> if exists; <b>null</b> otherwise
	 * @throws SQLException
	 */
	Datatype checkDatatype(String uri) throws SQLException;

	/**
	 * Checks if a uri of a property exists in the SOR.
	 * 
	 * @param uri
	 *            the string form of the uri
	 * @return <b>a property</b> if exists; <b>null</b> otherwise
	 * @throws SQLException
	 */
	Property checkProperty(String uri) throws SQLException;

	/**
	 * Checks if a uri of an individual exists in the SOR.
	 * 
	 * @param uri
	 *            the string form of the uri
	 * @return <b>an individual</b> if exists; <b>null</b> otherwise
	 * @throws SQLException
	 */
	Individual checkIndividual(String uri) throws SQLException;

	/**
	 * Checks if a uri of a primitive class exists in the SOR.
	 * 
	 * @param uri
	 *            the string form of the uri
	 * @return <b>an atomic concept</b> if exists; <b>null</b> otherwise
	 * @throws SQLException
	 */
	AtomicConcept checkPrimitiveClass(String uri) throws SQLException;

	/**
	 * Checks if the literal exists in the SOR. If so, returns literal, and
	 * otherwise, null.
	 * 
	 * @param lexical
	 *            the lexicial form
	 * @param lang
	 *            the language tag
	 * @param type
	 *            the datatype
	 * @return <b>the literal</b> if exists; <b>null</b> otherwise
	 * @throws SQLException
	 */
	Literal checkLiteral(String lexical, String lang, Datatype type)
			throws SQLException;

	/**
	 * Checks if a uri of an ontology exists in the SOR.
	 * 
	 * @param uri
	 *            the string form of the uri
	 * @return <b>an ontology</b> if exists; <b>null</b> otherwise
	 * @throws SQLException
	 */
	Ontology checkOntology(String uri) throws SQLException;

	/**
	 * Checks if a uri of a resource exists in the SOR.
	 * 
	 * @param uri
	 *            the string form of the uri
	 * @return <b>a resource</b> if exists; <b>null</b> otherwise
	 * @throws SQLException
	 */
	Resource checkResource(String uri) throws SQLException;

	/**
	 * A convenient method returning the entities specified by an uri.
	 */
	Entity[] checkTermByURI(String uri) throws SQLException;

	/**
	 * Given a class ID and returns a class.
	 */
	Concept selectConcept(int classID) throws SQLException;

	/** ********************** hierarchy methods ******************************* */
	/**
	 * Looks for the identifier of <code>Hierarchy</code> by name.
	 * 
	 * @param name
	 *            the hierarchy name
	 */
	int checkHierarchy(String name);

	/**
	 * The map is untyped, so callers cast its keys and values.
	 */
	HashMap selectHierarchy(int id); // returns Information about the node and

	// its children.

	/** *********************** N-ary metadata related methods ******************************* */
	/**
	 * Checks if there is already a stored N-ary relationship meta-data.
	 * 
	 * @param property
	 * @param cProperties
	 */
	NAryMetadata checkNAryMetadata(Property property, Property[] cProperties);

	/**
	 * Checks if there is already exist the N-ary relationship with the same
	 * components. If yes, return the entity corresponding to it.
	 * 
	 * @param metadata
	 * @param entity
	 * @param components
	 *            the induviduals in the post-relationship.
	 * @param inferred
	 * @throws java.sql.SQLException
	 */
	Entity checkNAryRelation(NAryMetadata metadata, Individual entity,
			Entity[] components, boolean inferred) throws SQLException,
	SORException;

	/** ******************* common methods ****************** */

	ResultSet executeQuery(String sqlQueryText) throws SQLException;

	/**
	 * Runs a statement built with the SQL builder classes, such as SelectStatementBasic. The
	 * caller closes the returned ResultSet.
	 */
	ResultSet executeQuery(AbstractStatementQuery query) throws SQLException;

	/**
	 * Takes one of the TABLE_NAME_ constants. Columns of the returned table are then fetched with
	 * the COLUMN_NAME_ constants.
	 */
	CreatableTable getTableByName(String tableName);

	/**
	 * Name of the data table for the given NAryMetadata id. It is derived per metadata entry
	 * rather than listed among the constants.
	 */
	String getNAryDataTableName(int metadataID);

	/**
	 * Column name holding the condition value at the given index.
	 */
	String getConditionValueColumnName(int index);

}
