/*
 * Stand-in for the agent framework's message, which can't be had here: a payload fact with
 * headers such as "send-to". A message without headers or payload is a template for every
 * message.
 */
package de.dorlaza.jiactng.agentcore.comm.message;

import java.util.HashMap;

import de.dorlaza.jiactng.agentcore.knowledge.IFact;

public class JiacMessage implements IFact {

	private static final long serialVersionUID = 2437541219003530151L;

	private IFact payload;
	private HashMap<String, String> headers;

	public JiacMessage() {
	}

	public JiacMessage(IFact payload) {
		this.payload = payload;
	}

	public IFact getPayload() {
		return this.payload;
	}

	public String getHeader(String key) {
		return this.headers == null ? null : this.headers.get(key);
	}

	public void setHeader(String key, String value) {
		if (this.headers == null)
			this.headers = new HashMap<String, String>();
		this.headers.put(key, value);
	}
}
