package de.dorlaza.jiactng.agentcore.ontology;

import de.dorlaza.jiactng.agentcore.comm.ICommunicationAddress;
import de.dorlaza.jiactng.agentcore.knowledge.IFact;

/**
 * Read-only view of a node description; AgentNodeDescription adds setters for both values.
 */
public interface IAgentNodeDescription extends IFact {

	ICommunicationAddress getAddress();

	long getAlive();

}
