/*
 * Copies each non-null field of the prototype onto every matched object by reflection, so null
 * prototype fields leave those fields of the object as they were.
 */
package org.calnelio.masp.space;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;

import org.calnelio.masp.util.GetterSetterFinder;

/**
 * Copies the non-null fields of the prototype onto each matched object.
 */
public class ReflectiveObjectUpdater implements ObjectUpdater {

	private static final long serialVersionUID = -6040710236815405372L;

	@Override
	public <E> void update(E prototype, Set<E> matched) {
		final Map<Field, Object> values = GetterSetterFinder.getNonNullFields(prototype);
		for (E e : matched) {
			for (Map.Entry<Field, Object> entry : values.entrySet()) {
				// Skips fields declared in a class the object is not an instance of, so a subclass
				// prototype can still update superclass objects.
				if (!entry.getKey().getDeclaringClass().isInstance(e))
					continue;
				try {
					entry.getKey().set(e, entry.getValue());
				} catch (IllegalAccessException ex) {
					// A field that cannot be set is reported, and the remaining fields are still
					// applied.
					ex.printStackTrace();
				}
			}
		}
	}
}
