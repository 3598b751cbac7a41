package com.ibm.iodt.sor.db.sql;

import com.ibm.iodt.sor.utils.Config;

/**
 * Represents VARCHAR type.
 */
public class DatatypeVarChar extends Datatype {
	/**
	 * Max length for this VARCHAR.
	 */
	protected int maxLength;

	/**
	 * This is a package-private constructor. Use DatatypeFactory to create
	 * instances.
	 */
	DatatypeVarChar(int maxLength) {
		this.maxLength = maxLength;
	}

	/** {@inheritDoc} */
	public String getSQL() {
		// SQL Server and Oracle use national-character varying types, e.g. "NVARCHAR (20)" or
		// "NVARCHAR2 (20)".
		if(Config.getDatabaseType() == Config.SQL_SERVER_DATABASE)	
			return new StringBuffer().append("NVARCHAR (").append(maxLength).append(")").toString();
		if(Config.getDatabaseType() == Config.ORACLE_DATABASE)	
			return new StringBuffer().append("NVARCHAR2 (").append(maxLength).append(")").toString();
		else
			return new StringBuffer().append("VARCHAR (").append(maxLength).append(")").toString();
	}

	/** {@inheritDoc} */
	public int getExpressionType() {
		return SQLExpression.TYPE_STRING;
	}
}
