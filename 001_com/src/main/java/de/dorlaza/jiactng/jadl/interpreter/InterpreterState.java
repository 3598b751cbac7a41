package de.dorlaza.jiactng.jadl.interpreter;

/**
 * Returned by getState and doNextStep; the agent bean chooses its next call from this value.
 * RESOLVED, RECEIVE and FAILED mark an interpreter that may be removed. SLEEP and INIT both count
 * as sleeping, so the bean may stop its periodic calls. PAR and TRYCATCH mean sub-interpreters
 * must reach a later state before this one continues.
 */
public enum InterpreterState
{
	/**
	 * initial InterpreterState of the periodically called interpreter. If this state is returned
	 * the Interpreter AgentBean must call "PrepareInterpreter" method to have a running agent
	 */
	INIT,

	/**
	 * this Interpreter-Object in SleepState or doing something usefull. If this state is returned
	 * the Interpreter AgentBean must call "doStep" method to have a running agents just working
	 */
	WORKING,

	/**
	 * The Interpreter is sleeping. The Agent might unregister its periodic call to the interpreter.
	 * The sleeping state can be one of the two "SLEEP" and "INIT".
	 */
	SLEEP,

	/**
	 * the given parameters in this Interpreter cannot be used to actual call an invoke operation in
	 * an agent. These parameters might not typed or has absolute not matchable names.
	 */
	INVOKE,

	/**
	 * this Interpreter-Object processed successfully all its exceptions. The Interpreter has some
	 * result values and can be removed from interpreter list of the Interpreter AgentBeans. This
	 * state indicates that the error could be solved and the result is avaible.
	 */
	RECEIVE,

	/**
	 * this Interpreter-Object told, that it has done all it work. The Interpreter has some result
	 * values and can be removed from interpreter list of the Interpreter AgentBeans
	 */
	RESOLVED,

	/**
	 * this Interpreter-Object failed while processing the commandQueue. this is also caused by
	 * "invoke" operations or "receive" operations. If this state ids given the InterpreterInstance
	 * can be removed.
	 */
	FAILED,

	/**
	 * this Interpreter-Object is waiting for an result of an ActionCall (from the receive an invoke
	 * queue, inserted by other Interpreter) or its sub-interpreter.
	 */
	WAIT,

	/**
	 * this Interpreter-Object Is waiting for its sub-interpreter to finish. One statewird, all first
	 * values from subterpreters are chosen. All other States ''above this state'' are ignored. So
	 * the interpreter waits until all sub-Interpreter run into a "state beyond" this state.
	 */
	PAR,

	/**
	 * this Interpreter-Object is in its try/catch-state and has an sub-interpreters. All ''above
	 * state'' are ignored. So the interpreter waits until the sub-Interpreter run into a "state
	 * below" this state.
	 */
	TRYCATCH,

	/**
	 * The ExecutionStack has a CURVEARROW element, when this element is hit, the value inside the
	 * Variable Stack should be removed
	 */
	REMOVE,

	/**
	 * Wenn beim ersten Element im CommandStack eine Variable gefunden wurde, so wird diese durch
	 * wert bzw. Pfad ersetzt.
	 */
	READ
}
