/*
 * Stand-in for the agent framework's agent interface, which can't be had here.
 */
package de.dorlaza.jiactng.agentcore;

import org.calnelio.masp.space.event.EventedTupleSpace;

import de.dorlaza.jiactng.agentcore.action.Action;
import de.dorlaza.jiactng.agentcore.knowledge.IFact;
import de.dorlaza.jiactng.agentcore.ontology.IAgentDescription;

public interface IAgent {

	AgentNode getOwner();

	IAgentDescription getAgentDescription();

	EventedTupleSpace<IFact> getMemory();

	/** makes the action findable by the beans of the node */
	void registerAction(Action action);
}
