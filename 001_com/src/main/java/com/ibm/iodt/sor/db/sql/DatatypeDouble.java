package com.ibm.iodt.sor.db.sql;

import com.ibm.iodt.sor.utils.Config;

/**
 * Represents DOUBLE type.
 */
public class DatatypeDouble extends Datatype {
	/**
	 * This is a package-private constructor. Use DatatypeFactory to create
	 * instances.
	 */
	DatatypeDouble() {
	}

	/** {@inheritDoc} */
	public String getSQL() {
		// The double type is spelled differently for Oracle and SQL Server.
		if(Config.getDatabaseType() == Config.ORACLE_DATABASE)
			return "BINARY_DOUBLE";
		else if (Config.getDatabaseType() == Config.SQL_SERVER_DATABASE)
			return "FLOAT";
		return "DOUBLE";
	}

	/** {@inheritDoc} */
	public int getExpressionType() {
		return SQLExpression.TYPE_NUMERIC;
	}
}
