/*
 * Model reference with three string properties, ref, namespace and local identifier, each readable
 * and writable.
 */
package de.dorlaza.jiac.common.aamm;

public interface IReferenceType extends IModelBase {

	public String getRef();

	public void setRef(String value);

	public String getNamespace();

	public void setNamespace(String value);

	public String getLocalIdentifier();

	public void setLocalIdentifier(String value);

}
