package de.dorlaza.jiactng.agentcore.ontology;

import de.dorlaza.jiactng.agentcore.action.scope.ActionScope;
import de.dorlaza.jiactng.agentcore.knowledge.IFact;

import java.util.List;

public interface IActionDescription extends IFact {

	String getName();

	List<String> getInputTypeNames();

	List<String> getResultTypeNames();

	/**
	 * Declares ClassNotFoundException, so callers that need only names should use
	 * getInputTypeNames instead.
	 */
	List<Class<?>> getInputTypes() throws ClassNotFoundException;

	List<Class<?>> getResultTypes() throws ClassNotFoundException;

	IAgentDescription getProviderDescription();

	ActionScope getScope();

}
