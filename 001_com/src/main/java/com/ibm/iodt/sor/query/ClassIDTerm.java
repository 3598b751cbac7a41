/*
 * Refers to a class by its numeric id: for the id facet it yields that id as an SQL constant, for
 * any other facet it returns getNullSQL, and it reports the id facet as its only possible facet.
 */
package com.ibm.iodt.sor.query;

import com.ibm.iodt.sor.db.sql.SQLExpression;
import com.ibm.iodt.sor.db.sql.SQLExpressionConstant;

/**
 * A term that refers to a class directly by its id.
 */
public class ClassIDTerm extends VarOrTerm {
	protected int id;

	public ClassIDTerm(int id) {
		super();
		this.id = id;
	}

	public int getID() {
		return id;
	}
	
	public SQLExpression toSQL(AndPattern pattern, int facet) {
		if (facet == FACET_ID) {
			return new SQLExpressionConstant(id);
		} else {
			return getNullSQL(facet);
		}
	}
	
	public int getPossibleFacets(AndPattern pattern) {
		return FACET_ID;
	}
	
	public String toString() {
		return new StringBuffer("ClassID(").append(id).append(")").toString();
	}
}
