/*
 * JAXB registry for the AAMM model: it creates reference elements and wraps a
 * SingleFileConfiguration as the root element configuration in the model's namespace.
 */
package de.dorlaza.jiac.common.aamm;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

import de.dorlaza.jiac.common.aamm.ext.SingleFileConfiguration;

/**
 * Creates the model's elements; declares the root element <code>configuration</code>.
 */
@XmlRegistry
public class ObjectFactory {

	public static final String NAMESPACE = "http://www.jiac.de/AAMM/1.1";

	/**
	 * The qualified name that a marshalled configuration root element takes.
	 */
	private static final QName CONFIGURATION = new QName(NAMESPACE, "configuration");

	public ReferenceType createReferenceType() {
		return new ReferenceType();
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "configuration")
	public JAXBElement<SingleFileConfiguration> createConfiguration(SingleFileConfiguration value) {
		// A null scope makes this a global element, so it can be the document root.
		return new JAXBElement<SingleFileConfiguration>(CONFIGURATION, SingleFileConfiguration.class, null, value);
	}
}
