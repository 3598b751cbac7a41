/*
 * Records a service's name, ontology, input and output lists, plus precondition and effect strings
 * added one at a time, as a fact. The class exposes them only through toString.
 */
package de.dorlaza.jiactng.jadl.ontology;

import java.util.ArrayList;
import java.util.List;

import de.dorlaza.jiactng.agentcore.knowledge.IFact;

/**
 * The description of a JADL service in the agent's memory: its name, inputs, outputs,
 * preconditions and effects.
 */
public class ServiceDescription implements IFact
{
	private static final long serialVersionUID = -1370217683262542357L;

	private final String name;

	private final String ontology;

	private final List<String> inputs;

	private final List<String> outputs;

	private final List<String> preconditions = new ArrayList<String>();

	private final List<String> effects = new ArrayList<String>();

	public ServiceDescription(String name, String ontology, List<String> inputs, List<String> outputs)
	{
		this.name = name;
		this.ontology = ontology;
		// The input and output lists are stored as passed, so later changes the caller makes to
		// them show here.
		this.inputs = inputs;
		this.outputs = outputs;
	}

	public void addPrecondition(String precondition)
	{
		this.preconditions.add(precondition);
	}

	public void addEffect(String effect)
	{
		this.effects.add(effect);
	}

	@Override
	public String toString()
	{
		// For name s, ontology o, inputs [a], outputs [b] and nothing added, this gives
		// ServiceDescription(s, o, [a] -> [b], [], []).
		return "ServiceDescription(" + this.name + ", " + this.ontology + ", " + this.inputs + " -> " + this.outputs
				+ ", " + this.preconditions + ", " + this.effects + ")";
	}
}
