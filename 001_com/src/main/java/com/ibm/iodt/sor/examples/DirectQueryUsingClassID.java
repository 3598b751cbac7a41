/*
 * Finds the individuals typed by the restriction "some values of p1 from C1", matching that class
 * by its database ID rather than by URI. It gets the property, the class and the restriction
 * through the DAO and wraps the restriction's ID in a ClassIDTerm. It then translates the query to
 * SQL and runs it twice, discarding the results.
 */
package com.ibm.iodt.sor.examples;

import com.ibm.iodt.sor.db.DAO;
import com.ibm.iodt.sor.db.sql.SelectStatement;
import com.ibm.iodt.sor.element.AtomicConcept;
import com.ibm.iodt.sor.element.Property;
import com.ibm.iodt.sor.element.RestrictionConcept;
import com.ibm.iodt.sor.query.ClassIDTerm;
import com.ibm.iodt.sor.query.Query;
import com.ibm.iodt.sor.query.TriplePattern;
import com.ibm.iodt.sor.query.UriTerm;
import com.ibm.iodt.sor.query.Variable;
import com.ibm.iodt.sor.query.VariableManager;
import com.ibm.iodt.sor.utils.Vocabulary;

public class DirectQueryUsingClassID {
	public static void main(String[] args) throws Exception {
		DAO dao = DAO.getInstance("default");
		Query query = new Query();
		VariableManager vManager = new VariableManager();

		Variable vx = vManager.getVariable("X");
		Property property = dao.checkProperty("http://test/p1");
		AtomicConcept clazz = dao.checkPrimitiveClass("http://test/C1");
		RestrictionConcept restriction = dao.checkSomeValuesFromClass(property, clazz);
		ClassIDTerm classTerm = new ClassIDTerm(restriction.getID());
		// The predicate is the full rdf:type URI built from the RDF namespace.
		TriplePattern pattern = new TriplePattern(vx, new UriTerm(Vocabulary.RDF_NS + "type"),
				classTerm);
		query.setPattern(pattern);
		query.addResultVariable(vx);

		SelectStatement statement = query.toSQL(dao);
		String sql = statement.getSQL();

		dao.executeQuery(sql);
		dao.executeQuery(statement);
	}

}
