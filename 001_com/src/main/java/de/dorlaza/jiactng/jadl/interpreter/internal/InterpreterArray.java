/*
 * Holds a JADL array as a list of InterpreterVariable entries, each created with the array's own
 * JADL type. A null capacity is stored as -1 and means unbounded. A bounded array stops accepting
 * appends at its capacity and reports the capacity, not the filled count, as its size. One lazily
 * created iterator is shared by next and hasNext, so a traversal keeps its position across calls
 * until resetIterator drops it.
 */
package de.dorlaza.jiactng.jadl.interpreter.internal;

import de.dorlaza.jiactng.jadl.DataType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class InterpreterArray extends AbstractInterpreterValue implements Comparable<InterpreterArray>
{

	private static final long serialVersionUID = -3081295855466509802L;

	private ArrayList<InterpreterVariable> _innerArray = null;
	/**
	 * -1 marks an unbounded array; any other value is the fixed bound checked by add(Serializable)
	 * and get.
	 */
	private final Integer _capacity;
	/**
	 * Created on first use of next or hasNext; null means the next traversal starts from the first
	 * element.
	 */
	private Iterator<InterpreterVariable> _iterator = null;

	public InterpreterArray(Integer capacity, DataType jadlType)
	{
		if (capacity == null)
		{
			this._capacity = -1;
		}
		else
		{
			if (capacity < 0)
			{
				throw new IllegalArgumentException("can not make arrays with a size below zero!");
			}

			this._capacity = capacity;
		}
		this._innerArray = new ArrayList<InterpreterVariable>();
		super.setJadlType(jadlType);
	}

	public void add(int i, Serializable value)
	{
		if (i < 0)
			throw new ArrayIndexOutOfBoundsException("index " + i + " out of initial size!");

		// Pads with null-valued entries so index i exists; e.g. on an empty array add(2, v)
		// appends entries for 0, 1 and 2, then replaces index 2 with one holding v.
		while (this._innerArray.size() <= i)
		{
			this._innerArray.add(new InterpreterVariable(super.getJadlType(), null));
		}

		this._innerArray.set(i, new InterpreterVariable(super.getJadlType(), value));
	}

	public boolean add(Serializable serializable)
	{
		if (this._capacity != -1)
		{
			// A full bounded array returns false instead of throwing, so callers must check the
			// result.
			if (this._capacity <= this._innerArray.size())
				// silently ignore the add instruction.
				return false;
		}

		return this._innerArray.add(new InterpreterVariable(super.getJadlType(), serializable));
	}

	public Serializable get(int index)
	{
		// Only bounded arrays are checked against capacity; their entries not set yet read as null.
		if (this._capacity != -1)
		{
			if (index < 0 || index >= this._capacity)
				throw new ArrayIndexOutOfBoundsException("index " + index + " out of initial size!");
			if (index >= this._innerArray.size())
				return null;
		}

		// An unbounded array gets no range check here, so an index outside the list surfaces as
		// the ArrayList exception.
		InterpreterVariable ret = this._innerArray.get(index);

		if (ret == null)
			return null;

		return ret.getValue();
	}

	public void resetIterator()
	{
		this._iterator = null;
	}

	@Override
	public DataType getJadlType()
	{
		return super.getJadlType();
	}

	public Serializable next()
	{
		if (this._iterator == null)
			this._iterator = this._innerArray.iterator();

		InterpreterVariable item = this._iterator.next();

		if (item == null)
			return null;

		return item.getValue();
	}

	public boolean hasNext()
	{
		if (this._iterator == null)
			this._iterator = this._innerArray.iterator();

		return this._iterator.hasNext();
	}

	public int size()
	{
		// With capacity 5 and two stored entries this returns 5.
		return (this._capacity == -1) ? this._innerArray.size() : this._capacity;
	}

	/** within this operation you munt use the default inner type for new elements */
	@Override
	public void setValue(Serializable value) throws IllegalArgumentException
	{
		// The old contents are cleared first, so a null value leaves the array empty rather than
		// unchanged, and any other non-list value throws after clearing.
		this._innerArray.clear();
		if (value instanceof ArrayList<?>)
		{
			@SuppressWarnings("unchecked")
			ArrayList<Serializable> array = (ArrayList<Serializable>) value;
			for (Serializable t : array)
			{
				this._innerArray.add(new InterpreterVariable(super.getJadlType(), t));
			}

			return;
		}

		if (value != null)
		{
			throw new IllegalArgumentException("parameter '" + value + "' is no ArrayList");
		}
	}

	@Override
	public ArrayList<Serializable> getValue()
	{
		ArrayList<Serializable> ret = new ArrayList<Serializable>();

		InterpreterVariable current = null;
		for (int i = 0; i < this._innerArray.size(); i++)
		{
			current = this._innerArray.get(i);
			if (current == null)
			{
				ret.add(null);
			}
			else
			{
				ret.add(current.getValue());
			}
		}

		return ret;
	}

	@Override
	public String toString()
	{
		Iterator<InterpreterVariable> i = this._innerArray.iterator();
		if (!i.hasNext())
			return new StringBuilder("InterpreterArray[").append(super.getJadlType().getName())
					.append("]{}").toString();

		StringBuilder sb = new StringBuilder();
		sb.append("InterpreterArray[");
		sb.append(super.getJadlType().getName());
		sb.append("]{");
		for (;;)
		{
			InterpreterVariable e = i.next();
			if (e.getValue() == null)
			{
				sb.append("null");
			}
			else
			{
				sb.append(e.getValue().toString());
			}
			if (!i.hasNext())
				return sb.append('}').toString();
			sb.append(", ");
		}
	}

	@Override
	public int compareTo(InterpreterArray o)
	{
		return 0;
	}
}
