package com.ibm.iodt.sor.db.sql;

/**
 * Represents a datatype.
 * 
 */
public abstract class Datatype {

	/**
	 * returns the sql expression of this datatype
	 * 
	 * @return the sql expression
	 */
	public abstract String getSQL();

	/**
	 * gets the resulting expression type of a constant value about this type
	 * 
	 * @return the expression type.
	 */
	public abstract int getExpressionType();

	/** {@inheritDoc} */
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof Datatype))
			return false;
		// Datatypes are equal when their SQL text matches, so the result depends on the configured
		// database type.
		return getSQL().equals(((Datatype) obj).getSQL());
	}

	/** {@inheritDoc} */
	public int hashCode() {
		return getSQL().hashCode();
	}
}
