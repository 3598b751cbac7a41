package de.dorlaza.jiac.common.aamm;

import de.dorlaza.jiac.common.aamm.ext.SingleFileConfiguration;

import java.util.Hashtable;

/**
 * Base class for all elements of the model hierarchy.
 * 
 * This class contains only methods useful for model manipulation.
 * 
 */
abstract class ModelBase implements IModelBase {

	/**
	 * Transient, so it is left out of Java serialization and is not bound by JAXB field access.
	 */
	protected transient Hashtable<String, Object> metaData;

	/**
	 * Constructor for the ModelBase class
	 */
	protected ModelBase() {
		metaData = new Hashtable<String, Object>();
	}

	/**
	 * Creates a copy of this model element which gets its own copy of the meta
	 * data table.
	 * 
	 * @return Copy of this model element
	 */
	@Override
	public Object clone() {
		ModelBase result;
		try {
			// The model types are Cloneable through IModelBase, so this exception cannot occur.
			result = (ModelBase) super.clone();
		} catch (CloneNotSupportedException cnse) {
			throw new AssertionError(cnse);
		}
		// The clone gets its own table, so adding or removing keys does not touch the original.
		// The stored values themselves are shared.
		result.metaData = new Hashtable<String, Object>();
		result.metaData.putAll(metaData);
		return result;
	}

	/**
	 * Used to apply a model visitor to this model element.
	 * 
	 * @param visitor
	 *          IModelVisitor that visits this model element. Must not be null.
	 */
	@Override
	public void apply(IModelVisitor visitor) {
		visitor.visitModel(this);
	}

	/**
	 * Copy all meta data information referencing this model object to the target
	 * model base.
	 * 
	 * @param target
	 *          model that should reference the same meta data
	 */
	@Override
	public void copyMetaData(IModelBase target) {
		// The target must be a ModelBase, or this throws ClassCastException. Its existing meta
		// data is replaced, not merged.
		ModelBase tmb = (ModelBase) target;

		tmb.metaData.clear();
		tmb.metaData.putAll(metaData);
	}

	/***********************************************************************
	 * Meta data information methods.
	 ***********************************************************************/

	@Override
	public final Object getMetaData(String key) {
		return metaData.get(key);
	}

	@Override
	public final void setMetaData(String key, Object data) {
		// Hashtable rejects null values, so a null argument removes the key instead.
		if (data != null) {
			metaData.put(key, data);
		} else {
			metaData.remove(key);
		}
	}

	/**
	 * Returns null when the key is absent. A value of any other type throws ClassCastException.
	 */
	@Override
	public ISingleFileConfiguration getConfiguration() {
		return (SingleFileConfiguration) metaData.get(KEY_SOURCE_CONFIG);
	}

}
