/*
 * Stand-in for the agent framework's JMX name scheme, which can't be had here: the management
 * names of nodes, agents and agent beans. Agent names are used lower-cased.
 */
package de.dorlaza.jiactng.agentcore.management.jmx;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

public class JmxManager {

	public static final String DOMAIN = "de.dorlaza.jiactng";

	public ObjectName getMgmtNameOfAgentNode(String nodeName) throws MalformedObjectNameException {
		return new ObjectName(DOMAIN + ":type=AgentNode,agentnode=" + nodeName);
	}

	public ObjectName getMgmtNameOfAgent(String nodeName, String agentName) throws MalformedObjectNameException {
		return new ObjectName(DOMAIN + ":type=Agent,agentnode=" + nodeName + ",agent=" + agentName.toLowerCase());
	}

	public ObjectName getMgmtNameOfAgentBean(String nodeName, String agentName, String beanName)
			throws MalformedObjectNameException {
		return new ObjectName(DOMAIN + ":type=AgentBean,agentnode=" + nodeName + ",agent="
				+ agentName.toLowerCase() + ",agentbean=" + beanName);
	}
}
