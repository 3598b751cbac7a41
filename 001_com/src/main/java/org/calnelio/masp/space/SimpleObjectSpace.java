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
 * * Simple Implementation of {@link TupleSpace} with a simple HashMap-based storage model.
 * It's possible to use it as tuple space itself without modifications.
 * 
 */
public final class SimpleObjectSpace<T> implements TupleSpace<T>{
	
	/**
	 * Iterates over a snapshot taken at construction, so later writes to the space are not seen;
	 * remove() removes from both the snapshot and the space.
	 */
	private static class SimpleObjectSpaceIterator<E> implements Iterator<E>, Serializable{
		private static final long serialVersionUID = 6809554849397188676L;
		
		private static final int ELEMENTS_ALLOCATED_PER_CLASS = 10;
		private final SimpleObjectSpace<E> space;
		private final List<E> elements;
		private int index = 0;
		private int size;
		private boolean canRemove = false;
		
		SimpleObjectSpaceIterator(SimpleObjectSpace<E> initSpace) {
			space = initSpace;
			// The capacity is only a size hint: ten slots per stored class, e.g. 3 classes give an
			// initial capacity of 30.
			initSpace.readObjects.lock();
			try {
				elements = new ArrayList<E>(initSpace.objects.size() * ELEMENTS_ALLOCATED_PER_CLASS);
				for (Set<E> set : initSpace.objects.values()) {
					elements.addAll(set);
				}
			} finally {
				initSpace.readObjects.unlock();
			}
			size = elements.size();
		}

		public boolean hasNext() {
			return (index < size);
		}

		public E next() {
			if (!hasNext()) {
				throw new NoSuchElementException();
			}
			canRemove = true;
			return elements.get(index++);
		}

		public void remove() {
			if (!canRemove) {
				throw new IllegalStateException();
			}
			// index already points past the element returned by next(), so index - 1 is the last
			// returned element. The element itself leaves its class's set, not the first entry that
			// matches it as a template.
			final E e = elements.remove(index - 1);
			space.writeObjects.lock();
			try {
				final Set<E> set = space.objects.get(e.getClass());
				if (set != null) {
					set.remove(e);
				}
			} finally {
				space.writeObjects.unlock();
			}
			// The following elements moved one position down.
			index--;
			size--;
			// A second remove() without an intervening next() must throw, as Iterator requires.
			canRemove = false;
		}
		
	}
	
	/**
	 * Generated serial version id.
	 */
	private static final long serialVersionUID = -250768605830422851L;
	/**
	 * The HashMap used to store data entries
	 */
	final Map<Class<?> ,Set<T>> objects = new HashMap<Class<?> ,Set<T>>();
	
	/**
	 * Fair locks, so a waiting writer is not starved by a stream of readers.
	 */
	private final ReadWriteLock objectsLock = new ReentrantReadWriteLock(true);
	private final Lock readObjects = objectsLock.readLock();
	private final Lock writeObjects = objectsLock.writeLock();
	
	/**
	 * Maps a class to every known class assignable to it, including itself, so a template finds
	 * entries of its subclasses too.
	 */
	private final Map<Class<?>,Set<Class<?>>> classes = new HashMap<Class<?>,Set<Class<?>>>();
	private final ReadWriteLock classesLock = new ReentrantReadWriteLock(true);
	private final Lock readClasses = classesLock.readLock();
	private final Lock writeClasses = classesLock.writeLock();
	
	private final ObjectMatcher myMatcher;
	private final ObjectUpdater updater = new ReflectiveObjectUpdater();
	private final String id;
	/**
	 * Shared monitor for blocking reads and removes; write() and update() call notifyAll on it to
	 * wake waiters.
	 */
	private final String mutex = "";
	

	/**
	 * Initializes a new object with a fresh empty Map using the given ID.
	 * Uses a {@link ReflectiveObjectMatcher} to match
	 * objects.
	 * @param spaceID the ID of the new Space. Should conform the requirements of
	 * {@link URI}, but is not enforced.
	 */
	public SimpleObjectSpace(String spaceID) {
		// A null matcher passed to the other constructor is also replaced by a
		// ReflectiveObjectMatcher.
		this(new ReflectiveObjectMatcher(),spaceID);
	}
	
	/**
	 * Initializes a new object with a fresh empty Map using the given ID and
	 * the given {@link ObjectMatcher}.
	 * @param matcher the {@link ObjectMatcher} to match objects
	 * @param newID the ID of the new Space.
	 * Should conform the requirements of
	 * {@link URI}, but is not enforced.
	 * @throws IllegalArgumentException if id is <code>null</code>.
	 */
	public SimpleObjectSpace(ObjectMatcher matcher,String newID) {
		if (newID == null) {
			throw new IllegalArgumentException("newID is null");
		}
		if (matcher == null) {
			matcher = new ReflectiveObjectMatcher();
		}
		myMatcher = matcher;
		id = newID;
	}

	/**
	 * Uses the {@link ObjectMatcher} to find a matching
	 * entry for the given parameter <code>entry</code>.
	 * @return the first matching entry if there were
	 * an entry matching the parameter or <code>null</code> else.
	 * @see TupleSpace#read(Object)
	 * @throws IllegalArgumentException if <code>entry</code> is <code>null</code>.
	 */
	@SuppressWarnings("unchecked")
	public <E extends T> E read(E entry) {
		if (entry == null) {
			throw new IllegalArgumentException("template is null");
		}
		return readNotNull(entry);
	}
	
	/**
	 * Reads the first entry matching <code>entry</code>. If <code>timeout</code>
	 * is at least <code>1</code>, waits at most timeout milliseconds
	 * for an entry to arrive if there was none matching at the time of the call.
	 * If the timeout is exceeded it returns <code>null</code>.
	 * @param entry the template of the entry that is to be read.
	 * @param timeout the timeout in milliseconds.
	 * @return the first matching entry or <code>null</code> if none is available and the timeout has been exceeded.
	 * @throws IllegalArgumentException if <code>entry</code> is <code>null</code>.
	 */
	public <E extends T> E read(E entry, long timeout) {
		// Taken before any work so the time spent in the first lookup counts against the timeout.
		long last = System.currentTimeMillis();
		if (entry == null) {
			throw new IllegalArgumentException("template is null");
		}
		if (timeout < 1L) {
			return readNotNull(entry);
		} else {
			E e = readNotNull(entry);
			if (e != null) {
				return e;
			} else {
				long current = System.currentTimeMillis();
				// Elapsed time is subtracted step by step; e.g. timeout 500 with 120 ms spent
				// leaves 380 ms to wait.
				timeout -= (current - last);
				last = current;
				while (timeout > 0){
					// The result is ignored: after an interrupt or notify the loop just retries
					// and re-checks the remaining time, so a wakeup without a matching entry keeps
					// waiting.
					waitForInterrupt(timeout);
					e = readNotNull(entry);
					if (e != null) { // There is an entry that matches the type.
						return e;
					} else {
						// Calculate the elapsed time
						current = System.currentTimeMillis();
						// Update the time value to wait.
						timeout -= (current - last);
						// Save the last time of calculation.
						last = current;
					}
				}
				return null;
			}
		}
	}
	
	/**
	 * Returns true if the thread was interrupted; Thread.interrupted() clears the flag, and
	 * catching InterruptedException also leaves it cleared.
	 */
	private boolean waitForInterrupt(long timeout){
		synchronized(mutex){
			if (Thread.interrupted()){
				return true;
			} else {
				try {
					mutex.wait(timeout);
				} catch (InterruptedException e){
					return true;
				}
			}
			return false;
		}
	}
	
	@SuppressWarnings("unchecked")
	private <E extends T> E readNotNull(E template) {
		// Looked up before taking readObjects, since getClasses takes the class locks itself.
		Set<Class<?>> cls = getClasses(template.getClass());
		readObjects.lock();
		try {
			// Returns the first match in hash order, so which of several matches comes back is not
			// defined.
			for (Class<?> c : cls) {
				Set<E> eObjects = (Set<E>) objects.get(c);
				if (eObjects == null) {
					continue;
				}
				for (E e : eObjects) {
					if (myMatcher.isMatching(template, e)) {
						return e;
					}
				}
			}
		} catch (RuntimeException re) {
			re.printStackTrace();
		} finally {
			readObjects.unlock();
		}
		return null;
	}
		
	public <E extends T> Set<E> readAll(E entry) {
		if (entry == null) {
			throw new IllegalArgumentException("template is null");
		}
		Set<Class<?>> cls = getClasses(entry.getClass()); 
		
		Set<E>  all = new HashSet<E>();
		readObjects.lock();
		try {
			for (Class<?> c : cls) {
				Set<E> eObjects = (Set<E>) objects.get(c);
				if (eObjects == null) {
					continue;
				}
				for (E e : eObjects) {
					if (myMatcher.isMatching(entry, e)) {
						all.add(e);
					}
				}
			}
		} catch (RuntimeException re) {
			re.printStackTrace();
		} finally {
			readObjects.unlock();
		}
		return all;
	}
	
	@SuppressWarnings("unchecked")
	public <E extends T> E remove(E entry) {
		if (entry == null) {
			throw new IllegalArgumentException("template is null");
		}
		Set<Class<?>> cls = getClasses(entry.getClass()); 
		writeObjects.lock();
		try {
			for (Class<?> c : cls){
				Set<E> eObjects = (Set<E>) objects.get(c);
				if (eObjects == null){
					continue;
				}
				Iterator<E> i = eObjects.iterator();
				while (i.hasNext()){
					E e = i.next();
					if (myMatcher.isMatching(entry, e)){
						i.remove();
						
						// A class is dropped from both maps once its last entry is gone, so the
						// next write of that class rebuilds its relations.
						if (eObjects.size() < 1){ // No more elements stored for this class.
							objects.remove(c);
							// Lock order is always objects before classes, as in write(); taking
							// them the other way round could deadlock.
							writeClasses.lock();
							try {
								classes.remove(c);
							} catch (RuntimeException re){
								re.printStackTrace();
							} finally {
								writeClasses.unlock();
							}
						} 
						return e;
					}
				}
			}
			return null;
		} catch (RuntimeException re){
			re.printStackTrace();
		}  finally {
			writeObjects.unlock();
		}
		return null;
	}
	
	
	
	/**
	 * Removes the first entry matching <code>entry</code>. If <code>timeout</code>
	 * is at least <code>1</code>, waits at most timeout milliseconds
	 * for a matching entry to arrive.
	 * @return the removed entry or <code>null</code> if none was
	 * available before the timeout was exceeded.
	 * @see TupleSpace#remove(Object)
	 */
	public <E extends T> E remove(E entry, long timeout) {
		// Unlike the other entry points, a null entry is only rejected by the inner remove(entry)
		// call.
		long last = System.currentTimeMillis();
		if (timeout < 1L) {
			return remove(entry);
		} else {
			E e = remove(entry);
			if (e != null) {
				return e;
			} else {
				long current = System.currentTimeMillis();
				timeout -= (current - last);
				last = current;
				while (timeout > 0){
					waitForInterrupt(timeout);
					e = remove(entry);
					
					if (e != null) { // There is an entry that matches the type.
						return e;
					} else {
						// Calculate the elapsed time
						current = System.currentTimeMillis();
						// Update the time value to wait.
						timeout -= (current - last);
						// Save the last time of calculation.
						last = current;
					}
				}
				return null;
			}
		}
	}
		
	@SuppressWarnings("unchecked")
	public <E extends T> Set<E> removeAll(E template) {
		if (template == null) {
			throw new IllegalArgumentException("template is null");
		}
		Set<Class<?>> cls = getClasses(template.getClass()); 
		
		Set<E>  all = new HashSet<E>();
		writeObjects.lock();
		try {
			for (Class<?> c : cls) {
				Set<E> eObjects = (Set<E>) objects.get(c);
				if (eObjects == null) {
					continue;
				}
				
				Iterator<E> i = eObjects.iterator();
				while (i.hasNext()){
					E e = i.next();
					if (myMatcher.isMatching(template, e)) {
						i.remove();
						all.add(e);
					}
				}
				
				// Checked after the scan so all matches of this class are removed before its set
				// is dropped.
				if (eObjects.size() < 1){ // No more elements stored for this class.
					objects.remove(c);
					writeClasses.lock();
					try {
						classes.remove(c);
					} catch (RuntimeException re){
						re.printStackTrace();
					} finally {
						writeClasses.unlock();
					}
				} 
			}
		} catch (RuntimeException re) {
			re.printStackTrace();
		} finally {
			writeObjects.unlock();
		}
		return all;
	}

	/**
	 * Adds the entry to the {@link HashSet} that is marked with the
	 * result of {@link Object#getClass} of <code>entry</code>. If there
	 * is no such Set yet, it is created and the known class relations
	 * are updated.
	 * @see #getClasses(Class)
	 * @see java.util.Map#put(Object, Object)
	 * @throws IllegalArgumentException If entry is <code>null</code>.
	 */
	@SuppressWarnings("unchecked")
	public void write(T entry) {
		if (entry == null) {
			throw new IllegalArgumentException("o is null");
		}
		Class<?> c = entry.getClass();
		writeObjects.lock();
		try {
			Set<T> allC = objects.get(c);
			if (allC == null) {
				allC = new HashSet<T>();
				objects.put(c, allC);
				// The new class is related to itself, so templates of exactly this class find its
				// entries.
				Set<Class<?>> newClasses = new HashSet<Class<?>>();
				newClasses.add(c);
				writeClasses.lock();
				try {
					for(Class<?> old : classes.keySet()){
						// Copy-on-write: a new set replaces the old one, so sets already returned
						// by getClasses are not changed while in use.
						if (old.isInstance(entry)){ // Class of entry is parent
							HashSet oldClasses = new HashSet(classes.get(old));
							oldClasses.add(c);
							classes.put(old, oldClasses);
						} else if (c.isAssignableFrom(old)){
							newClasses.add(old);
						}
					}
					classes.put(c, newClasses);
				} catch (RuntimeException re) {
					re.printStackTrace();
				} finally {
					writeClasses.unlock();
				}
			}
			allC.add(entry);
		} catch (RuntimeException re) {
			re.printStackTrace();
		} finally {
			writeObjects.unlock();
		}
		// Notification happens after the write lock is released, so woken waiters can take the
		// read lock at once.
		synchronized(mutex){
			mutex.notifyAll();
		}
	}
	
	@SuppressWarnings("unchecked")
	public <E extends T> boolean update(E template, E entry) {
		// Matching entries are collected under the read lock, but the updater changes them after
		// it is released.
		Set<E> matched = readAll(template);
		if (matched.isEmpty()) {
			return false;
		}
		updater.update(entry, matched);
		synchronized (mutex) {
			mutex.notifyAll();
		}
		return true;
	}
	
	/**
	 * Returns the id of this Tuple Space.
	 */
	public String getID() {
		return id;
	}
	
	@SuppressWarnings("unchecked")
	private Set<Class<?>> getClasses(Class<?> c){
		// Read under readClasses; a miss builds the set under writeClasses and caches it, even if
		// it is empty.
		Set<Class<?>> cls;
		readClasses.lock();
		try {
			cls = classes.get(c);
		} finally {
			readClasses.unlock();
		}
		if (cls == null) {
			writeClasses.lock();
			try {
				cls = classes.get(c);
				if (cls == null) {
					cls = new HashSet<Class<?>>();
					// Collects all known classes that are assignable to c.
					for (Class<?> old : classes.keySet()) {
						// Keeps c itself when it is already a key, since a class is assignable from
						// itself.
						if (c.isAssignableFrom(old)) {
							cls.add(old);
						}
					}
					classes.put(c, cls);
				}
			} catch (RuntimeException re) {
				re.printStackTrace();
			} finally {
				writeClasses.unlock();
			}
		}
		return cls;
	}
	
	
	
	/**
	 * Returns the matching used by this Object Space.
	 */
	public ObjectMatcher getMatcher() {
		return myMatcher;
	}
	
	
	
	/**
	 * Returns the updater used for this TupleSpace.
	 */
	public ObjectUpdater getUpdater() {
		return updater;
	}
	
	/**
	 * Returns an Iterator that iterates over all objects stored inside this
	 * TupleSpace. The Iterator does not support concurrent modification, but
	 * you can use the iterator itself for concurrent modification.
	 * @return an Iterator iterating over the Objects in this Space.
	 */
	public Iterator<T> iterator() {
		return new SimpleObjectSpaceIterator<T>(this);
	}
	
	public String toString(){
		return id;
	}
	
	@SuppressWarnings("unchecked")
	public <E extends T> Set<E> readAllOfType(Class<E> type) {
		if (type == null){
			throw new IllegalArgumentException("type is null");
		}
		Set<E> entries = new HashSet<E>();
		
		// Copied so later changes to the cached set do not affect this loop.
		Set<Class<?>> types = new HashSet<Class<?>>(getClasses(type));
		readObjects.lock();
		try {
			for (Class<?> t : types){
				Set<E> eObjects = (Set<E>) objects.get(t);
				if (eObjects == null) {
					continue;
				}
				entries.addAll(eObjects);
			}
		} catch (RuntimeException re) {
			re.printStackTrace();
		} finally {
			readObjects.unlock();
		}
		return entries;
	}

	public Set<T> readAll() {
		// Reads objects under readObjects, so a concurrent write is not seen half done.
		Set<T> elements;
		readObjects.lock();
		try {
			elements = new HashSet<T>(objects.size()*10);
			for (Set<T> set : objects.values()){
				elements.addAll(set);
			}
		} finally {
			readObjects.unlock();
		}
		return elements;
	}
	
}
