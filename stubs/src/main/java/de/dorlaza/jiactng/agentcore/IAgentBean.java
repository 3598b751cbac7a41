/*
 * Stand-in for the agent framework's agent bean interface, which can't be had here: only what
 * this project calls. A node calls execute() of each of its beans on every tick.
 */
package de.dorlaza.jiactng.agentcore;

public interface IAgentBean {

	/** the periodic work of the bean, called by its node */
	void execute();
}
