/*
 * Stand-in for the agent framework's agent, which can't be had here: a named holder of agent
 * beans on a node, each bean registered as its own MBean.
 */
package de.dorlaza.jiactng.agentcore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.management.JMException;

public class Agent implements AgentMBean {

	private final AgentNode node;
	private final String name;
	private final Map<String, IAgentBean> beans = new ConcurrentHashMap<String, IAgentBean>();

	Agent(AgentNode node, String name) {
		this.node = node;
		this.name = name;
	}

	/**
	 * Adds the bean and registers it at the node's MBean server under the node's name for it.
	 */
	public void addAgentBean(String beanName, IAgentBean bean) throws JMException {
		this.beans.put(beanName, bean);
		this.node.getMBeanServer().registerMBean(bean,
				this.node.getManager().getMgmtNameOfAgentBean(this.node.getName(), this.name, beanName));
	}

	public String getName() {
		return this.name;
	}

	public AgentNode getOwner() {
		return this.node;
	}

	@Override
	public List<String> getAgentBeanNames() {
		return new ArrayList<String>(this.beans.keySet());
	}

	void execute() {
		for (IAgentBean bean : this.beans.values()) {
			try {
				bean.execute();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}
}
