/*
 * Complex type that also exposes a string identifier next to its parent reference.
 */
package de.dorlaza.jiac.common.aamm;

public interface IReferencableComplexType extends IComplexType {

	public ReferenceType getParent();

	public String getId();

}
