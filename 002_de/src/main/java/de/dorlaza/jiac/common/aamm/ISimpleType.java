/*
 * Single typed value: a string plus its JavaBaseType. KEY_CLASSTYPE names a metadata key.
 */
package de.dorlaza.jiac.common.aamm;

public interface ISimpleType extends IModelBase {

    public static final String KEY_CLASSTYPE = "classtype";
    
	public String getValue();

	public JavaBaseType getType();

	public void setType(JavaBaseType value);

}
