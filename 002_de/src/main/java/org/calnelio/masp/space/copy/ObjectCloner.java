package org.calnelio.masp.space.copy;

import java.io.Serializable;

/**
 * Provides a method to copy an object (of the specified class).<br>
 * This is used by the <code>CopyingSpaceWrapper</code> to provide copying behavior for a <code>TupleSpace</code>, e.g. write and read operations work on a copy of the <code>Object</code>.
 * @param <E> the supported object type
 */
public interface ObjectCloner<E> extends Serializable {

	/**
	 * Creates a copy of the given object. Depends on the specific <code>ObjectCloner</code> implementation.
	 * The objects state should be deep-cloned but the copied object does not have to equal the original, e.g. referencing objects must not have the same reference after copying.
	 * @param original the object to copy
	 * @return the copied object
	 */
	public E copy(E original);
}
