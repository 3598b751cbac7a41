package com.ibm.iodt.sor.db.sql;

import com.ibm.iodt.sor.utils.Config;

/**
 * Represents FLOAT type.
 */
public class DatatypeFloat extends Datatype {
	/**
	 * This is a package-private constructor. Use DatatypeFactory to create
	 * instances.
	 */
	DatatypeFloat() {
	}

	/** {@inheritDoc} */
	public String getSQL() {
		// The float type is spelled differently for Oracle and SQL Server.
		if(Config.getDatabaseType() == Config.ORACLE_DATABASE)
			return "BINARY_FLOAT";
		else if (Config.getDatabaseType() == Config.SQL_SERVER_DATABASE)			
			return "REAL";
		return "FLOAT";
	}

	/** {@inheritDoc} */
	public int getExpressionType() {
		return SQLExpression.TYPE_NUMERIC;
	}
}
