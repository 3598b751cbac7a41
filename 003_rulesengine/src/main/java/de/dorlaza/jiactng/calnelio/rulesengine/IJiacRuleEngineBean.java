/*
 * Rule engine contract: deploy returns rule handles that undeploy, enable, disable and the rule
 * queries take back, while facts are added, updated, removed, checked and listed separately.
 */
package de.dorlaza.jiactng.calnelio.rulesengine;

public interface IJiacRuleEngineBean {
	public IJiacRule[] deploy(Object content) throws Exception;
	public void undeploy(IJiacRule rule);
	
	public void enable(IJiacRule rule);
	public void disable(IJiacRule rule);
	public boolean isEnabled(IJiacRule rule);
	public boolean existsRule(IJiacRule rule);
	
	public IJiacRule[] getRules();

	public void addFact(Object fact);
	public void addFacts(Object[] facts);

	public void removeFact(Object fact);
	public void removeFacts(Object[] facts);
	
	public void updateFact(Object object);
	public boolean existsFact(Object fact);
	
	public Object[] getFacts();
}
