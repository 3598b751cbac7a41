/*
 * Named property of a complex type that can merge itself into a child type's properties.
 */
package de.dorlaza.jiac.common.aamm;

public interface IPropertyType extends IModelBase {

	public String getName();

	public void mergeIntoChildProperties(IComplexType type);

}
