/*
 * Marker type for nodes that Case accepts as its event guard.
 */
package de.dorlaza.jiactng.jadl;

import org.eclipse.emf.ecore.EObject;

public interface Event extends EObject {
}
