package com.ibm.iodt.sor.utils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

/** Implements a hashmap that keeps the most recently used items
 * in the cache and removes older items. Its methods are synchronized. */
public class HashMapCache {

    protected HashMap map;
    /**
     * Holds the same keys as map, most recently used first; put evicts from its end.
     */
    protected ArrayBackedLinkedHashSet set;

    /** The maxCapacity is number of items that can be stored in the cache at any one time,
      * specifically before an older object is removed to free space */
    protected int maxCapacity;
	/**
	 * Cleared by eviction or by a change of value class. Only setComplete sets it again; clear
	 * does not.
	 */
	protected boolean isComplete = true;

	public HashMapCache(int maxCapacity) {
        map = new HashMap(128);
        set = new ArrayBackedLinkedHashSet();
        this.maxCapacity = maxCapacity;
	}

    public synchronized int size() {
        return map.size();
	}

    public synchronized boolean isEmpty() {
        return map.isEmpty();
	}

    public synchronized Object get(Object key) {
        // Counts as a use. For an absent key this does nothing and null is returned.
        set.moveToFirst(key);
        return map.get(key);
	}
    
    public synchronized Object put(Object key, Object value) {
        // putting in a new entry
        if (!map.containsKey(key)) {
            set.add(key);
            // Exceeding maxCapacity by one evicts the least recently used key.
            if(set.size() > maxCapacity){
                // we need to make room for this new object
                Object remove = set.removeLast();
                map.remove(remove);
                // the cache is no longer complete, since we've removed objects
				isComplete = false;
            }
            return map.put(key, value);
        }
        else {
            set.moveToFirst(key);
            Object oldValue = map.put(key, value);
            // replacing a value with one of a different class makes the cache incomplete
            if (oldValue != null && value != null &&
                    oldValue.getClass() != value.getClass())
                isComplete = false;
            return oldValue;
        }
	}
    
    public synchronized Object remove(Object key) {
        set.remove(key);
        return map.remove(key);
	}

    public synchronized void clear() {
        set.clear();
        map.clear();	
	}

    /**
     * Returns the map's live view. Use of it after this call is outside the lock and does not
     * change recency order.
     */
    public synchronized Set keySet() {
        return map.keySet();
	}

    public synchronized Collection values() {
        return map.values();
	}

    public synchronized Set entrySet() {
        return map.entrySet();
    }

    public synchronized boolean isComplete() {
        return isComplete;
	}

    public synchronized void setComplete(boolean isComplete) {
        this.isComplete = isComplete;
	}

    public synchronized int getMaxCapacity() {
        return maxCapacity;
	}
	
}
