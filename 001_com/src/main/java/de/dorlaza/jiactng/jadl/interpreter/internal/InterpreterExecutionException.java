package de.dorlaza.jiactng.jadl.interpreter.internal;

/**
 * This exception is thrown by some operations happen on the interpreter state because the state is
 * not acceptable.
 */
public class InterpreterExecutionException extends RuntimeException
{

	/**
	 * Unchecked, so interpreter code can throw it without declaring it.
	 */
	private static final long serialVersionUID = 2194493387876049540L;

	/**
	 * This constructor is a mask for the superclass constructor.
	 * 
	 * @see RuntimeException#RuntimeException()
	 */
	public InterpreterExecutionException()
	{
		super();
	}

	/**
	 * This constructor is a mask for the superclass constructor.
	 * 
	 * @param reason
	 *            the detailed message as "reason"
	 * @see RuntimeException#RuntimeException(String)
	 */
	public InterpreterExecutionException(String reason)
	{
		super(reason);
	}

	/**
	 * This constructor is a mask for the superclass constructor.
	 * 
	 * @param reason
	 *            the detailed message as "reason"
	 * @param t
	 *            the cause throwable
	 * 
	 */
	public InterpreterExecutionException(String reason, Throwable t)
	{
		// Keeps the cause, so the underlying failure's stack trace is reported along with this
		// one.
		super(reason, t);
	}

}
