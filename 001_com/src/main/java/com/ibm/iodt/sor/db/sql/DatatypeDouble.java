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
		// The double type is spelled differently for database types 3 and 4.
		if(Config.getDatabaseType() == 3)
			return "BINARY_DOUBLE";
		else if (Config.getDatabaseType() == 4)
			return "FLOAT";
		return "DOUBLE";
	}

	/** {@inheritDoc} */
	public int getExpressionType() {
		return SQLExpression.TYPE_NUMERIC;
	}
}
