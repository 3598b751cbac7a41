package com.ibm.iodt.sor.db.sql;

import com.ibm.iodt.sor.utils.Config;

/**
 * Represents SMALLINT type.
 */
public class DatatypeSmallInt extends Datatype {
	/**
	 * This is a package-private constructor. Use DatatypeFactory to create
	 * instances.
	 */
	DatatypeSmallInt() {
	}

	/** {@inheritDoc} */
	public String getSQL() {
		// Oracle maps SMALLINT to NUMBER(5).
		if(Config.getDatabaseType() == Config.ORACLE_DATABASE)
			return "NUMBER(5)";
		else
			return "SMALLINT";
	}

	/** {@inheritDoc} */
	public int getExpressionType() {
		return SQLExpression.TYPE_NUMERIC;
	}
}
