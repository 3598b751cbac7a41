/*
 * Checked exception that Config throws to wrap SQL, I/O and property parsing failures, keeping the
 * original cause.
 */
package com.ibm.iodt.sor.utils;

public class SORException extends Exception{

	private static final long serialVersionUID = 4999288572046442839L;

	public SORException() {
	}

	public SORException(String message) {
		super(message);
	}

	public SORException(Throwable cause) {
		super(cause);
	}

	public SORException(String message, Throwable cause) {
		super(message, cause);
	}
}
