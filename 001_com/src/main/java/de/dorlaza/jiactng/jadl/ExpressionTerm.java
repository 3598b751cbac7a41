/*
 * Marker for operands usable as an expression's head term or as an invoke parameter.
 */
package de.dorlaza.jiactng.jadl;

import org.eclipse.emf.ecore.EObject;

public interface ExpressionTerm extends EObject {
}
