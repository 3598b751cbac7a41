/*
 * Lists the Java types a simple value may take, each paired with the exact name written in XML.
 * fromValue maps an XML name back to its constant.
 */
package de.dorlaza.jiac.common.aamm;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * The Java types a simple value may have.
 */
@XmlType(name = "javaBaseType")
@XmlEnum
public enum JavaBaseType {
	@XmlEnumValue("String")
	STRING("String"),
	@XmlEnumValue("Boolean")
	BOOLEAN("Boolean"),
	@XmlEnumValue("Character")
	CHARACTER("Character"),
	@XmlEnumValue("Byte")
	BYTE("Byte"),
	@XmlEnumValue("Short")
	SHORT("Short"),
	@XmlEnumValue("Integer")
	INTEGER("Integer"),
	@XmlEnumValue("Long")
	LONG("Long"),
	@XmlEnumValue("Float")
	FLOAT("Float"),
	@XmlEnumValue("Double")
	DOUBLE("Double");

	private final String value;

	JavaBaseType(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * Scans the constants in order with a case-sensitive match. An unknown or null name throws
	 * IllegalArgumentException carrying that name.
	 */
	public static JavaBaseType fromValue(String v) {
		for (JavaBaseType c : JavaBaseType.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}
}
