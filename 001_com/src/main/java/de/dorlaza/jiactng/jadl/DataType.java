/*
 * Fourteen data types, each holding an int code, a name and the lowercase literal written in
 * source, exposed as EMF enumerator values. Static lookups map a literal, a name or a code back to
 * its constant and give null when nothing matches. The int constants, the array and the switch
 * must be kept in step with the constructor arguments.
 */
package de.dorlaza.jiactng.jadl;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum DataType implements Enumerator {

	ANY_TYPE(0, "AnyType", "any"), STRING_TYPE(1, "StringType", "string"), URL_TYPE(
			2, "UrlType", "url"), BOOL_TYPE(3, "BoolType", "bool"), FLOAT_TYPE(
			4, "FloatType", "float"), DOUBLE_TYPE(5, "DoubleType", "double"), BYTE_TYPE(
			6, "ByteType", "byte"), SHORT_TYPE(7, "ShortType", "short"), INT_TYPE(
			8, "IntType", "int"), LONG_TYPE(9, "LongType", "long"), HEX_TYPE(
			10, "HexType", "hex"), BASE64_TYPE(11, "Base64Type", "base64"), DATE_TYPE(
			12, "DateType", "date"), TIME_TYPE(13, "TimeType", "time");

	public static final int ANY_TYPE_VALUE = 0;

	public static final int STRING_TYPE_VALUE = 1;

	public static final int URL_TYPE_VALUE = 2;

	public static final int BOOL_TYPE_VALUE = 3;

	public static final int FLOAT_TYPE_VALUE = 4;

	public static final int DOUBLE_TYPE_VALUE = 5;

	public static final int BYTE_TYPE_VALUE = 6;

	public static final int SHORT_TYPE_VALUE = 7;

	public static final int INT_TYPE_VALUE = 8;

	public static final int LONG_TYPE_VALUE = 9;

	public static final int HEX_TYPE_VALUE = 10;

	public static final int BASE64_TYPE_VALUE = 11;

	public static final int DATE_TYPE_VALUE = 12;

	public static final int TIME_TYPE_VALUE = 13;

	/**
	 * Order matches the codes 0 to 13, so VALUES_ARRAY[i].getValue() equals i.
	 */
	private static final DataType[] VALUES_ARRAY = new DataType[] {
		ANY_TYPE,
		STRING_TYPE,
		URL_TYPE,
		BOOL_TYPE,
		FLOAT_TYPE,
		DOUBLE_TYPE,
		BYTE_TYPE,
		SHORT_TYPE,
		INT_TYPE,
		LONG_TYPE,
		HEX_TYPE,
		BASE64_TYPE,
		DATE_TYPE,
		TIME_TYPE,
	};

	/**
	 * A read-only view: add, set and remove throw UnsupportedOperationException.
	 */
	public static final List<DataType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	public static DataType get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			DataType result = VALUES_ARRAY[i];
			// Compares toString(), which is the literal, so get("int") gives INT_TYPE but
			// get("IntType") gives null; a null argument also gives null.
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static DataType getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			DataType result = VALUES_ARRAY[i];
			// Compares the name instead, so getByName("IntType") gives INT_TYPE and
			// getByName("int") gives null.
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	public static DataType get(int value) {
		// Codes outside 0 to 13, such as -1 or 14, match no case and give null.
		switch (value) {
		case ANY_TYPE_VALUE:
			return ANY_TYPE;
		case STRING_TYPE_VALUE:
			return STRING_TYPE;
		case URL_TYPE_VALUE:
			return URL_TYPE;
		case BOOL_TYPE_VALUE:
			return BOOL_TYPE;
		case FLOAT_TYPE_VALUE:
			return FLOAT_TYPE;
		case DOUBLE_TYPE_VALUE:
			return DOUBLE_TYPE;
		case BYTE_TYPE_VALUE:
			return BYTE_TYPE;
		case SHORT_TYPE_VALUE:
			return SHORT_TYPE;
		case INT_TYPE_VALUE:
			return INT_TYPE;
		case LONG_TYPE_VALUE:
			return LONG_TYPE;
		case HEX_TYPE_VALUE:
			return HEX_TYPE;
		case BASE64_TYPE_VALUE:
			return BASE64_TYPE;
		case DATE_TYPE_VALUE:
			return DATE_TYPE;
		case TIME_TYPE_VALUE:
			return TIME_TYPE;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private DataType(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	public int getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

	public String getLiteral() {
		return literal;
	}

	@Override
	public String toString() {
		return literal;
	}

}
