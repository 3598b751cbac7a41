/**
 * The agent application configuration model, bound to the AAMM 1.1 schema namespace.
 */
@XmlSchema(namespace = "http://www.jiac.de/AAMM/1.1", elementFormDefault = XmlNsForm.QUALIFIED)
package de.dorlaza.jiac.common.aamm;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
