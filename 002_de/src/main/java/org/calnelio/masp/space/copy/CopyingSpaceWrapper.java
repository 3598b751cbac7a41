package org.calnelio.masp.space.copy;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.calnelio.masp.space.ObjectMatcher;
import org.calnelio.masp.space.ObjectUpdater;
import org.calnelio.masp.space.event.EventedTupleSpace;
import org.calnelio.masp.space.event.SpaceObserver;

/**
 * A <code>EventedTupleSpace</code> wrapper (using the adapter pattern) that ensures that all elements added are copies of the original to the given <code>EventedTupleSpace</code>.<br> 
 * <br>
 * <i>NOTE: <code>ObjectCloner</code>s are used as a chain to copy the data; only if no cloner replies with a non-null object the copy will be null, else the result is the copied object.</i><br>
 * <br>
 * The default-<code>ObjectCloner</code>s which are used if no other <code>ObjectCloner</code>s were passed to the constructor are <code>SerializableCloner</code> (this copies based on serialization - see <code>SerializableCloner</code>) and <code>ReflectiveCloner</code> (this copies based on reflection - see <code>ReflectiveCloner</code>).
 *
 * @param <T> see <code>EventedTupleSpace<T></code>
 */
public final class CopyingSpaceWrapper<T> implements EventedTupleSpace<T> {

	private static final long serialVersionUID = 6360830556234738518L;

	private final EventedTupleSpace<T> space;

	private final List<ObjectCloner<T>> cloners = new LinkedList<ObjectCloner<T>>();

	/**
	 * Creates a <code>CopyingSpaceWrapper</code> and adds a <code>SerializableCloner</code> and <code>ReflectiveCloner</code> for copying.
	 * @param ts the tuple space to wrap
	 */
	public CopyingSpaceWrapper(EventedTupleSpace<T> ts) {
		if (ts == null)
			throw new IllegalArgumentException("tuple space is null");
		this.space = ts;
		this.cloners.add(new SerializableCloner<T>());
		this.cloners.add(new ReflectiveCloner<T>());
	}

	/**
	 * Creates a <code>CopyingSpaceWrapper</code> and uses the given <code>ObjectCloner</code>s for copying.
	 * @param ts the tuple space to wrap
	 * @param objectCloners the <code>ObjectCloner</code>s to use, must not be null (nor empty after removing null-values!)
	 */
	public CopyingSpaceWrapper(EventedTupleSpace<T> ts, Set<ObjectCloner<T>> objectCloners) {
		if (ts == null)
			throw new IllegalArgumentException("tuple space is null");
		if (objectCloners == null)
			throw new IllegalArgumentException("objectCloners set is null");
		this.space = ts;
		for (ObjectCloner<T> cloner : objectCloners) {
			if (cloner == null) continue;
			this.cloners.add(cloner);
		}
		// Null cloners are skipped first, so a set holding only nulls is rejected as empty.
		if (this.cloners.isEmpty()) throw new IllegalArgumentException("objectCloners set is empty");
	}

	@Override
	public String getID() {
		return this.space.getID();
	}

	@Override
	public <E extends T> E read(E template) {
		return (E) this.copy((T) this.space.read(template));
	}

	@Override
	public <E extends T> E read(E template, long timeout) {
		return (E) this.copy((T) this.space.read(template, timeout));
	}

	@Override
	public <E extends T> Set<E> readAll(E template) {
		final Set<E> copies = new HashSet<E>();
		for (E e : this.space.readAll(template)) {
			copies.add((E) this.copy((T) e));
		}
		return copies;
	}

	@Override
	public <E extends T> E remove(E template) {
		// Removed elements are returned as stored, not copied.
		return this.space.remove(template);
	}

	@Override
	public <E extends T> E remove(E template, long timeout) {
		return this.space.remove(template, timeout);
	}

	@Override
	public <E extends T> Set<E> removeAll(E template) {
		return this.space.removeAll(template);
	}

	@Override
	public void write(T o) {
		// Only a copy is stored, so later changes by the caller do not affect the space.
		this.space.write(this.copy(o));
	}

	@Override
	public <E extends T> boolean update(E template, E o) {
		return this.space.update(template, this.copy((T) o));
	}

	/**
	 * Cloners are tried in list order; the first non-null result wins, and null is returned if all
	 * fail.
	 */
	private T copy(T original) {
		if (original == null)
			return null;
		for (ObjectCloner<T> cloner : this.cloners) {
			final T copy = cloner.copy(original);
			if (copy == null) continue;
			return copy;
		}
		System.out.println("CopyingSpaceWrapper.copy: Failed to copy: " + original);
		return null;
	}

	/**
	 * Adds an <code>ObjectCloner</code>. This will be added at the end of the cloner-list and this means it is the last used cloner.<br>
	 * The cloners are used in the way how they were added.<br>
	 * If a cloner returns null as the copied object this is interpreted as failed.<br>
	 * <br>
	 * IMPORTANT: The cloners are not synchronized, so don't call this after first use of the space (or it might throw an <code>ConcurrentModificationException</code>)!
	 * @param cloner the <code>ObjectCloner</code> to add, ignored if null
	 */
	public void addCloner(ObjectCloner<T> cloner) {
		if (cloner != null)
			this.cloners.add(cloner);
	}

	@Override
	public void attach(SpaceObserver<? super T> observer) {
		this.space.attach(observer);
	}

	@Override
	public void attach(SpaceObserver<? super T> observer, T template) {
		this.space.attach(observer, template);
	}

	@Override
	public void detach(SpaceObserver<? super T> observer) {
		this.space.detach(observer);
	}

	@Override
	public ObjectMatcher getMatcher() {
		return this.space.getMatcher();
	}

	@Override
	public ObjectUpdater getUpdater() {
		return this.space.getUpdater();
	}

	@Override
	public Iterator<T> iterator() {
		// The iterator gives the stored objects, not copies.
		return this.space.iterator();
	}

	@Override
	public <E extends T> Set<E> readAllOfType(Class<E> type) {
		final Set<E> copies = new HashSet<E>();
		for (E e : this.space.readAllOfType(type)) {
			copies.add((E) this.copy((T) e));
		}
		return copies;
	}

	@Override
	public Set<T> readAll() {
		final Set<T> copies = new HashSet<T>();
		for (T t : this.space.readAll()) {
			// A failed copy adds null to the result set.
			copies.add(this.copy(t));
		}
		return copies;
	}
}
