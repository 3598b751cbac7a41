/*
 * Stand-in for the agent framework's node management interface, which can't be had here.
 */
package de.dorlaza.jiactng.agentcore;

import java.util.List;

public interface AgentNodeMBean {

	String getJiacVersion();

	/** the names of the node's agents */
	List<String> getAgents();
}
