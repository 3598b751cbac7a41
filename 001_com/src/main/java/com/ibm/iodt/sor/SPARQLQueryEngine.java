/*
 * Translates SPARQL query text into SQL over one named ontology store and runs it through a
 * SPARQLDAO; it also builds two fixed SQL queries over the class and ontology tables. Each query
 * method lexes and parses the text, marks the parsed Query with the current inference setting, has
 * it build SQL against the same DAO, and executes that SQL. The constructor opens the DAO, and
 * every call shares it until close releases its connection. Parser errors, database errors and
 * SORRuntimeException are rethrown as SORException.
 */
package com.ibm.iodt.sor;

import antlr.ANTLRException;

import com.ibm.iodt.sor.db.QueryDAO;
import com.ibm.iodt.sor.db.SPARQLDAO;
import com.ibm.iodt.sor.db.sql.CreatableTable;
import com.ibm.iodt.sor.db.sql.SQLExpressionBinary;
import com.ibm.iodt.sor.db.sql.SQLExpressionConstant;
import com.ibm.iodt.sor.db.sql.SQLExpressionIn;
import com.ibm.iodt.sor.db.sql.SQLExpressionUnary;
import com.ibm.iodt.sor.db.sql.SelectStatementBasic;
import com.ibm.iodt.sor.element.AtomicConcept;
import com.ibm.iodt.sor.element.Ontology;
import com.ibm.iodt.sor.query.Query;
import com.ibm.iodt.sor.query.SPARQLLexer;
import com.ibm.iodt.sor.query.SPARQLParser;
import com.ibm.iodt.sor.query.SPARQLResultSet;
import com.ibm.iodt.sor.utils.SORException;
import com.ibm.iodt.sor.utils.SORRuntimeException;

import java.io.StringReader;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class SPARQLQueryEngine {

	static private Logger log = Logger.getLogger(SPARQLQueryEngine.class);

	protected String ontologyStoreName = "default";

	protected SPARQLDAO dao = null;

	protected boolean inferenceSwitch = true;

	/**
	 * Creating the DAO connects to the store at once, and a SQLException here is wrapped so
	 * callers see only SORException.
	 */
	public SPARQLQueryEngine(String ontologyStore) throws SORException {
		ontologyStoreName = ontologyStore;
		try {
			dao = new SPARQLDAO(ontologyStore);
		} catch (SQLException sqle) {
			throw new SORException("Database error occured.", sqle);
		}
	}

	/**
	 * Returns the raw JDBC rows for a SPARQL query; this method does not close the ResultSet it
	 * hands back.
	 */
	public ResultSet getQueryResultSet(String queryText) throws SORException {
		SPARQLLexer lexer = new SPARQLLexer(new StringReader(queryText));
		SPARQLParser p = new SPARQLParser(lexer);
		try {
			Query q = p.query();
			// The switch is read at call time, so setInference affects only queries parsed after
			// it is called.
			q.setInference(inferenceSwitch);
			ResultSet rsResult = dao.executeQuery(q.toSQL(dao));
			return rsResult;
		} catch (ANTLRException pe) {
			throw new SORException("SPARQL parser errors.", pe);
		} catch (SQLException sqle) {
			throw new SORException("DB errors.", sqle);
		} catch (SORRuntimeException re) {
			// SORRuntimeException raised while parsing or building SQL becomes the checked
			// SORException.
			throw new SORException(re);
		}
	}

	/**
	 * Runs the same parse, inference and execute steps as getQueryResultSet, but wraps the rows
	 * together with the parsed Query in a SPARQLResultSet.
	 */
	public SPARQLResultSet getQueryResult(String queryText) throws SORException {
		try {
			SPARQLLexer lexer = new SPARQLLexer(new StringReader(queryText));
			SPARQLParser p = new SPARQLParser(lexer);
			Query q = p.query();
			q.setInference(inferenceSwitch);
			ResultSet rsResult = dao.executeQuery(q.toSQL(dao));
			return new SPARQLResultSet(rsResult, q);
		} catch (ANTLRException pe) {
			throw new SORException("SPARQL parser errors.", pe);
		} catch (SQLException sqle) {
			throw new SORException("DB errors.", sqle);
		} catch (SORRuntimeException re) {
			throw new SORException(re);
		}
	}

	/**
	 * Skips SPARQL parsing and passes the SQL text straight to the DAO.
	 */
	public ResultSet executeQuery(String sqlText) throws SQLException {
		return dao.executeQuery(sqlText);
	}

	public void close() throws SORException {
		dao.closeConnection();
	}

	public void setInference(boolean switchValue) {
		inferenceSwitch = switchValue;
	}

	/**
	 * Lists URIs of primitive classes that are not a proper subclass of anything, optionally
	 * limited to one ontology. The subquery collects subid from subclassof rows whose subid
	 * differs from superid, so a row (5,5) keeps class 5 a root while a row (5,7) removes it. On
	 * success the list is never null and is empty when no class qualifies.
	 */
	public List getRootClassOfOntology(String ontologyURI) throws SORException {
		ArrayList result = null;
		ResultSet rs = null;
		SORException sore = null;
		try {
			SQLExpressionBinary seb;
			SQLExpressionUnary seu;
			SQLExpressionIn sei;

			CreatableTable tablePrimitiveClass = dao
					.getTableByName(QueryDAO.TABLE_NAME_PRIMITIVE_CLASS);
			CreatableTable tableSubClassOf = dao
					.getTableByName(QueryDAO.TABLE_NAME_SUB_CLASS_OF);
			// select class uri
			SelectStatementBasic s = new SelectStatementBasic();
			s.addFrom(tablePrimitiveClass);
			// add class uri to result list
			s
					.addResult(tablePrimitiveClass
							.getColumn(QueryDAO.COLUMN_NAME_URI));
			// class not in sub class of column(subid)
			// select subid from subclassof
			SelectStatementBasic s1 = new SelectStatementBasic();
			s1.addFrom(tableSubClassOf);
			s1.addResult(tableSubClassOf.getColumn(QueryDAO.COLUMN_NAME_SUB_ID));
			// add condition comparing subclassof.subid with subclassof.superid
			seb = new SQLExpressionBinary(SQLExpressionBinary.NOT_EQUAL,
					tableSubClassOf.getColumn(QueryDAO.COLUMN_NAME_SUB_ID),
					tableSubClassOf.getColumn(QueryDAO.COLUMN_NAME_SUPER_ID));
			s1.addWhere(seb);

			// add not in
			// id not in sub query
			sei = new SQLExpressionIn(tablePrimitiveClass
					.getColumn(QueryDAO.COLUMN_NAME_ID), s1);
			seu = new SQLExpressionUnary(SQLExpressionUnary.NOT, sei);
			s.addWhere(seu);
			// if we have ontologyURI
			if (ontologyURI != null && ontologyURI.length() > 0) {
				Ontology ontology = dao.checkOntology(ontologyURI);
				int ontologyID = ontology == null ? 0 : ontology.getID();
				seb = new SQLExpressionBinary(
						SQLExpressionBinary.EQUAL,
						tablePrimitiveClass
								.getColumn(QueryDAO.COLUMN_NAME_ONTOLOGY_ID),
						new SQLExpressionConstant(ontologyID));
				s.addWhere(seb);
			}

			rs = dao.executeQuery(s);
			result = new ArrayList();
			while (rs.next()) {
				result.add(rs.getString(1)); // class uri
			}
		} catch (SQLException e) {
			// The error is held rather than thrown so the finally block can close the result set
			// first; an error while closing is ignored.
			sore = new SORException("encountered DB errors.", e);
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (SQLException e) {
			}
		}
		if (sore != null)
			throw sore;
		return result;
	}

	/**
	 * Finds the URI of the ontology a class belongs to by joining primitiveclass to ontology on
	 * ontologyid equal to ontology id, filtered on the class's id. It logs a warning and returns
	 * null for a null or empty URI or a class not in the store, and also returns null when the
	 * join finds no row.
	 */
	public String getOntologyURIOfPrimitiveClass(String classURI)
			throws SORException {
		String ontologyURI = null;
		if (classURI == null || classURI.length() <= 0) {
			log.warn("invalid class uri: " + classURI);
			return null;
		}
		try {
			AtomicConcept c = dao.checkPrimitiveClass(classURI);
			if (c == null) {
				log.warn("no such a class in the ontology store: " + classURI);
				return null;
			}

			SQLExpressionBinary seb;
			SelectStatementBasic s = new SelectStatementBasic();
			CreatableTable tablePrimitiveClass = dao
					.getTableByName(QueryDAO.TABLE_NAME_PRIMITIVE_CLASS);
			CreatableTable tableOntology = dao
					.getTableByName(QueryDAO.TABLE_NAME_ONTOLOGY);
			s.addFrom(tablePrimitiveClass);
			s.addFrom(tableOntology);
			s
					.addResult(tableOntology
							.getColumn(QueryDAO.COLUMN_NAME_URI));

			seb = new SQLExpressionBinary(
					SQLExpressionBinary.EQUAL,
					tablePrimitiveClass
							.getColumn(QueryDAO.COLUMN_NAME_ID),
					new SQLExpressionConstant(c.getID()));
			s.addWhere(seb);
			seb = new SQLExpressionBinary(
					SQLExpressionBinary.EQUAL,
					tablePrimitiveClass
							.getColumn(QueryDAO.COLUMN_NAME_ONTOLOGY_ID),
					tableOntology.getColumn(QueryDAO.COLUMN_NAME_ID));
			s.addWhere(seb);

			ResultSet rs = dao.executeQuery(s);
			// Only the first row is used.
			if (rs.next()) {
				ontologyURI = rs.getString(1);
				rs.close();
				return ontologyURI;
			}
			rs.close();
		} catch (SQLException e) {
			throw new SORException("encountered DB errors.", e);
		}
		return ontologyURI;
	}
}
