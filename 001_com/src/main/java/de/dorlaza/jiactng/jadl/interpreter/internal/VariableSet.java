/*
 * Holds the named values of one scope and chains to an enclosing scope for lookups, while exposing
 * only its own names to JMX as a composite of string items. Values go in through declare and come
 * out through get. getDescription builds its type with getDescriptionType first, so the item names
 * and values always line up.
 */
package de.dorlaza.jiactng.jadl.interpreter.internal;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

import de.dorlaza.jiactng.agentcore.management.jmx.JmxDescriptionSupport;

/**
 * The variables of one execution context by name; a name not declared here is looked up in the
 * parent set.
 */
public class VariableSet implements JmxDescriptionSupport
{
	/**
	 * Keeps insertion order, so a name declared again keeps its first position and only its value
	 * is replaced.
	 */
	private final Map<String, AbstractInterpreterValue> variables = new LinkedHashMap<String, AbstractInterpreterValue>();

	private VariableSet parent;

	public void setParent(VariableSet parent)
	{
		this.parent = parent;
	}

	public void declare(String name, AbstractInterpreterValue value)
	{
		this.variables.put(name, value);
	}

	/** the variable of that name here or in a parent set, or null */
	public AbstractInterpreterValue get(String name)
	{
		AbstractInterpreterValue value = this.variables.get(name);
		// A name mapped to null here also falls through to the parent, so only a non-null local
		// value hides a parent's variable of the same name.
		if (value == null && this.parent != null)
			return this.parent.get(name);
		return value;
	}

	@Override
	public CompositeType getDescriptionType() throws OpenDataException
	{
		// CompositeType refuses an empty item list, so an empty set is described by the single
		// item "-", whose value then reads "null"; the names double as item descriptions.
		String[] names = this.variables.isEmpty() ? new String[] { "-" } : this.variables.keySet().toArray(new String[0]);
		OpenType<?>[] types = new OpenType<?>[names.length];
		for (int i = 0; i < types.length; i++)
			types[i] = SimpleType.STRING;
		return new CompositeType(getClass().getName(), "variables", names, names, types);
	}

	@Override
	public CompositeDataSupport getDescription() throws OpenDataException
	{
		CompositeType type = getDescriptionType();
		// Names are read back from the type, whose key set is sorted, so the values follow
		// alphabetical order rather than declaration order.
		String[] names = type.keySet().toArray(new String[0]);
		Object[] values = new Object[names.length];
		for (int i = 0; i < names.length; i++)
			values[i] = String.valueOf(this.variables.get(names[i]));
		return new CompositeDataSupport(type, names, values);
	}
}
