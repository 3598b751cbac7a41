/*
 * Contract shared by list and map properties: a named property whose elements can be walked as
 * model nodes, plus an append flag.
 */
package de.dorlaza.jiac.common.aamm;

import java.util.Iterator;

public interface ICollectionType extends IPropertyType, IModelBase, Iterable<IModelBase> {

	/**
	 * The implementations shown return false when the flag was never set.
	 */
	public boolean isAppend();

	public void setAppend(Boolean value);

	public Iterator<IModelBase> iterator();

}
