package com.ibm.iodt.sor.db.sql;

import com.ibm.iodt.sor.utils.Config;

/**
 * Represents BIGINT type.
 */
public class DatatypeBigInt extends Datatype {
	/**
	 * This is a package-private constructor. Use DatatypeFactory to create
	 * instances.
	 */
	DatatypeBigInt() {
	}

	/** {@inheritDoc} */
	public String getSQL() {
		// Oracle has no BIGINT, so NUMBER(19) is used to hold the 64-bit range.
		if (Config.getDatabaseType() == Config.ORACLE_DATABASE)
			return "NUMBER(19)";
		else
			return "BIGINT";
	}

	/** {@inheritDoc} */
	public int getExpressionType() {
		// The numeric type is shared by all numeric datatypes.
		return SQLExpression.TYPE_NUMERIC;
	}
}
