package de.dorlaza.jiactng.jadl.ontology;

import de.dorlaza.jiactng.agentcore.action.Action;
import de.dorlaza.jiactng.jadl.AccessLevel;
import de.dorlaza.jiactng.jadl.IInterpreterAgentBean;
import de.dorlaza.jiactng.jadl.Service;
import de.dorlaza.jiactng.agentcore.action.AbstractActionAuthorizationBean;

/**
 * A JADL service as an action of the agent bean that runs it.
 */
public class JadlService extends Action
{
	private static final long serialVersionUID = 6104926745061585470L;

	/** the model is not sent along with the action */
	private final transient Service service;

	private final AccessLevel accessLevel;

	public JadlService(Service service, IInterpreterAgentBean bean, Class<?>[] inputTypes, Class<?>[] resultTypes)
	{
		// The bean must also be an AbstractActionAuthorizationBean, or this cast throws
		// ClassCastException.
		super(service.getName(), (AbstractActionAuthorizationBean) bean, inputTypes, resultTypes);
		this.service = service;
		// Copied so the access level is still known after serialization, when the transient
		// service is null.
		this.accessLevel = service.getAccessLevel();
	}

	public Service getService()
	{
		return this.service;
	}

	public String getServiceName()
	{
		// The action name given at construction, which is the service's name.
		return getName();
	}

	public AccessLevel getAccessLevel()
	{
		return this.accessLevel;
	}
}
