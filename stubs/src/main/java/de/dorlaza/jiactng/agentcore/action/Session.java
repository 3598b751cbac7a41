/*
 * Stand-in for the agent framework's invocation session, which can't be had here: the id that
 * ties an action's result to its invocation.
 */
package de.dorlaza.jiactng.agentcore.action;

import java.io.Serializable;
import java.util.UUID;

public class Session implements Serializable {

	private static final long serialVersionUID = 2358472361527354316L;

	private final String sessionId = UUID.randomUUID().toString();

	private transient Object originalProvider;

	public String getSessionId() {
		return this.sessionId;
	}

	public Object getOriginalProvider() {
		return this.originalProvider;
	}

	public void setOriginalProvider(Object originalProvider) {
		this.originalProvider = originalProvider;
	}
}
