package de.dorlaza.jiactng.jadl.interpreter.internal;

import java.io.Serializable;

import de.dorlaza.jiactng.agentcore.knowledge.IFact;
import de.dorlaza.jiactng.jadl.DataType;

/**
 * A value of a simple JADL type. It is a fact, so that values can be written to the agent's
 * memory and sent in messages; as a template it matches the facts of its type and, if set, its
 * value.
 */
public class InterpreterVariable extends AbstractInterpreterValue implements IFact
{
	private static final long serialVersionUID = -4387093574563283014L;

	private Serializable _value;

	public InterpreterVariable(DataType jadlType, Serializable value)
	{
		super.setJadlType(jadlType);
		this._value = value;
	}

	@Override
	public Serializable getValue()
	{
		return this._value;
	}

	@Override
	public void setValue(Serializable value)
	{
		this._value = value;
	}

	@Override
	public String toString()
	{
		// A null value prints as "null" rather than throwing, so a variable may be shown before it
		// is set.
		return String.valueOf(this._value);
	}
}
