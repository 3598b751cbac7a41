/*
 * View of a whole configuration: the application, nodes, agents, agent elements, objects,
 * framework and namespace. It also has an entry point that applies a visitor across the model.
 */
package de.dorlaza.jiac.common.aamm;

import java.util.List;

public interface IConfiguration {

	public ApplicationType getApplication();

	public List<ReferencableNodeType> getNodes();

	public List<ReferencableAgentType> getAgents();

	public List<ReferencableAgentElementType> getAgentElements();

	public List<ReferencableObjectType> getObjects();

	public FrameworkType getFramework();

	public String getNamespace();

	public void apply(IModelBase.IModelVisitor visitor);

}
