/*
 * Marker type for list items; it adds nothing to the model-node contract.
 */
package de.dorlaza.jiac.common.aamm;

public interface IItemType extends IModelBase {

}
