package de.dorlaza.jiac.common.aamm;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for frameworkType.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="frameworkType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="MicroJIAC"/>
 *     &lt;enumeration value="JIAC V"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 * 
 */
@XmlType(name = "frameworkType")
@XmlEnum
public enum FrameworkType {

	/**
	 * The XmlEnumValue strings must equal the constructor values, or fromValue and JAXB would
	 * disagree.
	 */
	@XmlEnumValue("MicroJIAC")
	MICRO_JIAC("MicroJIAC"),
	@XmlEnumValue("JIAC V")
	JIAC_V("JIAC V");
	private final String value;

	FrameworkType(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * Matching is exact and case-sensitive. An unknown string or null throws
	 * IllegalArgumentException.
	 */
	public static FrameworkType fromValue(String v) {
		for (FrameworkType c : FrameworkType.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
