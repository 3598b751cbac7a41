/*
 * Marker type for nodes that Assign accepts as its assigned value.
 */
package de.dorlaza.jiactng.jadl;

import org.eclipse.emf.ecore.EObject;

public interface AssignValue extends EObject {
}
