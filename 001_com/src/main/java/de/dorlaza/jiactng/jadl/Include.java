/*
 * Header entry holding an ontology string and an address string.
 */
package de.dorlaza.jiactng.jadl;

public interface Include extends Header {

	String getOntology();

	void setOntology(String value);

	String getAddress();

	void setAddress(String value);

}
