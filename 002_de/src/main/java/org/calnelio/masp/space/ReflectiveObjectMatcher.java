package org.calnelio.masp.space;

import java.lang.reflect.Field;
import java.util.Map;

import org.calnelio.masp.util.GetterSetterFinder;

/**
 * Matches a stored object of the template's class (or a subclass) when every non-null field of
 * the template equals that field of the object.
 */
public class ReflectiveObjectMatcher implements ObjectMatcher {

	private static final long serialVersionUID = 3158373453306829212L;

	@Override
	public <E> boolean isMatching(E template, E candidate) {
		if (template == null || candidate == null)
			return false;
		// A superclass template matches subclass objects, but a subclass template never matches a
		// base-class object.
		if (!template.getClass().isInstance(candidate))
			return false;
		try {
			for (Map.Entry<Field, Object> entry : GetterSetterFinder.getNonNullFields(template).entrySet()) {
				// Null template fields act as wildcards, so a template with every field null
				// matches every object of its class.
				if (!entry.getValue().equals(entry.getKey().get(candidate)))
					return false;
			}
		} catch (IllegalAccessException e) {
			// A field that cannot be read makes the candidate not match.
			return false;
		}
		return true;
	}
}
