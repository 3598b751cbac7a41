/*
 * Unchecked exception that JMXSpaceClient throws for wrapped connection failures and for replies
 * of an unexpected type. Because it extends IllegalArgumentException, handlers for that type also
 * catch it.
 */
package org.calnelio.masp.space.remote;

public final class JMXSpaceClientException extends IllegalArgumentException {

	private static final long serialVersionUID = 4568865463899718850L;

	public JMXSpaceClientException(String message) {
		super(message);
	}

	public JMXSpaceClientException(Throwable cause) {
		super(cause);
	}

	public JMXSpaceClientException(String message, Throwable cause) {
		super(message, cause);
	}

}
