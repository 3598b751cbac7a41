/*
 * Wraps a Drools rule base and one stateful working memory behind the engine interface, and keeps
 * a map from "package:rule" IDs to DroolsRule handles that mirrors the rules loaded in the rule
 * base. deploy compiles or accepts a package, adds it to the rule base and records its rules,
 * while undeploy drops a whole package and then rebuilds the map from the rule base. enable,
 * disable and isEnabled change or read the Drools rule and copy its state into the cached handle.
 * Facts are inserted into the working memory and later found by equality for retract and update,
 * and execute fires the pending activations.
 */
package de.dorlaza.jiactng.calnelio.rulesengine;

import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.drools.FactHandle;
import org.drools.ObjectFilter;
import org.drools.RuleBase;
import org.drools.RuleBaseFactory;
import org.drools.WorkingMemory;
import org.drools.base.EnabledBoolean;
import org.drools.rule.Package;
import org.drools.rule.Rule;

import de.dorlaza.jiactng.agentcore.IAgentBean;

public class DroolsRuleEngineBean implements IJiacRuleEngineBean, 
		DroolsRuleEngineBeanMBean, IAgentBean {
    Logger log = Logger.getLogger("de.dorlaza.jiactng.calnelio.rulesengine.DroolsRuleEngineBean");
	private RuleBase _ruleBase;
	private WorkingMemory _ruleWorkingMemory;
	private HashMap<String, DroolsRule> _ruleHashMap;
	
	/**
	 * Running doInit here means a new bean already has an empty rule base, session and rule map.
	 */
	public DroolsRuleEngineBean() {
		doInit();
	}

	/**
	 * Replaces the rule base, session and rule map with fresh empty ones, so calling it again
	 * drops every deployed rule and every fact.
	 */
	public synchronized void doInit() {
		 if (log != null && log.isLoggable(Level.INFO)) {
	            log.info(this.getClass().getName() + " begins with initialization");
		 }
		 _ruleBase = RuleBaseFactory.newRuleBase();
		 _ruleWorkingMemory = _ruleBase.newStatefulSession();
		 _ruleHashMap = new HashMap<String, DroolsRule>();
		 
		 log.info(this.getClass().getName() + " has finished it's initialization");
	}

	/**
	 * Releases the rule base, session and map; until doInit runs again, every other method that
	 * touches them throws a NullPointerException.
	 */
	public void doCleanup() throws Exception {
		 if (log.isLoggable(Level.INFO)) {
	            log.info(this.getClass().getName() + " starts commencing cleanup");
	        }

		 _ruleBase = null;
		 _ruleWorkingMemory = null;
		 _ruleHashMap.clear();
		 _ruleHashMap = null;
		 
		 if (log.isLoggable(Level.INFO)) {
	            log.info(this.getClass().getName() + " commenced cleanup");
	        }
	}

	public synchronized IJiacRule[] deploy(Object content) throws Exception {
		// The content type decides how the package is obtained: a String is DRL source text, an
		// InputStream, File or Reader is read as DRL, a Package is used as already compiled, and
		// any other type throws.
		Package rulePackage = null;
		// create knowledge package out of the content
		if (content instanceof String) {
			rulePackage = DroolsUtil.readRulePackage(new StringReader(
					(String) content));
		} else if (content instanceof InputStream) {
			rulePackage = DroolsUtil.readRulePackage(new InputStreamReader(
					(InputStream) content));
		} else if (content instanceof File) {
			rulePackage = DroolsUtil.readRulePackage(new FileReader(
					(File) content));
		} else if (content instanceof Reader) {
			rulePackage = DroolsUtil.readRulePackage((Reader) content);
		} else if (content instanceof Package) {
			rulePackage = (Package) content;
		} else {
			throw new RuntimeException("Unknown content format");
		}
		
		// add knowledge package to rule base
		_ruleBase.addPackage(rulePackage);

		// add and return rules to list
		ArrayList<IJiacRule> rules = new ArrayList<IJiacRule>(rulePackage
				.getRules().length);
		// Each rule gets the ID "package:rule"; a later deploy that yields the same ID replaces
		// the map entry with a fresh handle that starts enabled. The returned handles are the same
		// objects stored in the map, so later enable and disable calls update them as well.
		for (Rule rule : rulePackage.getRules()) {
			DroolsRule jiacRule = createRule(rulePackage, rule);
			_ruleHashMap.put(jiacRule.getID(), jiacRule);
			rules.add(jiacRule);
		}
		return rules.toArray(new IJiacRule[rules.size()]);
	}

	/**
	 * Only the handle's package name is used, so undeploying "p:a" also drops "p:b".
	 */
	public synchronized void undeploy(IJiacRule rule) {
		// remove whole knowledge package including all rules
		_ruleBase.removePackage(DroolsUtil.getRulePackageName(rule));
		updateRuleList();
	}

	public synchronized void disable(IJiacRule rule) {
		enableDroolRule(rule, false);
	}

	public synchronized void enable(IJiacRule rule) {
		enableDroolRule(rule, true);
	}
	
	/**
	 * Reads the enabled state from Drools and refreshes the cached handle with it; a rule whose
	 * package or name is not found counts as disabled.
	 */
	public boolean isEnabled(IJiacRule rule) {
		Rule droolsRule = getDroolsRule(rule);
		if (droolsRule != null) {
			if (_ruleHashMap.containsKey(rule.getID())) {
				_ruleHashMap.get(rule.getID()).setEnabled(droolsRule.isEnabled(null, _ruleWorkingMemory));
			}
			return droolsRule.isEnabled(null, _ruleWorkingMemory);
		}
		return false;
	}

	public boolean existsRule(IJiacRule rule) {
		return getDroolsRule(rule) != null;
	}

	/**
	 * Returns a new array of the cached handles, in no fixed order, as last synced by deploy and
	 * undeploy.
	 */
	public IJiacRule[] getRules() {
		Collection<DroolsRule> rules = _ruleHashMap.values();
		return rules.toArray(new IJiacRule[rules.size()]);
	}

	public Object[] getFacts() {
		LinkedList<Object> facts = new LinkedList<Object>();
		for (Iterator<?> iterator = _ruleWorkingMemory.iterateObjects(); iterator.hasNext();) {
			facts.add(iterator.next());
		}
		return facts.toArray(new Object[facts.size()]);
	}

	public synchronized void addFact(Object fact) {
		_ruleWorkingMemory.insert(fact);
	}

	public synchronized void addFacts(Object[] facts) {
		for (Object fact : facts) {
			_ruleWorkingMemory.insert(fact);
		}
	}
	
	/**
	 * Removes the first working-memory fact equal to the argument; if no fact is equal, nothing
	 * happens.
	 */
	public synchronized void removeFact(Object fact) {
		FactHandle factHandle = getFactHandle(fact);
		if (factHandle != null) {
			_ruleWorkingMemory.retract(factHandle);
		}
	}
	
	public synchronized void removeFacts(Object[] facts) {
		for (Object fact : facts) {
			FactHandle factHandle = getFactHandle(fact);
			if (factHandle != null) {
				_ruleWorkingMemory.retract(factHandle);
			}
		}
	}

	/**
	 * Tells Drools that the equal fact has changed, storing the given object under the same handle
	 * so the rules evaluate it again.
	 */
	public synchronized void updateFact(Object fact) {
		FactHandle factHandle = getFactHandle(fact);
		if (factHandle != null) {
			_ruleWorkingMemory.update(factHandle, fact);
		}
	}
	
	public boolean existsFact(Object fact) {
		FactHandle factHandle = getFactHandle(fact);
		return factHandle != null;
	}

	/**
	 * Called by the agent node on each tick: fires the rules whose conditions hold.
	 */
	public synchronized void execute() {
		_ruleWorkingMemory.fireAllRules();
	}
	
	private DroolsRule createRule(Package rulePackage, Rule rule) {
		return new DroolsRule(rulePackage.getName(), rule.getName());
	}
	
	/**
	 * Syncs the map with the rule base. Example: the map holds p:a, p:b and q:c, and package p was
	 * just removed; only q:c is found, so it leaves the leftover key set, and p:a and p:b are then
	 * deleted from the map.
	 */
	private void updateRuleList() {
		HashSet<String> keys = new HashSet<String>(_ruleHashMap.keySet());
		for (Package rulePackage : _ruleBase.getPackages()) {
			for (Rule rule : rulePackage.getRules()) {
				DroolsRule jiacRule = _ruleHashMap.get(rulePackage.getName() + ":" + rule.getName());
				if (jiacRule == null) {
					jiacRule = createRule(rulePackage, rule);
					_ruleHashMap.put(jiacRule.getID(), jiacRule);
				} else {
					keys.remove(jiacRule.getID());
				}
				// Every handle that survives, new or existing, takes its enabled flag from the
				// Drools rule.
				jiacRule.setEnabled(rule.isEnabled(null, _ruleWorkingMemory));
			}
		}
		for (String key : keys) {
			_ruleHashMap.remove(key);
		}
	}
	
	private Rule getDroolsRule(IJiacRule rule) {
		return getDroolsRule(DroolsUtil.getRulePackageName(rule), DroolsUtil.getRuleName(rule));
	}
	
	/**
	 * Returns null when the package is not in the rule base; otherwise returns whatever the
	 * package gives for that rule name.
	 */
	private Rule getDroolsRule(String rulePackageName, String ruleName) {
		Package rulePackage = _ruleBase.getPackage(rulePackageName);
		if (rulePackage == null) {
			return null;
		}
		return rulePackage.getRule(ruleName);
	}	
	
	private void enableDroolRule(IJiacRule rule, boolean enabled) {
		Rule droolsRule = getDroolsRule(rule);
		if (droolsRule != null) {
			// Drools keeps the flag as an EnabledBoolean, so the boolean is wrapped in its true or
			// false constant. The handle then reads back the value from Drools rather than taking
			// the argument.
			droolsRule.setEnabled(enabled ? EnabledBoolean.ENABLED_TRUE : EnabledBoolean.ENABLED_FALSE);
			if (_ruleHashMap.containsKey(rule.getID())) {
				_ruleHashMap.get(rule.getID()).setEnabled(droolsRule.isEnabled(null, _ruleWorkingMemory));
			}
		}
	}
	
	/**
	 * Scans the working memory with an equality filter and returns the first matching handle, or
	 * null when no fact equals the given one.
	 */
	private FactHandle getFactHandle(Object fact) {
		Iterator<?> factHandles = _ruleWorkingMemory.iterateFactHandles(new DroolsObjectFilter(fact));
		if (!factHandles.hasNext()) {
			return null;
		} else {
			return (FactHandle) factHandles.next();
		}
	}

	/**
	 * Matches by equals rather than by identity, so the fact passed in must not be null.
	 */
	class DroolsObjectFilter implements ObjectFilter {
		private Object _fact;
		
		public DroolsObjectFilter(Object fact) {
			_fact = fact;
		}
		
		public boolean accept(Object object) {
			return _fact.equals(object);
		}
	}
}
