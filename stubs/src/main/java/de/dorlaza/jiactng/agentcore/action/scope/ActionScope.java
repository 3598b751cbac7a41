/*
 * Stand-in for the agent framework's action scopes, which can't be had here: who may find an
 * action.
 */
package de.dorlaza.jiactng.agentcore.action.scope;

public enum ActionScope {
	AGENT, NODE, GLOBAL, WEBSERVICE
}
