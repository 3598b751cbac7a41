/*
 * Stand-in for the agent framework's agent, which can't be had here: a named holder of agent
 * beans on a node, each bean registered as its own MBean, with a memory of facts in which a
 * written DoAction is taken out and handed to the node to run.
 */
package de.dorlaza.jiactng.agentcore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.management.NotCompliantMBeanException;

import org.calnelio.masp.space.SimpleObjectSpace;
import org.calnelio.masp.space.event.EventedSpaceWrapper;
import org.calnelio.masp.space.event.EventedTupleSpace;
import org.calnelio.masp.space.event.SpaceEvent;
import org.calnelio.masp.space.event.SpaceObserver;
import org.calnelio.masp.space.event.WriteCallEvent;

import de.dorlaza.jiactng.agentcore.action.AbstractActionAuthorizationBean;
import de.dorlaza.jiactng.agentcore.action.Action;
import de.dorlaza.jiactng.agentcore.action.DoAction;
import de.dorlaza.jiactng.agentcore.knowledge.IFact;
import de.dorlaza.jiactng.agentcore.ontology.AgentDescription;
import de.dorlaza.jiactng.agentcore.ontology.IAgentDescription;

public class Agent implements AgentMBean, IAgent {

	private final AgentNode node;
	private final String name;
	private final Map<String, IAgentBean> beans = new ConcurrentHashMap<String, IAgentBean>();
	private final List<Action> actions = new CopyOnWriteArrayList<Action>();
	private final EventedTupleSpace<IFact> memory;
	private final IAgentDescription description;

	Agent(AgentNode node, String name) {
		this.node = node;
		this.name = name;
		this.description = new AgentDescription(node.getName() + "/" + name, name, node.getName());
		this.memory = new EventedSpaceWrapper<IFact>(new SimpleObjectSpace<IFact>(name));
		this.memory.attach(new SpaceObserver<IFact>() {
			private static final long serialVersionUID = 1L;

			@Override
			public void notify(SpaceEvent<? extends IFact> event) {
				if (event instanceof WriteCallEvent && ((WriteCallEvent<?>) event).getObject() instanceof DoAction) {
					final DoAction doAction = (DoAction) ((WriteCallEvent<?>) event).getObject();
					Agent.this.memory.remove(doAction);
					Agent.this.node.dispatch(doAction);
				}
			}
		});
	}

	/**
	 * Adds the bean and, if it has a management interface, registers it at the node's MBean server
	 * under the node's name for it. A bean that provides actions is joined to this agent,
	 * initialised, its actions registered, started and put under management.
	 */
	public void addAgentBean(String beanName, IAgentBean bean) throws Exception {
		this.beans.put(beanName, bean);
		try {
			this.node.getMBeanServer().registerMBean(bean,
					this.node.getManager().getMgmtNameOfAgentBean(this.node.getName(), this.name, beanName));
		} catch (NotCompliantMBeanException e) {
			// a bean without a management interface is not managed
		}
		if (bean instanceof AbstractActionAuthorizationBean) {
			final AbstractActionAuthorizationBean actionBean = (AbstractActionAuthorizationBean) bean;
			actionBean.setThisAgent(this);
			actionBean.doInit();
			for (Action action : actionBean.getActions()) {
				if (action.getProviderBean() == null)
					action.setProviderBean(actionBean);
				registerAction(action);
			}
			actionBean.doStart();
			actionBean.enableManagement(this.node.getManagementManager());
		}
	}

	public String getName() {
		return this.name;
	}

	@Override
	public AgentNode getOwner() {
		return this.node;
	}

	@Override
	public IAgentDescription getAgentDescription() {
		return this.description;
	}

	@Override
	public EventedTupleSpace<IFact> getMemory() {
		return this.memory;
	}

	@Override
	public void registerAction(Action action) {
		if (action.getProviderDescription() == null)
			action.setProviderDescription(this.description);
		this.actions.remove(action);
		this.actions.add(action);
	}

	/** the registered action of that name, or one written to the memory */
	Action findAction(String actionName) {
		for (Action action : this.actions)
			if (action.getName().equals(actionName))
				return action;
		for (Action action : this.memory.readAllOfType(Action.class))
			if (action.getName().equals(actionName))
				return action;
		return null;
	}

	public String getAgentBeanName(IAgentBean bean) {
		for (Map.Entry<String, IAgentBean> entry : this.beans.entrySet())
			if (entry.getValue() == bean)
				return entry.getKey();
		return null;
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

	void stop() {
		for (IAgentBean bean : this.beans.values()) {
			if (bean instanceof AbstractActionAuthorizationBean) {
				try {
					((AbstractActionAuthorizationBean) bean).doStop();
					((AbstractActionAuthorizationBean) bean).doCleanup();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
