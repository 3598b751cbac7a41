/*
 * Stand-in for the agent framework's agent description, which can't be had here.
 */
package de.dorlaza.jiactng.agentcore.ontology;

import de.dorlaza.jiactng.agentcore.comm.IMessageBoxAddress;

public class AgentDescription implements IAgentDescription {

	private static final long serialVersionUID = -4214707566424911736L;

	private final String aid;
	private final String name;
	private String agentNodeUUID;

	public AgentDescription(String aid, String name, String agentNodeUUID) {
		this.aid = aid;
		this.name = name;
		this.agentNodeUUID = agentNodeUUID;
	}

	@Override
	public String getAid() {
		return this.aid;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public IMessageBoxAddress getMessageBoxAddress() {
		// Always null in this stub, unlike the framework, whose description returns the agent's
		// message box address.
		return null;
	}

	@Override
	public String getAgentNodeUUID() {
		return this.agentNodeUUID;
	}

	@Override
	public void setAgentNodeUUID(String uuid) {
		this.agentNodeUUID = uuid;
	}

	@Override
	public Boolean isMobile() {
		return Boolean.FALSE;
	}
}
