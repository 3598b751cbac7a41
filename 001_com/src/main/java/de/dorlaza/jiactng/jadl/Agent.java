/*
 * EMF model node grouping an agent's header entries, class definitions and services as lists.
 */
package de.dorlaza.jiactng.jadl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface Agent extends EObject {

	EList<Header> getHeader();

	EList<JadlClass> getClasses();

	EList<Service> getServices();
}
