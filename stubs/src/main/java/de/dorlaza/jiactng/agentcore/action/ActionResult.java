/*
 * Stand-in for the agent framework's action result, which can't be had here.
 */
package de.dorlaza.jiactng.agentcore.action;

import java.io.Serializable;

import de.dorlaza.jiactng.agentcore.knowledge.IFact;

public class ActionResult implements IFact {

	private static final long serialVersionUID = -5383457413297313468L;

	private final Action action;
	private final String sessionId;
	private final Serializable[] results;
	private final Serializable failure;

	public ActionResult(DoAction doAction, Serializable[] results, Serializable failure) {
		this.action = doAction.getAction();
		this.sessionId = doAction.getSessionId();
		this.results = results;
		this.failure = failure;
	}

	public Action getAction() {
		return this.action;
	}

	public String getSessionId() {
		return this.sessionId;
	}

	public Serializable[] getResults() {
		return this.results;
	}

	public Serializable getFailure() {
		return this.failure;
	}
}
