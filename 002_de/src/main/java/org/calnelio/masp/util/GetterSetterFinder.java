package org.calnelio.masp.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reflection helpers for reading and writing the state of arbitrary objects.
 */
public final class GetterSetterFinder {

	private GetterSetterFinder() {
	}

	/**
	 * @return every instance field of <code>o</code>'s class and its superclasses whose value is
	 *         not null, made accessible, mapped to its value
	 */
	public static Map<Field, Object> getNonNullFields(Object o) {
		// Linked, so the subclass's fields come first, then each superclass's in turn.
		final Map<Field, Object> fields = new LinkedHashMap<Field, Object>();
		// Stops before Object, so its fields are never included.
		for (Class<?> c = o.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				// A field that cannot be made accessible is skipped instead of failing the call.
				if (Modifier.isStatic(f.getModifiers()) || !f.trySetAccessible())
					continue;
				try {
					final Object value = f.get(o);
					if (value != null)
						fields.put(f, value);
				} catch (IllegalAccessException e) {
					// not readable: left out
				}
			}
		}
		return fields;
	}

	/**
	 * @return the public getters (getX/isX without parameters) of <code>c</code> by property name
	 */
	public static Map<String, Method> getGetters(Class<?> c) {
		final Map<String, Method> getters = new HashMap<String, Method>();
		for (Method m : c.getMethods()) {
			final String name = m.getName();
			// Leaves out getClass, which every object has.
			if (m.getParameterTypes().length != 0 || m.getReturnType() == void.class
					|| Modifier.isStatic(m.getModifiers()) || name.equals("getClass"))
				continue;
			// E.g. getCount gives count and isActive gives active; a bare "get" or "is" is
			// skipped.
			final int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
			if (prefix == 0 || name.length() == prefix)
				continue;
			// getX and isX both map to x; the one that getMethods returns later wins.
			getters.put(Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1), m);
		}
		return getters;
	}

	/**
	 * Sets the property <code>name</code> of <code>o</code>: the field of that name, or else its
	 * setter.
	 * @throws IllegalArgumentException if neither can be set
	 */
	public static void setFieldValue(Object o, String name, Object value) {
		try {
			// A field of that name anywhere in the hierarchy is preferred to a setter, the nearest
			// class first.
			for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					if (f.getName().equals(name) && !Modifier.isStatic(f.getModifiers()) && f.trySetAccessible()) {
						f.set(o, value);
						return;
					}
				}
			}
			// E.g. the name count looks for setCount. An empty name fails here and comes out as
			// IllegalArgumentException.
			final String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
			for (Method m : o.getClass().getMethods()) {
				// Takes the first setter of that name with one parameter; the order of overloads
				// from getMethods is unspecified.
				if (m.getName().equals(setter) && m.getParameterTypes().length == 1) {
					m.invoke(o, value);
					return;
				}
			}
		} catch (Exception e) {
			// Wraps any failure, including an exception thrown by the setter, with the original as
			// cause.
			throw new IllegalArgumentException("cannot set " + name + " of " + o, e);
		}
		throw new IllegalArgumentException("no field or setter " + name + " in " + o.getClass());
	}
}
