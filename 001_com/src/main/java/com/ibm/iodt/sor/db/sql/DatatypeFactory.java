package com.ibm.iodt.sor.db.sql;

/**
 * Factory class for creating datatypes.
 */
public class DatatypeFactory {
	/**
	 * Singleton SMALLINT instance.
	 */
	protected static Datatype smallIntInstance = new DatatypeSmallInt();

	/**
	 * Singleton INT instance.
	 */
	protected static Datatype intInstance = new DatatypeInt();

	/**
	 * Singleton BIGINT instance.
	 */
	protected static Datatype bigIntInstance = new DatatypeBigInt();

	/**
	 * Singleton FLOAT instance.
	 */
	protected static Datatype floatInstance = new DatatypeFloat();

	/**
	 * Singleton DOUBLE instance.
	 */
	protected static Datatype doubleInstance = new DatatypeDouble();

	/**
	 * Create a SMALLINT datatype.
	 * 
	 * @return The created datatype.
	 */
	public static Datatype createSmallInt() {
		// The fixed-size types are shared singletons; since Datatype equality is based on SQL
		// text, identity is never needed.
		return smallIntInstance;
	}

	/**
	 * Create a INT datatype.
	 * 
	 * @return The created datatype.
	 */
	public static Datatype createInt() {
		return intInstance;
	}

	/**
	 * Create a BIGINT datatype.
	 * 
	 * @return The created datatype.
	 */
	public static Datatype createBigInt() {
		return bigIntInstance;
	}

	/**
	 * Create a FLOAT datatype.
	 * 
	 * @return The created datatype.
	 */
	public static Datatype createFloat() {
		return floatInstance;
	}

	/**
	 * Create a DOUBLE datatype.
	 * 
	 * @return The created datatype.
	 */
	public static Datatype createDouble() {
		return doubleInstance;
	}

	/**
	 * Create a CHAR datatype with specified length.
	 * 
	 * @return The created datatype.
	 */
	public static Datatype createChar(int maxLength) {
		// Character types carry a length, so each call builds a new instance; two of them are
		// equal when their lengths match.
		return new DatatypeChar(maxLength);
	}

	/**
	 * Create a VARCHAR datatype with specified length.
	 * 
	 * @return The created datatype.
	 */
	public static Datatype createVarChar(int maxLength) {
		// Each call builds a new instance because the length is part of the type.
		return new DatatypeVarChar(maxLength);
	}
}
