/*
 * Keeps a set of distinct objects in newest-first order using three parallel arrays and a HashMap
 * from each element to its array slot. The arrays form a circular doubly linked list, with slot 0
 * as the sentinel head. Elements stay packed in slots 1 through size: each removal unlinks the
 * slot, and then fillHole moves the element in slot size into the freed one, updating its links
 * and map entry. The inner iterator follows next links from the head. moveToFirst relinks an
 * element just behind the head without moving it to another slot.
 */
package com.ibm.iodt.sor.utils;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * An ArrayBackedLinkedHashSet implements a set using linked arrays,
 * with a HashMap from each element to its slot in the arrays.
 * Slot 0 is the head of the list and holds no element.
 */
public class ArrayBackedLinkedHashSet implements Set {
    
    /**
     * Element held in each slot; slot 0 and every slot above size hold null.
     */
    protected Object[] objects;
    /**
     * Previous-slot links of the circular list; prev[0] is the oldest element's slot, or 0 when
     * the set is empty.
     */
    protected int[] prev;
    /**
     * Next-slot links; next[0] is the newest element's slot, and the oldest element's entry links
     * back to 0.
     */
    protected int[] next;
    /**
     * Number of elements, which is also the highest occupied slot because slots stay packed.
     */
    protected int size = 0;
    /**
     * Length of all three arrays; add keeps size below it because slot 0 is reserved for the head.
     */
    protected int capacity;
    /**
     * Maps each element to its Integer slot; its keys are exactly the set's contents, so contains
     * and containsAll query only this map.
     */
    protected HashMap indexMap = new HashMap();

    /** An iterator goes from the most recently added or moved element to the oldest one */
    protected class ArrayBackedLinkedHashSetIterator implements Iterator {
        /**
         * Slot of the element last returned by next; 0 means iteration has not started.
         */
        protected int current = 0;
        /**
         * True only between a call to next and the following remove, so each returned element can
         * be removed at most once.
         */
        protected boolean canRemove = false;
        
        public ArrayBackedLinkedHashSetIterator() {}
        public boolean hasNext() {
            // The list is circular, so the next link of the last element leads back to the
            // sentinel 0.
            if (next[current] != 0) return true;
            return false;
        }
        public Object next() {
            if (!hasNext()) throw new NoSuchElementException();
            current = next[current];
            canRemove = true;
            return objects[current];
        }
        public void remove() {
            if (!canRemove) throw new IllegalStateException();
            canRemove = false;
            next[prev[current]] = next[current];
            prev[next[current]] = prev[current];
            indexMap.remove(objects[current]);
            // The predecessor's slot is read before fillHole reuses the current slot, and
            // iteration then continues from that saved slot.
            int newCurrent = prev[current];
            fillHole(current);
            current = newCurrent;
        }
    }
    
    public ArrayBackedLinkedHashSet() {
        this(10);
    }
    
    public ArrayBackedLinkedHashSet(int initialCapacity) {
        // Zero is rejected as well, and any request below 10 is raised to 10.
        if (initialCapacity <= 0) throw new NegativeArraySizeException();
        if (initialCapacity < 10) initialCapacity = 10;
        capacity = initialCapacity;
        objects = new Object[capacity];
        prev = new int[capacity];
        next = new int[capacity];
    }
    
    public int size() {
        return size;
    }
    
    public boolean isEmpty() {
        if (size == 0) return true;
        return false;
    }
    
    public boolean contains(Object o) {
        return indexMap.containsKey(o);
    }
    

    public Iterator iterator() {
        return new ArrayBackedLinkedHashSetIterator();
    }
    public Object[] toArray() {
        return toArray(new Object[size]);
    }
    public Object[] toArray(Object[] array) {
        // An array that is too small is replaced by a new one of the same component type and
        // exactly size long; a large enough array is filled in place from index 0.
        if (array.length < size) array = (Object[])Array.newInstance(array.getClass().getComponentType(), size);
        int current = 0;
        // Follows next links size times from the head, so the result runs from newest to oldest.
        for (int i = 0; i < size; i++) {
            current = next[current];
            array[i] = objects[current];
        }
        return array;
    }
    
    public boolean add(Object o) {
        if (indexMap.containsKey(o)) return false;
        // The new element goes into the slot numbered by the incremented size, so the arrays must
        // grow before that slot is written.
        size++;        
        // Growth happens when the new slot would reach the array length; for example, with
        // capacity 10 the tenth element makes size 10, and all three arrays grow to 15 with every
        // old slot copied.
        if (size >= capacity) {
            int newCapacity = capacity + (capacity >> 1);
            // overallocate the arrays to prevent adding single items and
            // constantly reallocating
            Object[] newObjects = new Object[newCapacity];
            System.arraycopy(objects, 0, newObjects, 0, capacity);
            objects = newObjects;
            int[] newPrev = new int[newCapacity];
            System.arraycopy(prev, 0, newPrev, 0, capacity);
            prev = newPrev;
            int[] newNext = new int[newCapacity];
            System.arraycopy(next, 0, newNext, 0, capacity);
            next = newNext;
            capacity = newCapacity;
        }
        objects[size] = o;
        // Splices the new slot in between the head and the previous newest element; on an empty
        // set next[0] is 0, so prev[0] also becomes the new slot.
        prev[size] = 0;
        next[size] = next[0];
        prev[next[0]] = size;
        next[0] = size;
        indexMap.put(o, new Integer(size));
        return true;
    }
    public boolean remove(Object o) {
        Integer indexObj = (Integer)indexMap.get(o);
        if (indexObj == null) return false;
        int index = indexObj.intValue();
        next[prev[index]] = next[index];
        prev[next[index]] = prev[index];
        indexMap.remove(o);
        // Example: after adding a, b and c into slots 1 to 3, removing b unlinks slot 2; fillHole
        // then moves c from slot 3 into slot 2, relinks it between the head and a, and maps c to
        // 2.
        fillHole(index);
        return true;
    }
    
    public boolean containsAll(Collection c) {
        return indexMap.keySet().containsAll(c);
    }
    public boolean addAll(Collection c) {
        Iterator iter = c.iterator();
        boolean res = false;
        while (iter.hasNext()) {
            // add comes first so that it runs for every element
            res = add(iter.next()) || res;
        }
        return res;
    }
    public boolean retainAll(Collection c) {
        throw new java.lang.UnsupportedOperationException();
    }
    public boolean removeAll(Collection c) {
        Iterator iter = c.iterator();
        boolean res = false;
        while (iter.hasNext()) {
            // remove comes first so that it runs for every element
            res = remove(iter.next()) || res;
        }
        return res;
    }
    public void clear() {
        // Resetting the head's links empties the list; the stale prev and next entries of other
        // slots are overwritten when add reuses each slot.
        next[0] = 0;
        prev[0] = 0;
        size = 0;
        indexMap.clear();
        Arrays.fill(objects, null);
    }
    
    /** Moves the specified element to the first position in the set. Get first will subsequently return it */
    public boolean moveToFirst(Object o) {
        Integer indexObj = (Integer)indexMap.get(o);
        if (indexObj == null) return false;
        int index = indexObj.intValue();
        // Unlinks the element and relinks it directly after the head, keeping its slot and map
        // entry; this also works when it is already first.
        next[prev[index]] = next[index];
        prev[next[index]] = prev[index];
        prev[index] = 0;
        next[index] = next[0];
        prev[next[0]] = index;
        next[0] = index;
        return true;
    }
    
    /** Gets the first element */
    public Object getFirst() throws NoSuchElementException {
        // Without this check an empty set would return objects[0], the null head slot.
        if (size == 0) throw new NoSuchElementException();
        return objects[next[0]];
    }
    
    /** Gets the last element */
    public Object getLast() throws NoSuchElementException {
        if (size == 0) throw new NoSuchElementException();
        return objects[prev[0]];
    }

    /** Gets the first element and removes it */
    public Object removeFirst() throws NoSuchElementException {
        if (size == 0) throw new NoSuchElementException();
        int index = next[0];
        Object obj = objects[index];
        // Detaches the newest slot; its successor becomes first, or the head points back to itself
        // when this was the only element.
        next[0] = next[index];
        prev[next[index]] = 0;    
        indexMap.remove(obj);
        fillHole(index);
        return obj;
    }

    /** Gets the last element and removes it */
    public Object removeLast() throws NoSuchElementException {
        if (size == 0) throw new NoSuchElementException();
        int index = prev[0];
        Object obj = objects[index];
        prev[0] = prev[index];
        next[prev[index]] = 0;
        indexMap.remove(obj);
        fillHole(index);
        return obj;
    }
    
    /** Fills a hole in the arrays with the last element */
    protected void fillHole(int index) {
        // When the hole is the top slot nothing moves; otherwise the element in slot size is
        // copied down, both of its neighbours are pointed at the new slot, and its map entry is
        // updated.
        if (index < size) {
            objects[index] = objects[size];
            prev[index] = prev[size];
            next[index] = next[size];
            next[prev[index]] = index;
            prev[next[index]] = index;
            indexMap.put(objects[index], new Integer(index));
        }
        // Clears the top slot and shrinks size, so the next fillHole draws from the new top slot.
        objects[size] = null;
        size--;
    }
}
