package org.calnelio.masp.space.copy;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.calnelio.masp.util.GetterSetterFinder;

/**
 * This is a <code>ObjectCloner</code> that uses reflection to copy an object.<br>
 * It supports a basic set of commonly used objects that can be joined to a composite object and those whose state can be accessed with reflection.<br>
 * Not supported:<br>
 * - arrays, only simple objects can be copied<br>
 * - deep non-java.lang-cloning: Extreme inter-object references like object-cycles are not equal on copy<br>
 */
public final class ReflectiveCloner<T> implements ObjectCloner<T> {

	private static final long serialVersionUID = 164255209259861741L;

	/**
	 * A dummy <code>ObjectCloner</code> which just returning the passed object. This is useful for immutable classes like <code>String</code> or <code>Double</code>.
	 */
	private static final class ImmutableCloner<I> implements ObjectCloner<I> {

		private static final long serialVersionUID = -1741726175254704928L;

		ImmutableCloner() {
		}

		@Override
		public I copy(final I original) {
			return original;
		}
	}

	public static final Map<Class<?>, ObjectCloner<? extends Object>> CLONERS = new HashMap<Class<?>, ObjectCloner<? extends Object>>();

	static {
		// Immutable types are shared instead of copied.
		CLONERS.put(Double.class, new ImmutableCloner<Double>());
		CLONERS.put(Integer.class, new ImmutableCloner<Integer>());
		CLONERS.put(Float.class, new ImmutableCloner<Float>());
		CLONERS.put(Byte.class, new ImmutableCloner<Byte>());
		CLONERS.put(Short.class, new ImmutableCloner<Short>());
		CLONERS.put(Character.class, new ImmutableCloner<Character>());
		CLONERS.put(String.class, new ImmutableCloner<String>());
		CLONERS.put(Long.class, new ImmutableCloner<Long>());
		CLONERS.put(Boolean.class, new ImmutableCloner<Boolean>());

		CLONERS.put(BigDecimal.class, new ObjectCloner<BigDecimal>() {
			private static final long serialVersionUID = 3683164492863061611L;

			@Override
			public BigDecimal copy(final BigDecimal original) {
				// Rebuilt from the string form, which keeps the value and scale exactly.
				return new BigDecimal(original.toString());
			}
		});
		CLONERS.put(BigInteger.class, new ObjectCloner<BigInteger>() {
			private static final long serialVersionUID = 8536180218714964017L;

			@Override
			public BigInteger copy(final BigInteger original) {
				return new BigInteger(original.toString());
			}
		});
		
		CLONERS.put(AtomicInteger.class, new ObjectCloner<AtomicInteger>() {
			private static final long serialVersionUID = -483497795218177959L;

			@Override
			public AtomicInteger copy(final AtomicInteger original) {
				return new AtomicInteger(original.intValue());
			}
		});
		CLONERS.put(AtomicLong.class, new ObjectCloner<AtomicLong>() {
			private static final long serialVersionUID = -2903234346526793481L;

			@Override
			public AtomicLong copy(final AtomicLong original) {
				return new AtomicLong(original.longValue());
			}
		});
	}

	/**
	 * Copies an object by copying the values (in case of a primitive object) or copying all fields (in case of complex objects) recursively, it is <b>not</b> assured/checked, that the state matches after the copy/is deep cloned!<br>
	 * Extreme inter-object references like object-cycles are not equal on copy.
	 * Arrays are <b>not</b> supported!
	 * Objects must have an empty constructor for any class that has to be cloned.<br>
	 * Subclass-objects are <b>not</b> looked up in CLONERS, only the exact class is.<br>
	 * On failure <code>null</code> is returned.
	 * @param original the object to copy
	 * @return the copied object or null if copy did fail
	 */
	private <E> E copyReflective(final E original) {
		if (original == null) return null;
		final Class<E> c = (Class<E>) original.getClass();
		// Only the exact runtime class is looked up; subclasses fall through to reflective
		// copying.
		final ObjectCloner<E> cloner = (ObjectCloner<E>) CLONERS.get(c);
		if (cloner != null) return cloner.copy(original);
		final E copy;
		try {
			// Needs an accessible no-argument constructor; any failure, including static
			// initialization errors, yields null.
			copy = c.newInstance();
		} catch (Exception e) {
			return null;
		} catch (ExceptionInInitializerError e) {
			return null;
		}
		// Fields are copied first, then getter values through setters; either step failing
		// discards the copy.
		return this.copyFields(original, copy) && this.copyGetters(c, original, copy) ? copy : null;
	}

	private boolean copyFields(final Object original, final Object copy) {
		for (Map.Entry<Field, Object> entry : GetterSetterFinder.getNonNullFields(original).entrySet()) {
			final Object value = this.copyReflective(entry.getValue());
			// A nested value that cannot be copied fails the whole copy.
			if (value == null) return false;
			try {
				entry.getKey().set(copy, value);
			} catch (IllegalAccessException e) {
				return false;
			}
		}
		return true;
	}

	private boolean copyGetters(final Class<?> c, final Object original, final Object copy) {
		for (Map.Entry<String, Method> entry : GetterSetterFinder.getGetters(c).entrySet()) {
			Object value;
			try {
				value = entry.getValue().invoke(original);
			} catch (IllegalAccessException e1) {
				return false;
			} catch (InvocationTargetException e1) {
				return false;
			}
			// Null getter results are skipped and leave the copy's default value.
			if (value == null) continue;
			value = this.copyReflective(value);
			if (value == null) return false;
			try {
				GetterSetterFinder.setFieldValue(copy, entry.getKey(), value);
			} catch (IllegalArgumentException e) {
				return false;
			}
		}
		return true;
	}

	@Override
	public T copy(final T original) {
		return this.copyReflective(original);
	}
}
