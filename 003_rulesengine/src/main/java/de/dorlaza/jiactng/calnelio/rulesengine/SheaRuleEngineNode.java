package de.dorlaza.jiactng.calnelio.rulesengine;

import de.dorlaza.jiactng.agentcore.AgentNode;

/**
 * Starts the rule engine node: the node <code>SheaRuleEnginePlatform</code> with the agent
 * <code>SheaRuleEngineAgent</code>, whose bean <code>SheaRuleEngineBean</code> holds the house
 * model.
 */
public class SheaRuleEngineNode {

	/**
	 * @param args [rmiHost, rmiPort], by default localhost 9999
	 */
	public static void main(String[] args) throws Exception {
		// A missing argument falls back to localhost or 9999; a port that is not a number throws
		// NumberFormatException before anything starts.
		start(args.length > 0 ? args[0] : "localhost", args.length > 1 ? Integer.parseInt(args[1]) : 9999);
		System.out.println("SheaRuleEnginePlatform is running");
	}

	public static AgentNode start(String host, int port) throws Exception {
		DroolsRuleEngineBean bean = new DroolsRuleEngineBean();
		// The house model is put into the bean before the bean is added to the agent and before
		// the node starts.
		new RuleEngineInitializer().createCalnelioModel(bean);
		AgentNode node = new AgentNode("SheaRuleEnginePlatform", host, port);
		node.addAgent("SheaRuleEngineAgent").addAgentBean("SheaRuleEngineBean", bean);
		// Tick interval in milliseconds; the tests wait 1500 ms, which is three of these
		// intervals.
		node.start(500);
		return node;
	}
}
