package de.dorlaza.jiactng.agentcore.ontology;

import de.dorlaza.jiactng.agentcore.comm.ICommunicationAddress;

/**
 * Mutable holder for a node's address and alive value; both setters replace the field without
 * checks, so null is accepted.
 */
public class AgentNodeDescription implements IAgentNodeDescription {

	private static final long serialVersionUID = -7460322120270381260L;
	private ICommunicationAddress address;
	private long alive;

	public AgentNodeDescription(ICommunicationAddress address, long alive) {
		this.address = address;
		this.alive = alive;
	}

	public ICommunicationAddress getAddress() {
		return address;
	}

	public void setAddress(ICommunicationAddress address) {
		this.address = address;
	}

	public long getAlive() {
		return alive;
	}

	public void setAlive(long alive) {
		this.alive = alive;
	}

}
