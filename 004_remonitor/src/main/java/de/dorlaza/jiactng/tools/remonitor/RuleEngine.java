/*
 * Names one rule-engine bean by node, agent and bean name and gives access to the ManagementAPI
 * that talks to it.
 */
package de.dorlaza.jiactng.tools.remonitor;

public class RuleEngine {
	
	private ManagementAPI api;
	
	public RuleEngine(ManagementAPI api) {
		this.api = api;
	}
		
	public String getNodeName() {
		return api.getAgentNodeName();
	}
	
	public String getAgentName() {
		return api.getAgentName();
	}
	
	public String getBeanName() {
		return api.getRuleEngineBeanName();
	}
	
	public ManagementAPI getManagementAPI() {
		return api;
	}
	
	/**
	 * Compares the three names, not the API objects, so separately built instances for one bean
	 * are equal.
	 */
	public boolean equals(Object object ) {
		if(!(object instanceof RuleEngine)) {
			return false;
		} else {
			RuleEngine re = (RuleEngine)object;
			return getNodeName().equals(re.getNodeName()) && getAgentName().equals(re.getAgentName()) && getBeanName().equals(re.getBeanName());						
		}		
	}
	
	public String toString() {
		return getNodeName()+"/"+getAgentName()+"/"+getBeanName();		
	}
}
