package de.dorlaza.jiactng.jadl.interpreter;

import de.dorlaza.jiactng.agentcore.action.ActionResult;
import de.dorlaza.jiactng.agentcore.action.DoAction;
import de.dorlaza.jiactng.jadl.IInterpreterAgentBean;

import java.io.Serializable;

/**
 * Expected cycle: poll getState, and on INVOKE fetch getAction and later hand back
 * setInvokeResults. The parent bean may be null, so callers must check it. destroy must run before
 * a pool reuses the instance, because it may release sub-interpreters.
 */
public interface IJadlInterpreter
{
	/**
	 * returns a snapshot of the current InterpreterState of the JadlInterpreter. InterpreterState
	 * should be used by JadlInterpreterAgentBean to decide the method of the interpreter to execute.
	 * 
	 * @return a snapshot of the current InterpreterState.
	 */
	public InterpreterState getState();

	/**
	 * When the Interpreter come to an state where InterpreterState.INVOKE is result, it stores the
	 * action to do in the "_action" member. Use this method to get the Action from this member.
	 * 
	 * @return the Action to Invoke.
	 */
	public DoAction getAction();

	/**
	 * with this method the interpreter stack of the invoker of an action can get the error message,
	 * if an invokation of an action has failed. If no error has occured, the method returns null.
	 * 
	 * @return an error message or null
	 */
	public String getErrorMessage();

	/**
	 * passes the results of an invoked action to the interpreter.
	 */
	public void setInvokeResults(ActionResult results);

	/**
	 * returns the result values of the interpreter.
	 */
	public Serializable[] getResultValues();

	/**
	 * method for releasing resources. It is possible that the interpreter tries to release
	 * sub-interpreters. So this methods needs to called bevor reusing the interpreter by a
	 * JadlInterpreterPool.
	 */
	public void destroy();

	/**
	 * sets the parent of this interpreter, that is, the interpreterAgentBean that holds this
	 * interpreter. THe parent interpreter can be null.
	 * 
	 * @param parent
	 *            the associated parent of this interpreter
	 */
	public void setParentAgentBean(IInterpreterAgentBean parent);

	/**
	 * returns the agentbean which manages this interpreter (if there is one, null is also possible)
	 * 
	 * @return the agentbeann
	 */
	public IInterpreterAgentBean getParentAgentBean();

}
