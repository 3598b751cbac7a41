/*
 * Stand-in for the agent framework's agent management interface, which can't be had here.
 */
package de.dorlaza.jiactng.agentcore;

import java.util.List;

public interface AgentMBean {

	/** the names of the agent's beans */
	List<String> getAgentBeanNames();
}
