/*
 * Stand-in for the agent framework's management of a node, which can't be had here: registers
 * the resources of agent beans as MBeans under the bean's management name.
 */
package de.dorlaza.jiactng.agentcore.management;

import javax.management.JMException;
import javax.management.ObjectName;

import de.dorlaza.jiactng.agentcore.Agent;
import de.dorlaza.jiactng.agentcore.AgentNode;
import de.dorlaza.jiactng.agentcore.IAgent;
import de.dorlaza.jiactng.agentcore.IAgentBean;

public class Manager {

	private final AgentNode node;

	public Manager(AgentNode node) {
		this.node = node;
	}

	private ObjectName getName(IAgentBean bean, IAgent agent, String resourceType, String resourceName)
			throws JMException {
		final Agent owner = (Agent) agent;
		return new ObjectName(this.node.getManager().getMgmtNameOfAgentBean(this.node.getName(), owner.getName(),
				owner.getAgentBeanName(bean)) + ",resourcetype=" + resourceType + ",resource=" + resourceName);
	}

	public void registerAgentBeanResource(IAgentBean bean, IAgent agent, String resourceType, String resourceName,
			Object resource) throws JMException {
		this.node.getMBeanServer().registerMBean(resource, getName(bean, agent, resourceType, resourceName));
	}

	public void unregisterAgentBeanResource(IAgentBean bean, IAgent agent, String resourceType, String resourceName)
			throws JMException {
		this.node.getMBeanServer().unregisterMBean(getName(bean, agent, resourceType, resourceName));
	}
}
