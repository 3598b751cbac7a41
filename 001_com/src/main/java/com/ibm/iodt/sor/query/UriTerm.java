/*
 * A constant IRI in a query pattern. It produces a SQL constant only for the URI facet, defers
 * every other facet to getNullSQL, and reports the URI facet as its only possible one.
 */
package com.ibm.iodt.sor.query;

import com.ibm.iodt.sor.db.sql.SQLExpression;
import com.ibm.iodt.sor.db.sql.SQLExpressionConstant;

public class UriTerm extends VarOrTerm {
	protected String uri;

	public UriTerm(String uri) {
		this.uri = uri;
	}

	public String getUri() {
		return uri;
	}

	public SQLExpression toSQL(AndPattern pattern, int facet) {
		if (facet == FACET_URI)
			return new SQLExpressionConstant(uri);
		else
			return getNullSQL(facet);
	}

	public int getPossibleFacets(AndPattern pattern) {
		return FACET_URI;
	}

	public String toString() {
		return "<" + uri + ">";
	}
}
