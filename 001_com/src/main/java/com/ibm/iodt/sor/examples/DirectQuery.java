/*
 * Builds a query for every X that has both a p1 value Y and a p2 value Z, and translates it into
 * SQL for the default store. It then runs that SQL twice, once from the SQL text and once from the
 * statement object, and never reads the results.
 */
package com.ibm.iodt.sor.examples;

import com.ibm.iodt.sor.db.DAO;
import com.ibm.iodt.sor.db.sql.SelectStatement;
import com.ibm.iodt.sor.query.AndPattern;
import com.ibm.iodt.sor.query.Query;
import com.ibm.iodt.sor.query.TriplePattern;
import com.ibm.iodt.sor.query.UriTerm;
import com.ibm.iodt.sor.query.Variable;
import com.ibm.iodt.sor.query.VariableManager;

public class DirectQuery {
	public static void main(String[] args) throws Exception {

		Query query = new Query();
		VariableManager vManager = new VariableManager();

		// The variables come from one VariableManager, so both patterns share the same X and are
		// joined on it.
		Variable vx = vManager.getVariable("X");
		Variable vy = vManager.getVariable("Y");
		Variable vz = vManager.getVariable("Z");
		TriplePattern pattern1 = new TriplePattern(vx, new UriTerm("http://test/p1"), vy);
		TriplePattern pattern2 = new TriplePattern(vx, new UriTerm("http://test/p2"), vz);
		AndPattern andPattern = new AndPattern();
		andPattern.addPattern(pattern1);
		andPattern.addPattern(pattern2);		
		query.setPattern(andPattern);
		query.addResultVariable(vx);
		query.addResultVariable(vy);
		query.addResultVariable(vz);

		DAO dao = DAO.getInstance("default");
		SelectStatement statement = query.toSQL(dao);
		String sql = statement.getSQL();
		dao.executeQuery(sql);
		dao.executeQuery(statement);
	}

}
