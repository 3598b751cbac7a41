package de.dorlaza.jiactng.agentcore.ontology;

import de.dorlaza.jiactng.agentcore.comm.IMessageBoxAddress;
import de.dorlaza.jiactng.agentcore.knowledge.IFact;

public interface IAgentDescription extends IFact {

	String getAid();
	
	String getName();

	IMessageBoxAddress getMessageBoxAddress();

	String getAgentNodeUUID();

	void setAgentNodeUUID(String uuid);
	
	/**
	 * Boxed Boolean, so the result may be null and direct unboxing can throw.
	 */
	Boolean isMobile();

}
