/*
 * Stand-in for the agent framework's base of agent beans that provide and invoke actions, which
 * can't be had here. Invocations and results are handed to the node, which delivers them on its
 * next tick: an invoked action runs in its provider bean's doAction, and the result it returns
 * reaches the invoking bean's receiveResult.
 */
package de.dorlaza.jiactng.agentcore.action;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import javax.management.AttributeChangeNotification;
import javax.management.NotificationBroadcasterSupport;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.Log4JLogger;
import org.calnelio.masp.space.event.EventedTupleSpace;

import de.dorlaza.jiactng.agentcore.Agent;
import de.dorlaza.jiactng.agentcore.IAgent;
import de.dorlaza.jiactng.agentcore.IAgentBean;
import de.dorlaza.jiactng.agentcore.knowledge.IFact;
import de.dorlaza.jiactng.agentcore.management.Manager;
import de.dorlaza.jiactng.agentcore.management.jmx.JmxDescriptionSupport;
import de.dorlaza.jiactng.agentcore.ontology.IAgentDescription;

public abstract class AbstractActionAuthorizationBean extends NotificationBroadcasterSupport
		implements IAgentBean, JmxDescriptionSupport {

	protected Log log = new Log4JLogger(getClass().getName());

	protected EventedTupleSpace<IFact> memory;

	protected IAgent thisAgent;

	protected Manager _manager;

	private long executeInterval = -1;

	private long sequence;

	/** joins the bean to its agent; called by the agent when the bean is added */
	public void setThisAgent(IAgent agent) {
		this.thisAgent = agent;
		this.memory = agent.getMemory();
	}

	public void doInit() throws Exception {
	}

	public void doStart() throws Exception {
	}

	public void doStop() throws Exception {
	}

	public void doCleanup() throws Exception {
	}

	@Override
	public void execute() {
	}

	public long getExecuteInterval() {
		return this.executeInterval;
	}

	public void setExecuteInterval(long executeInterval) {
		this.executeInterval = executeInterval;
	}

	/** the actions this bean provides */
	public List<? extends Action> getActions() {
		return Collections.emptyList();
	}

	/** runs an action this bean provides */
	public void doAction(DoAction doAction) throws Exception {
	}

	/** takes the result of an action this bean invoked */
	public void receiveResult(ActionResult result) {
	}

	public Action retrieveAction(String name) {
		return ((Agent) this.thisAgent).getOwner().findAction(name, null);
	}

	public Action retrieveAction(String name, IAgentDescription provider) {
		return ((Agent) this.thisAgent).getOwner().findAction(name, provider);
	}

	public String invoke(Action action, Serializable[] params) {
		return invoke(action, params, null);
	}

	public String invoke(Action action, Serializable[] params, AbstractActionAuthorizationBean receiver) {
		final DoAction doAction = action.createDoAction(params, receiver);
		((Agent) this.thisAgent).getOwner().dispatch(doAction);
		return doAction.getSessionId();
	}

	/**
	 * Invokes the action within the original provider of the given session.
	 * @return the session id that the result carries
	 */
	public String invokeRemote(Action action, Session session, Serializable[] params,
			AbstractActionAuthorizationBean receiver) {
		final Session own = new Session();
		own.setOriginalProvider(session.getOriginalProvider());
		final DoAction doAction = new DoAction(action, receiver, params, own);
		((Agent) this.thisAgent).getOwner().dispatch(doAction);
		return own.getSessionId();
	}

	public void returnResult(DoAction doAction, Serializable[] results) {
		((Agent) this.thisAgent).getOwner().deliver(new ActionResult(doAction, results, null), doAction.getSource());
	}

	public void returnFailure(DoAction doAction, Serializable failure) {
		((Agent) this.thisAgent).getOwner().deliver(new ActionResult(doAction, null, failure), doAction.getSource());
	}

	public void sendAttributeChangeNotification(String attributeName, String attributeType, Object oldValue,
			Object newValue) {
		sendNotification(new AttributeChangeNotification(this, ++this.sequence, System.currentTimeMillis(),
				attributeName + " changed", attributeName, attributeType, oldValue, newValue));
	}

	public boolean isManagementEnabled() {
		return this._manager != null;
	}

	public void enableManagement(Manager manager) {
		this._manager = manager;
	}

	public void disableManagement() {
		this._manager = null;
	}

	@Override
	public OpenType<?> getDescriptionType() throws OpenDataException {
		return SimpleType.STRING;
	}

	@Override
	public Object getDescription() throws OpenDataException {
		return getClass().getName();
	}
}
