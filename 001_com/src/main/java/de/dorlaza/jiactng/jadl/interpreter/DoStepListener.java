package de.dorlaza.jiactng.jadl.interpreter;

import java.util.EventListener;

/**
 * Drives the interpreter one step. The caller picks its next call from the returned state.
 */
public interface DoStepListener extends EventListener
{

	/**
	 * Executes a the next step in the iteration. Handshake InterpreterState properties for exact
	 * description of handshake behavior.
	 * 
	 * @return the future state of the interpreter agent bean
	 */
	public InterpreterState doNextStep();
}
