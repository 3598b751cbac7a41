/*
 * Stand-in for the agent framework's action invocation, which can't be had here: an action with
 * its parameters, its session and the bean that gets the result.
 */
package de.dorlaza.jiactng.agentcore.action;

import java.io.Serializable;

import de.dorlaza.jiactng.agentcore.knowledge.IFact;

public class DoAction implements IFact {

	private static final long serialVersionUID = -2170735240553524296L;

	private final Action action;
	private final Serializable[] params;
	private final Session session;
	private final transient AbstractActionAuthorizationBean source;

	public DoAction(Action action, AbstractActionAuthorizationBean source, Serializable[] params, Session session) {
		this.action = action;
		this.source = source;
		this.params = params;
		this.session = session;
	}

	public Action getAction() {
		return this.action;
	}

	public Serializable[] getParams() {
		return this.params;
	}

	public Session getSession() {
		return this.session;
	}

	public String getSessionId() {
		return this.session.getSessionId();
	}

	/** the bean that gets the result, or null */
	public AbstractActionAuthorizationBean getSource() {
		return this.source;
	}
}
