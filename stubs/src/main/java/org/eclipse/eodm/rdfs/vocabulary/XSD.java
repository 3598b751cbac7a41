/*
 * Stand-in for the OWL object model library, which no registry serves: only what this project
 * calls.
 */
package org.eclipse.eodm.rdfs.vocabulary;

/** Local names of the XML schema datatypes. */
public final class XSD {

	public static final String sxstring = "string";
	public static final String sxboolean = "boolean";
	public static final String sxbyte = "byte";
	public static final String sxshort = "short";
	public static final String sxint = "int";
	public static final String sxlong = "long";
	public static final String sxfloat = "float";
	public static final String sxdouble = "double";
	public static final String sanyURI = "anyURI";

	private XSD() {
	}
}
