/*
 * Header entry pairing a long string with a short one.
 */
package de.dorlaza.jiactng.jadl;

public interface Define extends Header {

	String getLong();

	void setLong(String value);

	String getShort();

	void setShort(String value);

}
