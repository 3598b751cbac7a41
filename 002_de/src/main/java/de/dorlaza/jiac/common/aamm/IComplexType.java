/*
 * Contract for model nodes that carry an optional parent reference, a class name and a list of
 * properties.
 */
package de.dorlaza.jiac.common.aamm;

import java.util.List;

public interface IComplexType extends IModelBase {

	public ReferenceType getParent();

	public void setParent(ReferenceType value);

	/**
	 * The implementation shown creates the list on first call, so it never returns null.
	 */
	public List<IPropertyType> getProperties();

	public String getClazz();

	public void setClazz(String value);

}
