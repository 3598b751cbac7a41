package com.ibm.iodt.sor.db.sql;

import com.ibm.iodt.sor.utils.Config;

/**
 * Represents CHAR type.
 */
public class DatatypeChar extends Datatype {
	/**
	 * Max length for this CHAR.
	 */
	protected int maxLength;
	
	/**
	 * This is a package-private constructor. Use DatatypeFactory to create
	 * instances.
	 */
	DatatypeChar(int maxLength) {
		this.maxLength = maxLength;
	}

	/** {@inheritDoc} */
	public String getSQL() {
		// Oracle and SQL Server use the national-character form, e.g. "NCHAR (10)".
		if(Config.getDatabaseType() == Config.SQL_SERVER_DATABASE ||
		    Config.getDatabaseType() == Config.ORACLE_DATABASE)	
			return new StringBuffer().append("NCHAR (").append(maxLength).append(")").toString();
		else
			return new StringBuffer().append("CHAR (").append(maxLength).append(")").toString();
	}

	/** {@inheritDoc} */
	public int getExpressionType() {
		// Character data is bound as VARCHAR when set to null.
		return SQLExpression.TYPE_STRING;
	}
}
