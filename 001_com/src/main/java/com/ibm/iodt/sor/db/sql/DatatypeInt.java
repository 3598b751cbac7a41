package com.ibm.iodt.sor.db.sql;

import com.ibm.iodt.sor.utils.Config;

/**
 * Represents INT type.
 */
public class DatatypeInt extends Datatype {
	/**
	 * This is a package-private constructor. Use DatatypeFactory to create
	 * instances.
	 */
	DatatypeInt() {
	}

	/** {@inheritDoc} */
	public String getSQL() {
		// Oracle maps INT to NUMBER(10).
		if(Config.getDatabaseType() == Config.ORACLE_DATABASE)
			return "NUMBER(10)";
		else
			return "INT";
	}

	/** {@inheritDoc} */
	public int getExpressionType() {
		return SQLExpression.TYPE_NUMERIC;
	}
}
