/*
 * Stand-in for the agent framework's agent node, which can't be had here. It keeps an RMI
 * registry on a port, binds one JMX connector server for the node under its name there, registers
 * itself, its agents and their beans as MBeans of its own MBean server, and on every tick first
 * delivers the invoked actions and their results, then calls the beans' execute(). Agents that
 * joined a group get the messages sent to it.
 */
package de.dorlaza.jiactng.agentcore;

import java.io.IOException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.ExportException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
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

import de.dorlaza.jiactng.agentcore.action.AbstractActionAuthorizationBean;
import de.dorlaza.jiactng.agentcore.action.Action;
import de.dorlaza.jiactng.agentcore.action.ActionResult;
import de.dorlaza.jiactng.agentcore.action.DoAction;
import de.dorlaza.jiactng.agentcore.management.Manager;
import de.dorlaza.jiactng.agentcore.management.jmx.JmxManager;
import de.dorlaza.jiactng.agentcore.ontology.IAgentDescription;

public class AgentNode extends NotificationBroadcasterSupport implements AgentNodeMBean {

	public static final String VERSION = "5.1 (stand-in)";

	private final String name;
	private final MBeanServer server = MBeanServerFactory.newMBeanServer();
	private final JmxManager manager = new JmxManager();
	private final ObjectName objectName;
	private final JMXConnectorServer connector;
	private final List<Agent> agents = new CopyOnWriteArrayList<Agent>();
	private final ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor();
	private final Queue<Runnable> deliveries = new ConcurrentLinkedQueue<Runnable>();
	private final Map<String, Set<Agent>> groups = new ConcurrentHashMap<String, Set<Agent>>();
	private final Manager managementManager = new Manager(this);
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
			for (Runnable delivery; (delivery = this.deliveries.poll()) != null;)
				delivery.run();
			for (Agent agent : this.agents)
				agent.execute();
		}, tickMillis, tickMillis, TimeUnit.MILLISECONDS);
	}

	public void shutdown() throws IOException {
		this.ticker.shutdownNow();
		for (Agent agent : this.agents)
			agent.stop();
		this.connector.stop();
	}

	/**
	 * Runs the action in its provider bean on the next tick; a failure goes back to the invoker.
	 */
	public void dispatch(final DoAction doAction) {
		this.deliveries.add(() -> {
			Action action = doAction.getAction();
			if (action.getProviderBean() == null)
				action = findAction(action.getName(), null);
			if (action == null || action.getProviderBean() == null) {
				deliver(new ActionResult(doAction, null, "unknown action " + doAction.getAction().getName()),
						doAction.getSource());
				return;
			}
			try {
				action.getProviderBean().doAction(doAction);
			} catch (Exception e) {
				deliver(new ActionResult(doAction, null, e.toString()), doAction.getSource());
			}
		});
	}

	/** hands the result to the invoking bean on the next tick */
	public void deliver(final ActionResult result, final AbstractActionAuthorizationBean receiver) {
		if (receiver != null)
			this.deliveries.add(() -> receiver.receiveResult(result));
	}

	/**
	 * @return the action of that name of the given agent, or of any agent of the node if none is
	 *         given
	 */
	public Action findAction(String actionName, IAgentDescription provider) {
		for (Agent agent : this.agents) {
			if (provider == null || agent.getAgentDescription().getAid().equals(provider.getAid())) {
				final Action action = agent.findAction(actionName);
				if (action != null)
					return action;
			}
		}
		return null;
	}

	public void joinGroup(String group, Agent agent) {
		this.groups.computeIfAbsent(group, g -> ConcurrentHashMap.<Agent> newKeySet()).add(agent);
	}

	public void leaveGroup(String group, Agent agent) {
		getGroupMembers(group).remove(agent);
	}

	public Set<Agent> getGroupMembers(String group) {
		return this.groups.getOrDefault(group, ConcurrentHashMap.<Agent> newKeySet());
	}

	public Manager getManagementManager() {
		return this.managementManager;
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
