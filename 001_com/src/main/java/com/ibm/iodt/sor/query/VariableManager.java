/*
 * Interns Variables by name: the first request for a name creates it with nickname v0, v1, … in
 * request order, and later requests return that same instance. The method is synchronized, so
 * concurrent callers on one manager never get duplicate instances or repeated nicknames. Nicknames
 * are unique only within one manager.
 */
package com.ibm.iodt.sor.query;

import java.util.HashMap;

public class VariableManager {
	protected HashMap varMap = new HashMap();
	protected int uID = 0;

	public synchronized Variable getVariable(String name) {
		Variable v = (Variable) varMap.get(name);
		if (v == null) {
			v = new Variable(name, "v" + (uID++));
			varMap.put(name, v);
		}
		return v;
	}

}
