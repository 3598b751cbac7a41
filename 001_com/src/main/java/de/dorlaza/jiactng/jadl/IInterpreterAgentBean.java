/*
 * Operations an interpreting agent bean gives to running scripts: a service list and action
 * invocation, sending messages to registered addresses, printing output, resolving namespaces,
 * ontologies and Java classes, and reading, writing and removing typed facts in memory.
 */
package de.dorlaza.jiactng.jadl;

import de.dorlaza.jiactng.agentcore.IAgentBean;
import de.dorlaza.jiactng.agentcore.action.DoAction;
import de.dorlaza.jiactng.agentcore.knowledge.IFact;
import de.dorlaza.jiactng.jadl.ontology.JadlService;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

import org.eclipse.eodm.owl.OWLClass;
import org.eclipse.eodm.owl.OWLOntology;

public interface IInterpreterAgentBean extends IAgentBean {

	List<JadlService> getServices();

	void addService(JadlService service);

	/**
	 * blocking is a boxed Boolean, so a caller can pass null as well as true or false.
	 */
	String invokeAction(String namespace, Serializable[] inputParams,
			DoAction doAction, Boolean blocking);

	<T extends IFact> boolean sendMessage(String destination, T message);

	boolean registerAddress(String address);

	boolean unregisterAddress(String address);

	void printToStream(String msg);

	String resolveNamespace(String ns);

	OWLOntology getOntology(String iri);

	/**
	 * The parameter is a ComplexType node, not an IRI string, despite its name.
	 */
	OWLClass getOWLClass(ComplexType iri);

	<T extends IFact> void memoryWrite(T fact);

	<T extends IFact> T memoryRead(T fact);

	<T extends IFact> Set<T> memoryReadAll(T fact);

	<T extends IFact> T memoryRemove(T fact);

	<T extends IFact> Set<T> memoryRemoveAll(T fact);

	Class<?> getJavaClass(ComplexType complexType)
			throws ClassNotFoundException;

}
