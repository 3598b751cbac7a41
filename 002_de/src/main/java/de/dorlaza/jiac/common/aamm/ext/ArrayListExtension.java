/*
 * Lets a list of model elements stand in the model as one element. clone builds a fresh list,
 * cloning every IModelBase element and sharing the others, and apply passes the visitor on to
 * every element. Metadata is kept in a per-list table that is transient, so it is not serialized
 * with the list.
 */
package de.dorlaza.jiac.common.aamm.ext;

import java.util.ArrayList;
import java.util.Hashtable;

import de.dorlaza.jiac.common.aamm.IModelBase;
import de.dorlaza.jiac.common.aamm.ISingleFileConfiguration;

/**
 * A list of model elements that is a model element itself: cloning it clones every element,
 * applying a visitor visits every element.
 */
public class ArrayListExtension<E> extends ArrayList<E> implements IModelBase {

	private static final long serialVersionUID = -3409931917417155270L;

	protected transient Hashtable<String, Object> metaData = new Hashtable<String, Object>();

	@SuppressWarnings("unchecked")
	@Override
	public Object clone() {
		final ArrayListExtension<E> result = new ArrayListExtension<E>();
		for (E element : this) {
			// Elements that are not IModelBase are added as they are, so the copy and the original
			// share them.
			result.add(element instanceof IModelBase ? (E) ((IModelBase) element).clone() : element);
		}
		// The table is new but its values are shared with the original.
		result.metaData.putAll(metaData);
		return result;
	}

	@Override
	public void apply(IModelVisitor visitor) {
		// Every element must be an IModelBase, or the cast throws ClassCastException.
		for (E element : this) {
			((IModelBase) element).apply(visitor);
		}
	}

	@Override
	public void copyMetaData(IModelBase target) {
		// The target must be an ArrayListExtension; its old metadata is cleared first, so
		// afterwards it holds exactly this list's entries.
		final ArrayListExtension<?> list = (ArrayListExtension<?>) target;
		list.metaData.clear();
		list.metaData.putAll(metaData);
	}

	@Override
	public void setMetaData(String key, Object data) {
		// A null value removes the key, because a Hashtable cannot store null values.
		if (data != null) {
			metaData.put(key, data);
		} else {
			metaData.remove(key);
		}
	}

	@Override
	public Object getMetaData(String key) {
		return metaData.get(key);
	}

	@Override
	public ISingleFileConfiguration getConfiguration() {
		// Returns null until something has stored a configuration under KEY_SOURCE_CONFIG.
		return (ISingleFileConfiguration) metaData.get(KEY_SOURCE_CONFIG);
	}
}
