/*
 * Stand-in for the agent framework's agent node, which can't be had here. It keeps an RMI
 * registry on a port, binds one JMX connector server for the node under its name there, registers
 * itself, its agents and their beans as MBeans of its own MBean server, and calls the beans'
 * execute() on every tick.
 */
package de.dorlaza.jiactng.agentcore;

import java.io.IOException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.ExportException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.management.AttributeChangeNotification;
import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.NotificationBroadcasterSupport;
import javax.management.ObjectName;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;

import de.dorlaza.jiactng.agentcore.management.jmx.JmxManager;

public class AgentNode extends NotificationBroadcasterSupport implements AgentNodeMBean {

	public static final String VERSION = "5.1 (stand-in)";

	private final String name;
	private final MBeanServer server = MBeanServerFactory.newMBeanServer();
	private final JmxManager manager = new JmxManager();
	private final ObjectName objectName;
	private final JMXConnectorServer connector;
	private final List<Agent> agents = new CopyOnWriteArrayList<Agent>();
	private final ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor();
	private long sequence;

	/**
	 * Creates the node and makes it reachable at
	 * <code>service:jmx:rmi:///jndi/rmi://host:port/name</code>.
	 */
	public AgentNode(String name, String host, int port) throws JMException, IOException {
		this.name = name;
		if (System.getProperty("java.rmi.server.hostname") == null)
			System.setProperty("java.rmi.server.hostname", host);
		try {
			LocateRegistry.createRegistry(port);
		} catch (ExportException e) {
			// a registry of this process runs on that port already
		}
		this.objectName = this.manager.getMgmtNameOfAgentNode(name);
		this.server.registerMBean(this, this.objectName);
		this.connector = JMXConnectorServerFactory.newJMXConnectorServer(
				new JMXServiceURL("service:jmx:rmi:///jndi/rmi://" + host + ":" + port + "/" + name), null, this.server);
		this.connector.start();
	}

	/**
	 * Adds an agent, registers it and tells the listeners of the "Agents" attribute.
	 */
	public Agent addAgent(String agentName) throws JMException {
		final List<String> old = this.getAgents();
		final Agent agent = new Agent(this, agentName);
		this.server.registerMBean(agent, this.manager.getMgmtNameOfAgent(this.name, agentName));
		this.agents.add(agent);
		this.sendNotification(new AttributeChangeNotification(this.objectName, ++this.sequence,
				System.currentTimeMillis(), "agent added", "Agents", List.class.getName(), old, this.getAgents()));
		return agent;
	}

	/** calls the beans' execute() every <code>tickMillis</code> */
	public void start(long tickMillis) {
		this.ticker.scheduleWithFixedDelay(() -> {
			for (Agent agent : this.agents)
				agent.execute();
		}, tickMillis, tickMillis, TimeUnit.MILLISECONDS);
	}

	public void shutdown() throws IOException {
		this.ticker.shutdownNow();
		this.connector.stop();
	}

	public String getName() {
		return this.name;
	}

	public MBeanServer getMBeanServer() {
		return this.server;
	}

	public JmxManager getManager() {
		return this.manager;
	}

	@Override
	public String getJiacVersion() {
		return VERSION;
	}

	@Override
	public List<String> getAgents() {
		final List<String> names = new ArrayList<String>();
		for (Agent agent : this.agents)
			names.add(agent.getName());
		return names;
	}
}
