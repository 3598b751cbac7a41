/*
 * Unchecked counterpart of SORException, with the same four constructors taking a message, a
 * cause, both or neither.
 */
package com.ibm.iodt.sor.utils;

public class SORRuntimeException extends RuntimeException{

	private static final long serialVersionUID = -637460187208239744L;

	public SORRuntimeException() {
	}

	public SORRuntimeException(String message) {
		super(message);
	}

	public SORRuntimeException(Throwable cause) {
		super(cause);
	}

	public SORRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}
}
