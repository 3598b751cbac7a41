package de.dorlaza.jiactng.jadl.interpreter;

import de.dorlaza.jiactng.agentcore.management.jmx.JmxDescriptionSupport;
import de.dorlaza.jiactng.jadl.Script;
import de.dorlaza.jiactng.jadl.interpreter.internal.VariableSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import javax.management.openmbean.ArrayType;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

@SuppressWarnings("nls")
public class ExecutionContext implements JmxDescriptionSupport
{
	/**
	 * The State of the Execution, the running Execution-Script is in
	 * 
	 */
	enum ExecutionState
	{
		/**
		 * This mirrors part of ControlState but adds FOREACH. FOREACH shares the sequential queue.
		 */
		SEQ, PROTECT, PAR, TRY, CATCH, FOREACH
	}

	/**
	 * -1 means no iteration has started. The first increment yields 0, the index of the first
	 * element.
	 */
	private Integer currentForeachIndex = -1;

	/**
	 * Höhe des Zeigers im Foreach nach der Iteration
	 * 
	 * @return
	 */
	public Integer getCurrentForeachIndex()
	{
		return this.currentForeachIndex;
	}

	public void inkrementCurrentForeachIndex()
	{
		this.currentForeachIndex++;
	}

	public void resetCurrentForeachIndex()
	{
		this.currentForeachIndex = -1;
	}

	private String writebackVariable = "";

	/**
	 * Setzt die Variable, in die nach dem ActionAufruf, der __with Parameter geschrieben wird.
	 * 
	 * @param variableName
	 */
	public void setWritebackVaribale(String variableName)
	{
		this.writebackVariable = variableName;
	}

	/**
	 * Liefert die Variable, in die nach dem ActionAufruf, der __with Parameter geschrieben wird.
	 */
	public String getWritebackVariable()
	{
		return this.writebackVariable;
	}

	/**
	 * current Execution State for this Context
	 */
	private ExecutionState _executionState = ExecutionState.SEQ;

	/**
	 * Builds a new stack on each call, with the root context at the bottom and this context on
	 * top. For example, root SEQ, child PAR and grandchild TRY give [SEQ, PAR, TRY].
	 */
	public Stack<ExecutionState> getExecutionStateStack()
	{
		Stack<ExecutionState> ret = new Stack<ExecutionState>();
		if (this._parentExecutionContext == null)
		{
			ret.push(this._executionState);
		}
		else
		{
			ret = this._parentExecutionContext.getExecutionStateStack();
			ret.push(this._executionState);
		}
		return ret;
	}

	/**
	 * Wenn im Eigenen Stack, oder im ihm Ueber geordneten Stack ein Parallel-Block vorkommt,
	 * liefert er true!
	 * 
	 * @return
	 */
	public boolean hasParentPar()
	{
		// This checks this context and all its ancestors, not just the parent.
		return this.getExecutionStateStack().contains(ExecutionState.PAR);
	}

	/**
	 * list of scripts in a command queue list[0] includes the normal SEQ Queue, list[1] includes
	 * the CATCH queue all other queue are parallel queues
	 */
	private List<List<Script>> commandQueues = new ArrayList<List<Script>>();

	/**
	 * liefert das passende command Queue
	 * 
	 * @param state
	 * @return
	 */
	public List<Script> getCommandQueue(ExecutionState state)
	{
		// SEQ, PROTECT, FOREACH and TRY all use queue 0. This throws IndexOutOfBoundsException
		// while no queue has been set.
		if (state.equals(ExecutionState.SEQ) || state.equals(ExecutionState.PROTECT)
				|| state.equals(ExecutionState.FOREACH) || state.equals(ExecutionState.TRY))
		{
			return this.commandQueues.get(0);
		}
		else if (state.equals(ExecutionState.CATCH))
		{
			return this.commandQueues.get(1);
		}
		else if (state.equals(ExecutionState.PAR))
		{
			// PAR returns the first non-empty queue in list order, which may be queue 0 or 1. If
			// all are empty, it returns a detached list, and anything added to that list is lost.
			for (List<Script> q : this.commandQueues)
			{
				if (q.size() > 0)
				{
					return q;
				}
			}
			return new ArrayList<Script>();
		}

		return new ArrayList<Script>();
	}

	/**
	 * added queue into list
	 * 
	 * @param queue
	 */
	public void setCommandQueue(List<Script> queue, ExecutionState state)
	{
		// A null state is treated as SEQ. The state set here also decides which queue the
		// no-argument getCommandQueue returns.
		this._executionState = (state == null) ? ExecutionState.SEQ : state;

		if (this._executionState.equals(ExecutionState.SEQ)
				|| this._executionState.equals(ExecutionState.FOREACH)
				|| this._executionState.equals(ExecutionState.PROTECT)
				|| this._executionState.equals(ExecutionState.TRY))
		{
			// The queue is inserted at index 0, so earlier queues shift up instead of being
			// replaced. It is a copy, so later changes to the caller's list have no effect.
			this.commandQueues.add(0, new ArrayList<Script>(queue));
		}
		else if (this._executionState.equals(ExecutionState.CATCH))
		{
			// This needs at least one queue already present, otherwise add(1, …) throws
			// IndexOutOfBoundsException.
			this.commandQueues.add(1, new ArrayList<Script>(queue));
		}
		else if (this._executionState.equals(ExecutionState.PAR))
		{
			// unter Parallelen-Blöcken zählt alle Elemente Parallel ausgeführt werden
			for (Script s : queue)
			{
				// Each script gets its own one-element queue, appended after all existing queues.
				List<Script> p = new ArrayList<Script>();
				p.add(s);
				this.commandQueues.add(p);
			}
		}
	}

	/**
	 * Hole das aktuelle Kommando
	 */
	public List<Script> getCommandQueue()
	{

		return this.getCommandQueue(this._executionState);
	}

	/**
	 * parent ExecutionContext
	 */
	private ExecutionContext _parentExecutionContext = null;

	/**
	 * hierarchy aware Variables Set
	 */
	private VariableSet variableSet = new VariableSet();

	/**
	 * returns the current VariableSet, can not be <Code>null</code>
	 * 
	 * @return
	 */
	public VariableSet getVariableSet()
	{
		return this.variableSet;
	}

	/**
	 * sets the parent context and links its Variables Set as parent of this Variables Set
	 * 
	 * @param context
	 */
	public void setParentExecutionContext(ExecutionContext context)
	{
		// Passing null also detaches the variable set from any former parent.
		this._parentExecutionContext = context;
		if (context != null)
		{
			this.variableSet.setParent(context.getVariableSet());
		}
		else
		{
			this.variableSet.setParent(null);
		}
	}

	@Override
	public CompositeType getDescriptionType() throws OpenDataException
	{
		// The item names double as descriptions. Their order must match the values built in
		// getDescription.
		final String[] itemNames = { "variableSet", "commandQueue" };
		final OpenType<?>[] itemTypes = new OpenType[] { this.variableSet.getDescriptionType(),
				new ArrayType<String>(SimpleType.STRING, false) };

		return new CompositeType(this.getClass().getName(), "execution context", itemNames,
				itemNames, itemTypes);
	}

	@Override
	public CompositeDataSupport getDescription() throws OpenDataException
	{
		final List<String> commands = new ArrayList<String>();
		// Only queue 0 is described, and only by script class names. This throws if no queue was
		// ever set.
		for (Script s : this.commandQueues.get(0))
		{
			commands.add(s.getClass().getName());
		}

		CompositeType compositeType = this.getDescriptionType();
		final String[] itemNames = { "variableSet", "commandQueue" };
		final Object[] itemValues = new Object[] { this.variableSet.getDescription(),
				commands.toArray(new String[commands.size()]) };
		return new CompositeDataSupport(compositeType, itemNames, itemValues);
	}

}
