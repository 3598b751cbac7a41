/*
 * Marker for agent header entries, which Define and Include both implement.
 */
package de.dorlaza.jiactng.jadl;

import org.eclipse.emf.ecore.EObject;

public interface Header extends EObject {
}
