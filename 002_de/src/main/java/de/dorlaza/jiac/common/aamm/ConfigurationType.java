package de.dorlaza.jiac.common.aamm;

import de.dorlaza.jiac.common.aamm.ext.ArrayListExtension;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ConfigurationType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="ConfigurationType">
 *   &lt;complexContent>
 *     &lt;extension base="ModelBase">
 *       &lt;sequence>
 *         &lt;element name="import" type="ImportType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="application" type="ApplicationType" minOccurs="0"/>
 *         &lt;element name="node" type="ReferencableNodeType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="agent" type="ReferencableAgentType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="agentElement" type="ReferencableAgentElementType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="object" type="ReferencableObjectType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="framework" use="required" type="frameworkType" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConfigurationType", propOrder = { "imports", "application", "nodes", "agents",
		"agentElements", "objects" })
public class ConfigurationType extends ModelBase implements IModelBase {

	// The propOrder on the class must match the schema sequence: imports, application, nodes,
	// agents, agentElements, objects.
	@XmlElement(name = "import")
	protected List<ImportType> imports = new ArrayListExtension<>();
	// Optional, since the schema allows zero or one application element. It may stay null after
	// unmarshalling.
	protected ApplicationType application;
	@XmlElement(name = "node")
	protected List<ReferencableNodeType> nodes = new ArrayListExtension<>();
	@XmlElement(name = "agent")
	protected List<ReferencableAgentType> agents = new ArrayListExtension<>();
	@XmlElement(name = "agentElement")
	protected List<ReferencableAgentElementType> agentElements = new ArrayListExtension<>();
	@XmlElement(name = "object")
	protected List<ReferencableObjectType> objects = new ArrayListExtension<>();
	// Required in the schema. Unmarshalling does not fill it in, so it can still be null if the
	// attribute is missing.
	@XmlAttribute(name = "framework", required = true)
	protected FrameworkType framework;
	// Classpath resource path of the bundled schema, for loading it as a resource.
	public static final String SCHEMA_LOCATION = "/de/dorlaza/jiac/common/aamm/aamm-1.1.xsd";
	// Namespace and schema location separated by one space, the pair format used for a schema
	// location attribute on marshalled output.
	public static final String JAXB_SCHEMA_LOCATION = "http://www.jiac.de/AAMM/1.1 http://www.jiac.de/xsd/aamm-1.1.xsd";

	/**
	 * Gets the value of the imports property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the import property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getImports().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link ImportType }
	 * 
	 * 
	 */
	public List<ImportType> getImports() {
		// Recreated after a clone of a null list, so the getter never returns null.
		if (imports == null) {
			imports = new ArrayListExtension<>();
		}
		return imports;
	}

	/**
	 * Gets the value of the application property.
	 * 
	 * @return possible object is {@link ApplicationType }
	 * 
	 */
	public ApplicationType getApplication() {
		return application;
	}

	/**
	 * Sets the value of the application property.
	 * 
	 * @param value
	 *          allowed object is {@link ApplicationType }
	 * 
	 */
	public void setApplication(ApplicationType value) {
		application = value;
	}

	/**
	 * Gets the value of the nodes property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the node property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getNodes().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link ReferencableNodeType }
	 * 
	 * 
	 */
	public List<ReferencableNodeType> getNodes() {
		if (nodes == null) {
			nodes = new ArrayListExtension<>();
		}
		return nodes;
	}

	/**
	 * Gets the value of the agents property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the agent property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getAgents().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link ReferencableAgentType }
	 * 
	 * 
	 */
	public List<ReferencableAgentType> getAgents() {
		if (agents == null) {
			agents = new ArrayListExtension<>();
		}
		return agents;
	}

	/**
	 * Gets the value of the agentElements property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the agentElement property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getAgentElements().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link ReferencableAgentElementType }
	 * 
	 * 
	 */
	public List<ReferencableAgentElementType> getAgentElements() {
		if (agentElements == null) {
			agentElements = new ArrayListExtension<>();
		}
		return agentElements;
	}

	/**
	 * Gets the value of the objects property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the object property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getObjects().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link ReferencableObjectType }
	 * 
	 * 
	 */
	public List<ReferencableObjectType> getObjects() {
		if (objects == null) {
			objects = new ArrayListExtension<>();
		}
		return objects;
	}

	/**
	 * Gets the value of the framework property.
	 * 
	 * @return possible object is {@link FrameworkType }
	 * 
	 */
	public FrameworkType getFramework() {
		return framework;
	}

	/**
	 * Sets the value of the framework property.
	 * 
	 * @param value
	 *          allowed object is {@link FrameworkType }
	 * 
	 */
	public void setFramework(FrameworkType value) {
		framework = value;
	}

	// Each list and the application are cloned separately, so the copy shares no mutable
	// containers with the original. A null field stays null in the copy. The framework enum
	// constant is shared.
	@Override
	public Object clone() {
		final ConfigurationType result = (ConfigurationType) super.clone();
		if (imports != null) {
			result.imports = (List<ImportType>) ((IModelBase) imports).clone();
		} else {
			result.imports = null;
		}
		if (application != null) {
			result.application = (ApplicationType) application.clone();
		} else {
			result.application = null;
		}
		if (nodes != null) {
			result.nodes = (List<ReferencableNodeType>) ((IModelBase) nodes).clone();
		} else {
			result.nodes = null;
		}
		if (agents != null) {
			result.agents = (List<ReferencableAgentType>) ((IModelBase) agents).clone();
		} else {
			result.agents = null;
		}
		if (agentElements != null) {
			result.agentElements = (List<ReferencableAgentElementType>) ((IModelBase) agentElements)
					.clone();
		} else {
			result.agentElements = null;
		}
		if (objects != null) {
			result.objects = (List<ReferencableObjectType>) ((IModelBase) objects).clone();
		} else {
			result.objects = null;
		}
		result.framework = framework;
		return result;
	}

	// Elements are visited in document order: this configuration, imports, application, nodes,
	// agents, agent elements, then objects. A visitor that relies on order sees imports before
	// anything that uses them.
	@Override
	public void apply(IModelVisitor visitor) {
		super.apply(visitor);
		if (imports != null) {
			((IModelBase) imports).apply(visitor);
		}
		if (application != null) {
			application.apply(visitor);
		}
		if (nodes != null) {
			((IModelBase) nodes).apply(visitor);
		}
		if (agents != null) {
			((IModelBase) agents).apply(visitor);
		}
		if (agentElements != null) {
			((IModelBase) agentElements).apply(visitor);
		}
		if (objects != null) {
			((IModelBase) objects).apply(visitor);
		}
	}

}
