/*
 * Map entry inside a map property, found by its key string.
 */
package de.dorlaza.jiac.common.aamm;

public interface IEntryType extends IModelBase {

    public String getKey();

}
