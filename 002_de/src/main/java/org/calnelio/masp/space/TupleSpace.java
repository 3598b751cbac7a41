package org.calnelio.masp.space;

import java.io.Serializable;
import java.util.Set;

/**
 * The <code>TupleSpace</code> interface provides an object store
 * similar to TSpaces. It provides the
 * storage of objects and methods for reading(copying), completely
 * removing and replacing of objects. Implementations
 * may be restricted for performance reason. As a TupleSpace
 * has to be able to match objects the requirement for every
 * object is to implement {@link Object#equals} to check
 * for sameness (definable by every implementation).
 * A TupleSpace is {@link Iterable} over its stored objects.
 */
public interface TupleSpace<T> extends Iterable<T>, Serializable{
	
	/**
	 * read, but with timeout
	 */
	public <E extends T> E read(E entry, long timeout);
	
	/**
	 * Tries to read the first
	 * matching object in the TupleSpace of type of passed object.
	 * The Space must not be modified in this method.
	 * Throws {@link IllegalArgumentException} if <code>entry</code> is <code>null</code>.
	 */
	public <E extends T> E read(E entry);
	
	/**
	 * read all objects of the specific type in the TupleSpace.
	 * Throws {@link IllegalArgumentException} if <code>entry</code> is <code>null</code>.
	 */
	public <E extends T> Set<E> readAll(E entry);
	
	/**
	 * readAll objects of the specific type in the TupleSpace.
	 * Throws {@link IllegalArgumentException} if <code>type</code> is <code>null</code>.
	 */
	public <E extends T> Set<E> readAllOfType(Class<E> type);
	
	/**
	 * returns all entries that are in this TupleSpace.
	 */
	public Set<T> readAll();
	
	/**
	 * remove, but with timeout
	 */
	public <E extends T> E remove(E entry, long timeout);
	
	/**
	 * Similar to read(Object) but removes the first
	 * matching object. Returns <code>null</code> if there is none.
	 */
	public <E extends T> E remove(E entry);
	
	/**
	 * removes all matching objects in the TupleSpace and returns them.
	 */
	public <E extends T> Set<E> removeAll(E entry);
	
	/**
	 * write a new object to this Space.
	 */
	public void write(T o);
	
	/**
	 * Updates all objects that match the template entry with the new entry.
	 */
	public <E extends T> boolean update(E template, E entry);

	
	/**
	 * Returns the identifier the space was created with.
	 */
	public String getID();
	
	/**
	 * Returns the matcher that decides which stored objects a template selects.
	 */
	public ObjectMatcher getMatcher();
	
	/**
	 * Returns the updater that applies update(template, entry) to matched objects.
	 */
	public ObjectUpdater getUpdater();
}
