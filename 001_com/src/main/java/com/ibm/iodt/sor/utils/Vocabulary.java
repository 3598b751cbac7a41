package com.ibm.iodt.sor.utils;

/**
 * The namespace URIs of the W3C vocabularies the store knows.
 */
public interface Vocabulary {

	/**
	 * Every namespace ends in '#', so local names are appended directly.
	 */
	String RDF_NS = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";

	String RDFS_NS = "http://www.w3.org/2000/01/rdf-schema#";

	String OWL_NS = "http://www.w3.org/2002/07/owl#";

	String XSD_NS = "http://www.w3.org/2001/XMLSchema#";
}
