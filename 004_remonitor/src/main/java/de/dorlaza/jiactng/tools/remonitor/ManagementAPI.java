/*
 * Sends JMX calls to one rule-engine agent bean, identified by node name, agent name and bean
 * name. One constructor opens its own RMI-based JMX connection; the other reuses a connection it
 * is given. After construction, each operation resolves the bean's ObjectName through JmxManager,
 * then invokes an MBean operation or reads the "Rules" or "Facts" attribute. The fields are never
 * reassigned after construction, so one instance can serve any number of calls, and JMX and I/O
 * exceptions pass straight to the caller.
 */
package de.dorlaza.jiactng.tools.remonitor;

import de.dorlaza.jiactng.agentcore.management.jmx.JmxManager;
import de.dorlaza.jiactng.calnelio.rulesengine.IJiacRule;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.rmi.NotBoundException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

public class ManagementAPI {

	private String agentNodeName;
	private String agentName;
	private String ruleEngineBeanName;
	/**
	 * Every call goes through this connection; in the second constructor it is supplied and owned
	 * by the caller.
	 */
	private MBeanServerConnection mbsc;
	private JmxManager manager;

	public ManagementAPI(String ip, int port, String agentNodeName, String agentName, String ruleEngineBeanName)
	throws NotBoundException, IOException, MalformedObjectNameException, NullPointerException {
		this.agentNodeName = agentNodeName;
		// Later lookups and getAgentName use this lowercased copy, e.g. "MyAgent" becomes
		// "myagent"; the constructor's own lookup below uses the name as passed.
		this.agentName = agentName.toLowerCase();
		this.ruleEngineBeanName = ruleEngineBeanName;
		
		Registry registry = LocateRegistry.getRegistry(ip, port);
		// lookup throws NotBoundException for an unbound node name, so a wrong name fails before
		// any JMX connect is attempted.
		registry.lookup(agentNodeName); // Just for checking it can be found. 
		JMXServiceURL url = new JMXServiceURL("rmi",null,0,"/jndi/rmi://"+ip+":"+port+"/"+agentNodeName);
		// Only the connection is kept; the connector itself is not stored in a field.
		JMXConnector jmxc = JMXConnectorFactory.connect(url, null);
		mbsc = jmxc.getMBeanServerConnection();
		manager = new JmxManager();
		// The returned name is discarded, but any exception raised for these names surfaces here
		// in the constructor instead of at the first operation.
		manager.getMgmtNameOfAgentBean(agentNodeName, agentName, ruleEngineBeanName);
	}
	
	public ManagementAPI(MBeanServerConnection mbsc, String agentNodeName, String agentName, String ruleEngineBeanName)
	throws MalformedObjectNameException, NullPointerException {
		this.agentNodeName = agentNodeName;
		this.agentName = agentName.toLowerCase();
		this.ruleEngineBeanName = ruleEngineBeanName;
		
		this.mbsc = mbsc;
		manager = new JmxManager();
		manager.getMgmtNameOfAgentBean(agentNodeName, agentName, ruleEngineBeanName);
	}
	
	public String getAgentNodeName() {
		return agentNodeName;
	}
	
	public String getAgentName() {
		return agentName;
	}
	public String getRuleEngineBeanName() {
		return ruleEngineBeanName;
	}
	
	public IJiacRule[] deployRule(String text)
	throws MalformedObjectNameException, NullPointerException, InstanceNotFoundException, MBeanException, ReflectionException, IOException {
		ObjectName bean = manager.getMgmtNameOfAgentBean(agentNodeName, agentName, ruleEngineBeanName);
		// The signature array must match the remote operation's declared parameter type for the
		// MBean server to find it; the result is cast to IJiacRule[], and any other type throws
		// ClassCastException.
		IJiacRule[] rules = (IJiacRule[]) mbsc.invoke(bean, "deploy", new Object[] { text }, new String[] { "java.lang.Object" });
		return rules;
	}
	
	public IJiacRule[] deployRule(File ruleFile) 
	throws IOException, MalformedObjectNameException, InstanceNotFoundException, NullPointerException, MBeanException, ReflectionException {
		// Lines are read one by one and each is followed by "\n", so a file holding "a\r\nb"
		// becomes "a\nb\n", with line endings unified and a trailing newline always added before
		// deploying.
		BufferedReader reader = new BufferedReader(new FileReader(ruleFile));
		StringBuffer content = new StringBuffer();
		String line = null;
		while ((line = reader.readLine()) != null) {
			content.append(line+"\n");
		}
		return deployRule(content.toString());
	}
	
	public IJiacRule[] getRules() 
	throws MalformedObjectNameException, NullPointerException, InstanceNotFoundException, MBeanException, ReflectionException, IOException, AttributeNotFoundException {
		ObjectName bean = manager.getMgmtNameOfAgentBean(agentNodeName, agentName, ruleEngineBeanName);
		// Rules are read as an attribute, not invoked as an operation, so a bean without a "Rules"
		// attribute gives AttributeNotFoundException.
		IJiacRule[] rules = (IJiacRule[]) mbsc.getAttribute(bean, "Rules");
		return rules;
	}
	
	public void undeploy(IJiacRule rule)
	throws MalformedObjectNameException, NullPointerException, InstanceNotFoundException, MBeanException, ReflectionException, IOException {
		ObjectName bean = manager.getMgmtNameOfAgentBean(agentNodeName, agentName, ruleEngineBeanName);
		// Here the signature names the rule interface type, unlike the fact operations, which use
		// java.lang.Object.
		mbsc.invoke(bean, "undeploy", new Object[] { rule }, new String[] { "de.dorlaza.jiactng.calnelio.rulesengine.IJiacRule" });
	}
	
	public void enable(IJiacRule rule)
	throws MalformedObjectNameException, NullPointerException, InstanceNotFoundException, MBeanException, ReflectionException, IOException {
		ObjectName bean = manager.getMgmtNameOfAgentBean(agentNodeName, agentName, ruleEngineBeanName);
		mbsc.invoke(bean, "enable", new Object[] { rule }, new String[] { "de.dorlaza.jiactng.calnelio.rulesengine.IJiacRule" });
	}
	public void disable(IJiacRule rule)
	throws MalformedObjectNameException, NullPointerException, InstanceNotFoundException, MBeanException, ReflectionException, IOException {
		ObjectName bean = manager.getMgmtNameOfAgentBean(agentNodeName, agentName, ruleEngineBeanName);
		mbsc.invoke(bean, "disable", new Object[] { rule }, new String[] { "de.dorlaza.jiactng.calnelio.rulesengine.IJiacRule" });
	}

	public void updateFact(Object fact)
	throws MalformedObjectNameException, NullPointerException, InstanceNotFoundException, MBeanException, ReflectionException, IOException {
		ObjectName bean = manager.getMgmtNameOfAgentBean(agentNodeName, agentName, ruleEngineBeanName);
		mbsc.invoke(bean, "updateFact", new Object[] { fact }, new String[] { "java.lang.Object" });
	}
	public void removeFact(Object fact)
	throws MalformedObjectNameException, NullPointerException, InstanceNotFoundException, MBeanException, ReflectionException, IOException {
		ObjectName bean = manager.getMgmtNameOfAgentBean(agentNodeName, agentName, ruleEngineBeanName);
		mbsc.invoke(bean, "removeFact", new Object[] { fact }, new String[] { "java.lang.Object" });
	}
	public void removeFacts(Object[] facts)
	throws MalformedObjectNameException, NullPointerException, InstanceNotFoundException, MBeanException, ReflectionException, IOException {
		ObjectName bean = manager.getMgmtNameOfAgentBean(agentNodeName, agentName, ruleEngineBeanName);
		// "[Ljava.lang.Object;" is the JVM binary name of Object[], because the whole array
		// travels as one argument.
		mbsc.invoke(bean, "removeFacts", new Object[] { facts }, new String[] { "[Ljava.lang.Object;" });
	}
	public void addFact(Object fact)
	throws MalformedObjectNameException, NullPointerException, InstanceNotFoundException, MBeanException, ReflectionException, IOException {
		ObjectName bean = manager.getMgmtNameOfAgentBean(agentNodeName, agentName, ruleEngineBeanName);
		mbsc.invoke(bean, "addFact", new Object[] { fact }, new String[] { "java.lang.Object" });
	}
	public void addFacts(Object[] facts)
	throws MalformedObjectNameException, NullPointerException, InstanceNotFoundException, MBeanException, ReflectionException, IOException {
		ObjectName bean = manager.getMgmtNameOfAgentBean(agentNodeName, agentName, ruleEngineBeanName);
		mbsc.invoke(bean, "addFacts", new Object[] { facts }, new String[] { "[Ljava.lang.Object;" });
	}
	public boolean existsFact(Object fact)
	throws MalformedObjectNameException, NullPointerException, InstanceNotFoundException, MBeanException, ReflectionException, IOException {
		ObjectName bean = manager.getMgmtNameOfAgentBean(agentNodeName, agentName, ruleEngineBeanName);
		// The result is unboxed from Boolean, so a null reply would throw NullPointerException
		// here.
		return (Boolean) mbsc.invoke(bean, "existsFact", new Object[] { fact }, new String[] { "java.lang.Object" });
	}
	
	
	public Object[] getFacts()
	throws MalformedObjectNameException, NullPointerException, InstanceNotFoundException, MBeanException, ReflectionException, IOException, AttributeNotFoundException {
		ObjectName bean = manager.getMgmtNameOfAgentBean(agentNodeName, agentName, ruleEngineBeanName);
		Object[] facts = (Object[]) mbsc.getAttribute(bean, "Facts");
		return facts;		
	}

	/**
	 * Connects to fixed host, port and names, then prints every fact and every rule to standard
	 * error; any exception is printed and the method simply returns.
	 */
	public static void main(String[] argv) {
		try {
			ManagementAPI api = new ManagementAPI("localhost", 9999, "SheaRuleEnginePlatform", "SheaRuleEngineAgent", "SheaRuleEngineBean");
			Object[] facts = api.getFacts();
			System.err.println("Facts: ");
			for (Object fact : facts) {
				System.err.println(fact);
			}

			IJiacRule[] rules = api.getRules();
			System.err.println("Rules:");
			for (IJiacRule rule : rules) {
				System.err.println(rule);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
}
