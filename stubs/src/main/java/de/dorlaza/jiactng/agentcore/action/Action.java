/*
 * Stand-in for the agent framework's action description, which can't be had here: a named
 * operation of a provider bean with its input and result types. Equal by name.
 */
package de.dorlaza.jiactng.agentcore.action;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.dorlaza.jiactng.agentcore.action.scope.ActionScope;
import de.dorlaza.jiactng.agentcore.ontology.IActionDescription;
import de.dorlaza.jiactng.agentcore.ontology.IAgentDescription;

public class Action implements IActionDescription {

	private static final long serialVersionUID = 7325018470946519446L;

	private final String name;
	private transient AbstractActionAuthorizationBean providerBean;
	private final List<String> inputTypeNames = new ArrayList<String>();
	private final List<String> resultTypeNames = new ArrayList<String>();
	private IAgentDescription providerDescription;
	private ActionScope scope = ActionScope.AGENT;

	public Action(String name) {
		this.name = name;
	}

	public Action(String name, AbstractActionAuthorizationBean providerBean, List<Class<?>> inputTypes,
			List<Class<?>> resultTypes) {
		this.name = name;
		this.providerBean = providerBean;
		for (Class<?> type : inputTypes)
			this.inputTypeNames.add(type.getName());
		for (Class<?> type : resultTypes)
			this.resultTypeNames.add(type.getName());
	}

	public Action(String name, AbstractActionAuthorizationBean providerBean, Class<?>[] inputTypes,
			Class<?>[] resultTypes) {
		this(name, providerBean, Arrays.<Class<?>> asList(inputTypes), Arrays.<Class<?>> asList(resultTypes));
	}

	public DoAction createDoAction(Serializable[] params, AbstractActionAuthorizationBean receiver) {
		return new DoAction(this, receiver, params, new Session());
	}

	@Override
	public String getName() {
		return this.name;
	}

	public AbstractActionAuthorizationBean getProviderBean() {
		return this.providerBean;
	}

	public void setProviderBean(AbstractActionAuthorizationBean providerBean) {
		this.providerBean = providerBean;
	}

	@Override
	public IAgentDescription getProviderDescription() {
		return this.providerDescription;
	}

	public void setProviderDescription(IAgentDescription providerDescription) {
		this.providerDescription = providerDescription;
	}

	@Override
	public ActionScope getScope() {
		return this.scope;
	}

	public void setScope(ActionScope scope) {
		this.scope = scope;
	}

	@Override
	public List<String> getInputTypeNames() {
		return this.inputTypeNames;
	}

	@Override
	public List<String> getResultTypeNames() {
		return this.resultTypeNames;
	}

	@Override
	public List<Class<?>> getInputTypes() throws ClassNotFoundException {
		return classes(this.inputTypeNames);
	}

	@Override
	public List<Class<?>> getResultTypes() throws ClassNotFoundException {
		return classes(this.resultTypeNames);
	}

	private static List<Class<?>> classes(List<String> names) throws ClassNotFoundException {
		final List<Class<?>> classes = new ArrayList<Class<?>>();
		for (String name : names)
			classes.add(Class.forName(name));
		return classes;
	}

	@Override
	public boolean equals(Object object) {
		return object instanceof Action && this.name.equals(((Action) object).name);
	}

	@Override
	public int hashCode() {
		return this.name.hashCode();
	}

	@Override
	public String toString() {
		return "Action(" + this.name + ")";
	}
}
