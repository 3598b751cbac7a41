package org.calnelio.masp.space;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * This is an efficient TupleSpace implementation. It stores the objects mapped to their classes.
 */
public class SimpleObjectSpace<T> implements TupleSpace<T> {

	private static final long serialVersionUID = -250768605830422851L;

	/**
	 * This Iterator provides the elements of the SimpleObjectSpace.<br>
	 * <br>
	 * IMPORTANT: When creating an <code>SimpleObjectSpaceIterator</code> a new list is created and all elements of the space are copied to it.<br>
	 * This will cost <b>performance</b>, but the space will not be locked at any time. So during operating on the iterator the Space is still a unlocked high-performance storage.
	 * */
	private static class SimpleObjectSpaceIterator<E> implements
			Iterator<E>, Serializable {

		private static final long serialVersionUID = 6809554849397188676L;

		private static final int ELEMENTS_PER_CLASS_ALLOCATED = 10;

		/**
		 * The space is held to remove elements through it, so removals reach the backing space and
		 * not only this copy.
		 */
		private final SimpleObjectSpace<E> space;
		private final List<E> elements;
		private int size;
		private int index = 0;
		private boolean canRemove = false;

		/**
		 * Snapshot taken under the read lock; the capacity guess is the class count times ten,
		 * e.g. 3 classes give 30 slots.
		 */
		SimpleObjectSpaceIterator(
				SimpleObjectSpace<E> initSpace) {
			this.space = initSpace;

			// To reduce lock time, copy elements (will cost performance)
			initSpace.readObjects.lock();
			try {
				this.elements = new ArrayList<E>(
						initSpace.objects.size()
								* ELEMENTS_PER_CLASS_ALLOCATED);
				for (Set<E> set : initSpace.objects.values()) {
					this.elements.addAll(set);
				}
			} finally {
				initSpace.readObjects.unlock();
			}
			this.size = this.elements.size();
		}

		@Override
		public boolean hasNext() {
			return index < size;
		}

		@Override
		public E next() {
			if (!this.hasNext())
				throw new NoSuchElementException();
			// Allows exactly one remove() per next(), as the Iterator contract requires.
			this.canRemove = true;
			return this.elements.get(this.index++);
		}

		@Override
		public void remove() {
			if (!this.canRemove)
				throw new IllegalStateException();
			// --index is the element just returned by next(); removing it from the copy shifts
			// later elements down, so index steps back and size shrinks by one. The element itself
			// leaves its class's set, not the first entry that matches it as a template.
			final E e = this.elements.remove(--this.index);
			this.space.writeObjects.lock();
			try {
				final Set<E> set = this.space.objects.get(e.getClass());
				if (set != null)
					set.remove(e);
			} finally {
				this.space.writeObjects.unlock();
			}
			this.size--;
			this.canRemove = false;
		}
	}

	// mapped to classes
	final Map<Class<?>, Set<T>> objects = new HashMap<Class<?>, Set<T>>();
	/**
	 * Fair locks, so waiting writers are not starved by a stream of readers.
	 */
	private final ReadWriteLock objectsLock = new ReentrantReadWriteLock(true);
	private final Lock readObjects = this.objectsLock.readLock(), writeObjects = this.objectsLock
			.writeLock();

	/**
	 * Maps a queried or stored class to every stored class assignable to it; lookups iterate this
	 * set instead of scanning all objects.
	 */
	private final Map<Class<?>, Set<Class<?>>> classes = new HashMap<Class<?>, Set<Class<?>>>();
	private final ReadWriteLock classesLock = new ReentrantReadWriteLock(true);
	private final Lock readClasses = this.classesLock.readLock(), writeClasses = this.classesLock
			.writeLock();

	private ObjectMatcher matcher;

	private ObjectUpdater updater = new ReflectiveObjectUpdater();

	private final String id;

	/**
	 * All timed waits and write/update notifications synchronize on this one monitor.
	 */
	private final String mutex = "";

	public SimpleObjectSpace(String spaceID) {
		this(new ReflectiveObjectMatcher(), spaceID);
	}

	public SimpleObjectSpace(ObjectMatcher objectMatcher, String spaceID) {
		if (spaceID == null)
			throw new IllegalArgumentException("spaceID is null");
		this.matcher = (objectMatcher == null ? new ReflectiveObjectMatcher()
				: objectMatcher);
		this.id = spaceID;
	}

	@Override
	public final <E extends T> E read(E template) {
		if (template == null)
			throw new IllegalArgumentException("template is null");
		return this.readNotNull(template);
	}

	/**
	 * Returns the first match in set iteration order, so which of several matches comes back is
	 * not fixed; runtime exceptions are printed and yield null.
	 */
	private <E extends T> E readNotNull(E template) {
		final Set<Class<?>> cls = this.getClasses(template.getClass());
		this.readObjects.lock();
		try {
			for (Iterator<Class<?>> cIter = cls.iterator(); cIter.hasNext();) {
				final Set<E> eObjects = (Set<E>) this.objects.get(cIter.next());
				if (eObjects == null)
					continue;
				for (Iterator<E> eIter = eObjects.iterator(); eIter.hasNext();) {
					final E e = eIter.next();
					if (this.matcher.isMatching(template, e))
						return e;
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			this.readObjects.unlock();
		}
		return null;
	}

	@Override
	public final <E extends T> E read(E template, long timeout) {
		// The remaining timeout is reduced by the real elapsed time after each attempt, e.g. 500
		// ms with 120 ms spent leaves 380 ms for the next wait.
		long current, last = System.currentTimeMillis();
		if (template == null)
			throw new IllegalArgumentException("template is null");
		// A timeout of zero or less means a single attempt without waiting.
		if (timeout < 1)
			return this.readNotNull(template);
		E entry = this.readNotNull(template);
		if (entry != null)
			return entry;
		current = System.currentTimeMillis();
		timeout -= current - last;
		last = current;
		while (timeout > 0) {
			// Any write or update wakes all waiters, who each retry the match; an interrupt also
			// ends the wait early but the loop continues until time runs out.
			this.waitForInterrupt(timeout);
			entry = this.readNotNull(template);
			if (entry != null)
				return entry;
			current = System.currentTimeMillis();
			timeout -= current - last;
			last = current;
		}
		return null;
	}

	/**
	 * This method waits, that the space may have changed (e.g. a new object has been written or an object has been updated).
	 * @param timeout the timeout in ms when to stop waiting and return false
	 * @return wether the wait returned because it was interrupted (or due to a timeout)
	 */
	private boolean waitForInterrupt(long timeout) {
		synchronized (this.mutex) {
			// Consumes a pending interrupt flag so the caller does not block on it.
			if (Thread.interrupted()) {
				return true;
			}
			try {
				this.mutex.wait(timeout);
				return false;
			} catch (InterruptedException e) {
			}
			return true;
		}
	}

	@Override
	public final <E extends T> Set<E> readAll(E template) {
		if (template == null)
			throw new IllegalArgumentException("template is null");

		final Set<Class<?>> cls = this.getClasses(template.getClass());
		final Set<E> all = new HashSet<E>();

		this.readObjects.lock();
		try {
			for (Iterator<Class<?>> cIter = cls.iterator(); cIter.hasNext();) {
				final Set<E> eObjects = (Set<E>) this.objects.get(cIter.next());
				if (eObjects == null)
					continue;
				for (E e : eObjects) {
					if (this.matcher.isMatching(template, e)) {
						all.add(e);
					}
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			this.readObjects.unlock();
		}
		return all;
	}

	@Override
	public final <E extends T> E remove(E template) {
		if (template == null)
			throw new IllegalArgumentException("template is null");

		final Set<Class<?>> cls = this.getClasses(template.getClass());

		this.writeObjects.lock();
		try {
			for (Iterator<Class<?>> cIter = cls.iterator(); cIter.hasNext();) {
				final Class<?> c = cIter.next();
				final Set<E> eObjects = (Set<E>) this.objects.get(c);
				if (eObjects == null)
					continue;

				for (Iterator<E> i = eObjects.iterator(); i.hasNext();) {
					final E e = i.next();
					if (this.matcher.isMatching(template, e)) {
						i.remove();
						// When a class has no objects left, its entry and its class set are
						// dropped so later lookups skip it.
						if (eObjects.size() < 1) {
							this.objects.remove(c);
							// Lock order is always objects before classes, here and in write;
							// reversing it could deadlock.
							this.writeClasses.lock();
							try {
								this.classes.remove(c);
							} catch (RuntimeException re) {
								re.printStackTrace();
							} finally {
								this.writeClasses.unlock();
							}
						}
						return e;
					}
				}
			}
		} catch (RuntimeException re) {
			re.printStackTrace();
		} finally {
			this.writeObjects.unlock();
		}
		return null;
	}

	@Override
	public final <E extends T> E remove(E template, long timeout) {
		long current, last = System.currentTimeMillis();

		// No null check here; remove(template) performs it.
		if (timeout < 1)
			return this.remove(template);

		E entry = this.remove(template);
		if (entry != null)
			return entry;
		current = System.currentTimeMillis();
		timeout -= current - last;
		last = current;
		while (timeout > 0) {
			this.waitForInterrupt(timeout);
			entry = this.remove(template);
			if (entry != null)
				return entry;
			current = System.currentTimeMillis();
			timeout -= current - last;
			last = current;
		}
		return null;
	}

	@Override
	public final <E extends T> Set<E> removeAll(E template) {
		if (template == null)
			throw new IllegalArgumentException("template is null");

		final Set<Class<?>> cls = this.getClasses(template.getClass());
		final Set<E> all = new HashSet<E>();

		this.writeObjects.lock();
		try {
			for (Class<?> c : cls) {
				final Set<E> eObjects = (Set<E>) this.objects.get(c);
				if (eObjects == null)
					continue;

				for (final Iterator<E> i = eObjects.iterator(); i.hasNext();) {
					final E e = i.next();
					if (this.matcher.isMatching(template, e)) {
						i.remove();
						all.add(e);
					}
				}
				if (eObjects.size() < 1) {
					this.objects.remove(c);
					this.writeClasses.lock();
					try {
						this.classes.remove(c);
					} catch (RuntimeException re) {
						re.printStackTrace();
					} finally {
						this.writeClasses.unlock();
					}
				}
			}
		} catch (RuntimeException re) {
			re.printStackTrace();
		} finally {
			this.writeObjects.unlock();
		}
		return all;
	}

	@Override
	public final void write(T o) {
		if (o == null)
			throw new IllegalArgumentException("o is null");

		// mapped to classes
		final Class<?> c = o.getClass();

		this.writeObjects.lock();
		try {
			Set<T> allC = this.objects.get(c);
			if (allC == null) {
				allC = new HashSet<T>();
				this.objects.put(c, allC);

				// new class, update class type map
				final Set<Class<?>> newClasses = new HashSet<Class<?>>();
				newClasses.add(c);

				this.writeClasses.lock();
				try {
					// Every known supertype gets a new set including c rather than mutating in
					// place, so sets already handed out by getClasses stay unchanged while callers
					// iterate them.
					for (Class<?> old : this.classes.keySet()) {
						if (old.isInstance(o)) {
							final HashSet<Class<?>> oldClasses = new HashSet<Class<?>>(
									this.classes.get(old));
							oldClasses.add(c);
							this.classes.put(old, oldClasses);
						} else if (c.isAssignableFrom(old)) {
							newClasses.add(old);
						}
					}
					this.classes.put(c, newClasses);
				} catch (RuntimeException e) {
					e.printStackTrace();
				} finally {
					this.writeClasses.unlock();
				}
			}
			allC.add(o);
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			this.writeObjects.unlock();
		}
		// Wakes timed read/remove calls so they retry after the new object is stored.
		synchronized (this.mutex) {
			this.mutex.notifyAll();
		}
		return;
	}

	@Override
	public final <E extends T> boolean update(E template, E o) {
		// Matching objects are changed in place by the updater; the space's sets are not rebuilt.
		final Set<E> matched = this.readAll(template);
		if (matched.isEmpty())
			return false;
		this.updater.update(o, matched);
		synchronized (this.mutex) {
			this.mutex.notifyAll();
		}
		return true;
	}

	@Override
	public final String getID() {
		return this.id;
	}

	private Set<Class<?>> getClasses(Class<?> c) {
		// This first lookup is done under the classes read lock.
		Set<Class<?>> cls;
		this.readClasses.lock();
		try {
			cls = this.classes.get(c);
		} finally {
			this.readClasses.unlock();
		}
		if (cls == null) {
			this.writeClasses.lock();
			try {
				cls = this.classes.get(c);
				if (cls == null) {
					cls = new HashSet<Class<?>>();
					for (Class<?> old : this.classes.keySet()) {
						// Only classes already present as keys are considered; the new set is cached
						// for later calls.
						if (c.isAssignableFrom(old)) {
							cls.add(old);
						}
					}
					this.classes.put(c, cls);
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
			} finally {
				this.writeClasses.unlock();
			}
		}
		return cls;
	}

	@Override
	public final ObjectMatcher getMatcher() {
		return this.matcher;
	}

	@Override
	public final ObjectUpdater getUpdater() {
		return this.updater;
	}

	@Override
	public final Iterator<T> iterator() {
		return new SimpleObjectSpaceIterator<T>(this);
	}

	@Override
	public final String toString() {
		return this.id;
	}

	@Override
	public final <E extends T> Set<E> readAllOfType(Class<E> type) {
		if (type == null)
			throw new IllegalArgumentException("type is null");

		final Set<E> entries = new HashSet<E>();

		// Copied so iteration is independent of the cached class set.
		final Set<Class<?>> types = new HashSet<Class<?>>(this.getClasses(type));
		this.readObjects.lock();
		try {
			for (Class<?> t : types) {
				final Set<E> eObjects = (Set<E>) this.objects.get(t);
				if (eObjects == null)
					continue;

				entries.addAll(eObjects);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			this.readObjects.unlock();
		}
		return entries;
	}

	@Override
	public final Set<T> readAll() {

		// To reduce lock time, copy elements (costs performance)
		final Set<T> elements;
		// Read while holding the objects read lock.
		this.readObjects.lock();
		try {
			elements = new HashSet<T>(
					this.objects.size()
							* SimpleObjectSpaceIterator.ELEMENTS_PER_CLASS_ALLOCATED);
			for (Set<T> set : this.objects.values()) {
				elements.addAll(set);
			}
		} finally {
			this.readObjects.unlock();
		}

		return elements;
	}

	/**
	 * Sets the <code>ObjectMatcher</code> that shall be used for this space.
	 * @param newMatcher the <code>ObjectMatcher</code> to set
	 */
	protected final void setMatcher(ObjectMatcher newMatcher) {
		if (newMatcher == null)
			throw new IllegalArgumentException("newMatcher is null");
		this.matcher = newMatcher;
	}

	/**
	 * Sets the <code>ObjectUpdater</code> that shall be used for this space.
	 * @param newUpdater the <code>ObjectUpdater</code> to set
	 */
	protected final void setUpdater(ObjectUpdater newUpdater) {
		if (newUpdater == null)
			throw new IllegalArgumentException("newUpdater is null");
		this.updater = newUpdater;
	}
}
