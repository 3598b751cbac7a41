/*
 * Delegates every tuple space operation to the wrapped space; only write and update also produce
 * events. The event goes out after the wrapped call returns, and an update is reported only when
 * the wrapped space says it succeeded. Reads, removes and iteration give no events. Observers are
 * kept in a concurrent map, and the wrapper object itself stands in for an observer that has no
 * template.
 */
package org.calnelio.masp.space.event;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.calnelio.masp.space.ObjectMatcher;
import org.calnelio.masp.space.ObjectUpdater;
import org.calnelio.masp.space.TupleSpace;

/**
 * Turns any {@link TupleSpace} into an {@link EventedTupleSpace}: writes and updates are passed
 * to the wrapped space and then told to the observers whose template (if any) matches the
 * written object or the update's prototype through the space's matcher.
 */
public class EventedSpaceWrapper<T> implements EventedTupleSpace<T> {

	private static final long serialVersionUID = -3453474458208213484L;

	/**
	 * Iterates a snapshot of a space; {@link #remove()} removes the last element from the space.
	 */
	public static class SpaceIterator<T> implements Iterator<T> {

		private final Iterator<T> iterator;
		private final EventedTupleSpace<T> space;
		/**
		 * Holds the element that next last returned; it is cleared after remove, so a second
		 * remove without a new next throws.
		 */
		private T last;

		public SpaceIterator(Iterator<T> iterator, EventedTupleSpace<T> space) {
			this.iterator = iterator;
			this.space = space;
		}

		@Override
		public boolean hasNext() {
			return this.iterator.hasNext();
		}

		@Override
		public T next() {
			return this.last = this.iterator.next();
		}

		@Override
		public void remove() {
			// This also throws if next was never called, or if the element it returned was null.
			if (this.last == null)
				throw new IllegalStateException();
			// The element is passed to the space's remove(E), so which entry gets removed is
			// decided by that method.
			this.space.remove(this.last);
			this.last = null;
		}
	}

	private final TupleSpace<T> space;

	/** observers mapped to their template; the space itself stands for "no template" */
	private final Map<SpaceObserver<? super T>, Object> observers = new ConcurrentHashMap<SpaceObserver<? super T>, Object>();

	public EventedSpaceWrapper(TupleSpace<T> spaceToWrap) {
		if (spaceToWrap == null)
			throw new IllegalArgumentException("spaceToWrap is null");
		this.space = spaceToWrap;
	}

	@Override
	public void attach(SpaceObserver<? super T> observer) {
		// ConcurrentHashMap does not accept null values, so the wrapper itself marks "no
		// template". Attaching the same observer again replaces its earlier template.
		this.observers.put(observer, this);
	}

	@Override
	public void attach(SpaceObserver<? super T> observer, T template) {
		// A null template is mapped to the same marker, which makes attach(observer, null) the
		// same as attach(observer).
		this.observers.put(observer, template == null ? this : template);
	}

	@Override
	public void detach(SpaceObserver<? super T> observer) {
		this.observers.remove(observer);
	}

	/**
	 * The weakly consistent iteration of ConcurrentHashMap lets observers be attached or detached
	 * while events are being sent, without a ConcurrentModificationException. The template is
	 * checked against the given object, and the event is passed on only if they match.
	 */
	private void fire(T object, SpaceEvent<T> event) {
		for (Map.Entry<SpaceObserver<? super T>, Object> entry : this.observers.entrySet()) {
			final Object template = entry.getValue();
			// The identity check against the marker comes first, so observers with no template
			// never reach the matcher.
			if (template == this || this.space.getMatcher().isMatching(template, object))
				entry.getKey().notify(event);
		}
	}

	@Override
	public void write(T o) {
		// The wrapped write runs first, so observers hear of the object only once it is in the
		// space; if the write throws, no event is sent.
		this.space.write(o);
		this.fire(o, new WriteCallEvent<T>(o));
	}

	@Override
	public <E extends T> boolean update(E template, E o) {
		final boolean updated = this.space.update(template, o);
		// The new object o, not the template, is matched against each observer's template. In the
		// test, update(Item("a",null), Item("a",2)) reaches an observer whose template is
		// Item("a",null).
		if (updated)
			this.fire(o, new UpdateCallEvent<T>(template, o));
		return updated;
	}

	@Override
	public <E extends T> E read(E entry, long timeout) {
		return this.space.read(entry, timeout);
	}

	@Override
	public <E extends T> E read(E entry) {
		return this.space.read(entry);
	}

	@Override
	public <E extends T> Set<E> readAll(E entry) {
		return this.space.readAll(entry);
	}

	@Override
	public <E extends T> Set<E> readAllOfType(Class<E> type) {
		return this.space.readAllOfType(type);
	}

	@Override
	public Set<T> readAll() {
		return this.space.readAll();
	}

	@Override
	public <E extends T> E remove(E entry, long timeout) {
		return this.space.remove(entry, timeout);
	}

	@Override
	public <E extends T> E remove(E entry) {
		return this.space.remove(entry);
	}

	@Override
	public <E extends T> Set<E> removeAll(E entry) {
		return this.space.removeAll(entry);
	}

	@Override
	public String getID() {
		return this.space.getID();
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
		// Returns the wrapped space's own iterator, not a SpaceIterator, so removals through it
		// give no events.
		return this.space.iterator();
	}
}
