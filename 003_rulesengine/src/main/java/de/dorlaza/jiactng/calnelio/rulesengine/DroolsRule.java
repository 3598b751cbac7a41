/*
 * Lightweight handle for one Drools rule, identified by its package name and rule name joined as
 * "package:rule"; the engine creates these handles and keeps their enabled flag in step with
 * Drools.
 */
package de.dorlaza.jiactng.calnelio.rulesengine;

public class DroolsRule implements IJiacRule {
	private static final long serialVersionUID = -512018403895164690L;
	private String _rulePackageName;
	private String _ruleName;
	private boolean _isEnabled;
	
	public DroolsRule(String rulePackageName, String ruleName) {
		_rulePackageName = rulePackageName;
		_ruleName = ruleName;
		_isEnabled = true;
	}

	public String getID() {
		return _rulePackageName + ":" + _ruleName;
	}

	public boolean isEnabled() {
		return _isEnabled;
	}

	protected void setEnabled(boolean isEnabled) {
		_isEnabled = isEnabled;
	}

	protected String getRulePackageName() {
		return _rulePackageName;
	}

	protected String getRuleName() {
		return _ruleName;
	}
	
	/**
	 * Any IJiacRule with the same ID counts as equal, so a handle of another type that reports
	 * "pkg:r" matches the DroolsRule for package pkg and rule r.
	 */
	public boolean equals(Object object) {
		if (object instanceof IJiacRule) {
			return getID().equals(((IJiacRule) object).getID());
		} else {
			return false;
		}
	}
	
	public String toString() {
		return getID();
	}
}
