package de.dorlaza.jiactng.jadl.interpreter.internal;

import de.dorlaza.jiactng.jadl.DataType;

import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Date;

/*
 * Classes that derive from this class must ensure that the setValue operation is somehow handle the
 * JADL internal type. Never use the DataType.ANY_TYPE if deriving from this class.
 */
@SuppressWarnings("nls")
public abstract class AbstractInterpreterValue implements Serializable
{
	/**
	 * Changing this breaks deserialization of values serialized under the old number.
	 */
	private static final long serialVersionUID = 1181711622638077634L;

	// the JADL type of the value
	private DataType _innerType = DataType.ANY_TYPE;

	/**
	 * Classes of this type must be able to store and load the value part of their. It depends on
	 * the given class members which value is targeted by the method.
	 * 
	 * @return an java object form of the InterprterValue.
	 */
	public abstract Serializable getValue();

	/**
	 * all other types not typed with the DataType.ANY_TYPE must implement a setValue operation for
	 * the inner value. This value must have a datatype matching the used JADL++ datatype.
	 * 
	 * @param value
	 *            the value to set as a serializable object (maybe null)
	 */
	public abstract void setValue(Serializable value);

	/**
	 * sets the JadlType of this value.(Class is not typed with Any)
	 * 
	 * @param jadlType
	 *            a value identifying the JADL Type.
	 */
	public void setJadlType(DataType jadlType)
	{
		this._innerType = jadlType;
	}

	/**
	 * returns the InterpreterType
	 * 
	 * @return
	 */
	public DataType getJadlType()
	{
		return this._innerType;
	}

	/**
	 * converts from an ASCII encoded string to an {@link URI}
	 * 
	 * @param jadlURI
	 *            a string sourced by a CDATA section
	 * @return an {@link URI} object, refereeing too the decoded string
	 * @throws URISyntaxException
	 *             if any convertion problem
	 */
	public static URI convertToJava(String jadlURI) throws URISyntaxException
	{
		// Null is rejected explicitly. Malformed text surfaces as URISyntaxException from the URI
		// constructor.
		if (jadlURI == null)
		{
			throw new IllegalArgumentException("parameter is not allowed to be null");
		}

		return new URI(jadlURI);
	}

	/**
	 * tries to convert a given JADL type to a proper java class which should be used as internal
	 * representation
	 * 
	 * @param jadlType
	 *            identifier of a JADL++ type
	 * @return a corresponding java class type
	 * @throws IllegalArgumentException
	 *             if the wanted type is not available
	 */
	public static Class<?> convertJadlTypeToJava(DataType jadlType)
			throws IllegalArgumentException
	{
		// Maps on the numeric DataType value. 1 and 10 both give String, 12 and 13 both give Date.
		// A value of 11, or any value not listed, throws. A null jadlType throws
		// NullPointerException here.
		switch (jadlType.getValue())
		{
		case 0:
			return Serializable.class;

		case 1:
			return String.class;

		case 2:
			return URI.class;

		case 3:
			return Boolean.class;

		case 4:
			return Float.class;

		case 5:
			return Double.class;

		case 6:
			return Byte.class;

		case 7:
			return Short.class;

		case 8:
			return Integer.class;

		case 9:
			return Long.class;

		case 10:
			return String.class;

		case 12:
			return Date.class;

		case 13:
			return Date.class;

		default:
			throw new IllegalArgumentException("cannot convert " + jadlType.getName()
					+ " to a Java class");
		}
	}
}
