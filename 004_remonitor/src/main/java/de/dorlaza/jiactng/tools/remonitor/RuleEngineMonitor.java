/*
 * Main window for one agent node: it lists the rule-engine beans found there and shows rules,
 * facts and a rule editor for the chosen engine. main lists the nodes bound in an RMI registry and
 * opens one window per node, each over its own JMX connection subscribed to changes of the node's
 * "Agents" attribute. refresh scans every agent's beans, keeps the IJiacRuleEngineBean instances
 * and gives them to the beans panel. setRuleEngine pushes the chosen engine to the rule and fact
 * panels, while deployRule and handleException serve the child panels.
 */
package de.dorlaza.jiactng.tools.remonitor;

import de.dorlaza.jiactng.agentcore.management.jmx.JmxManager;
import de.dorlaza.jiactng.calnelio.rulesengine.IJiacRuleEngineBean;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.management.AttributeChangeNotification;
import javax.management.AttributeChangeNotificationFilter;
import javax.management.MBeanServerConnection;
import javax.management.Notification;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;

public class RuleEngineMonitor extends JFrame implements NotificationListener {

	private static final long serialVersionUID = -1084401974871916041L;

	/**
	 * Shared by all windows: it maps each open window to its connector so closing the window can
	 * close the connection, and the process exits once the map is empty.
	 */
	protected static HashMap<Window, JMXConnector>connectors = new HashMap<Window, JMXConnector>();
	
	private JmxManager manager = new JmxManager();
	
	private MBeanServerConnection mbsc;
	private ObjectName node;
	private String nodeName;

	private RuleEngineBeansPanel beansPanel;
	private RuleListPanel rulePanel;
	private FactListPanel factPanel;
	
	private RuleEngine ruleEngine;
	
	public RuleEngineMonitor(MBeanServerConnection mbsc, String url, ObjectName node, String nodeName, String version) {
		this.mbsc = mbsc;
		this.node = node;
		this.nodeName = nodeName;
		
		setTitle("RuleEngineMonitor: "+url+" - "+version);
		setSize(600,600);
				
		getContentPane().setLayout(new BorderLayout());		
		
		beansPanel = new RuleEngineBeansPanel(this);
		getContentPane().add(beansPanel, BorderLayout.NORTH);

		rulePanel = new RuleListPanel(this);
		factPanel = new FactListPanel(this);

		JSplitPane ruleFactSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, rulePanel, factPanel);
		ruleFactSplitPane.setDividerLocation(300);
		RuleEditorPanel editorPanel = new RuleEditorPanel(this);		
		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, ruleFactSplitPane, editorPanel);
		splitPane.setDividerLocation(300);
		getContentPane().add(splitPane, BorderLayout.CENTER);
		
		// The initial scan fills the beans panel before any "Agents" notification arrives.
		refresh();
	}

	/**
	 * Only a change to the "Agents" attribute triggers a rescan; the filter registered in main
	 * already narrows to that attribute, and other notifications are ignored.
	 */
	public void handleNotification(Notification notification, Object handback) {
		if (notification instanceof AttributeChangeNotification &&
			((AttributeChangeNotification)notification).getAttributeName().equals("Agents")) {
			refresh();
		}
		
	}
	/**
	 * 
	 * @param args [rmiAddr, rmiPort] 
	 */
	public static void main(String[] args) {
		// args[0] is the registry host and args[1] its port; a failed lookup or an empty node list
		// shows a dialog and exits with status 1.
		String[] nodes = new String[0];
		try {
			Registry registry = LocateRegistry.getRegistry(args[0], Integer.parseInt(args[1]));
			nodes = registry.list();
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null,
				"No registry started on " + args[0] + ":" + args[1],
				"Error when getting registered agent nodes",
				JOptionPane.ERROR_MESSAGE
			);
			System.exit(1);
		}
		if (nodes.length == 0) {
			JOptionPane.showMessageDialog(null, 
				"No agent node registered in the registry "+args[0]+":"+args[1],
				"Error when getting registered agent nodes",
				JOptionPane.ERROR_MESSAGE
			);
			System.exit(1);
		} else { 
			System.out.println("Creating a monitor GUI for each of the registered agent nodes:");
			for (int i = 0; i < nodes.length; i++) {
				System.out.println("- " + nodes[i]);
			}
		}
		for (int i = 0; i < nodes.length; i++) {
			try {
				// Uses the same JMX URL scheme as ManagementAPI's connecting constructor: registry
				// host, port, then node name.
				JMXServiceURL url = new JMXServiceURL("rmi",null,0,"/jndi/rmi://"+args[0]+":"+args[1]+"/"+nodes[i]);
				JMXConnector jmxc = JMXConnectorFactory.connect(url, null);
				MBeanServerConnection mbsc= jmxc.getMBeanServerConnection();
				
				// Query version for GUI title (and check connection!)
				JmxManager manager = new JmxManager();
				ObjectName node = manager.getMgmtNameOfAgentNode(nodes[i]);
				String version = (String)mbsc.getAttribute(node, "JiacVersion");
				
				RuleEngineMonitor monitor = new RuleEngineMonitor(mbsc,url.toString(),node,nodes[i],version);
				// The connector is registered before the close listener is added, so windowClosing
				// can always find and remove it.
				connectors.put(monitor, jmxc);
				monitor.addWindowListener(new WindowAdapter() {
					public void windowClosing(WindowEvent e) {
						Window window = e.getWindow();
						window.dispose();
						try {
							JMXConnector connector = connectors.remove(window);
							connector.close();
						} catch (Exception ioe) {
							ioe.printStackTrace();
						}
						// The process ends with status 0 when the last open window is closed.
						if (connectors.isEmpty()) System.exit(0);
					}
				});
				monitor.setVisible(true);
				AttributeChangeNotificationFilter acnf = new AttributeChangeNotificationFilter();
				acnf.enableAttribute("Agents");
				// If any step for a node throws, that node's error is shown in a dialog and the
				// loop goes on to the next node.
				mbsc.addNotificationListener(node, monitor, acnf, null);
			} catch (Throwable t) {
				t.printStackTrace();
				JOptionPane.showMessageDialog(null,
					t.getLocalizedMessage(),
					"Exception during initialization of node monitor for " + nodes[i],
					JOptionPane.ERROR_MESSAGE
				);				
			}
		}
	}

	public void deployRule(String text) {
		try {
			ruleEngine.getManagementAPI().deployRule(text);
			// Only the rule list is refreshed after deploying; the fact list is not reloaded here.
			rulePanel.refresh();
		} catch (Exception exception) {
			handleException(exception);
		}
	}
	
	/**
	 * Check available rule engines and update panels
	 */
	public void refresh() {
		ArrayList<RuleEngine> ruleengines = new ArrayList<RuleEngine>();
		try {
			List<String> agentNames = (List<String>)mbsc.getAttribute(node, "Agents");
			for (String agentName : agentNames) {
				ObjectName agent = manager.getMgmtNameOfAgent(nodeName, agentName);
				List<String> beanNames = (List<String>)mbsc.getAttribute(agent, "AgentBeanNames");
				for (String beanName : beanNames) {
					ObjectName bean = manager.getMgmtNameOfAgentBean(nodeName, agentName, beanName);
					if (mbsc.isInstanceOf(bean, IJiacRuleEngineBean.class.getName())) {
						// Each matching bean gets a new ManagementAPI that shares this window's
						// connection.
						RuleEngine re = new RuleEngine(new ManagementAPI(mbsc, nodeName, agentName, beanName));
						ruleengines.add(re);
					}
				}
			}
		} catch (Exception exception) {
			// After an error, the engines collected so far are still passed on below, so the panel
			// may show a partial list.
			handleException(exception);
		}
		beansPanel.setBeans(ruleengines);
	}
	
	public void setRuleEngine(RuleEngine re) {
		// Kept so that deployRule targets the engine most recently chosen.
		this.ruleEngine = re;
		rulePanel.setRuleEngine(ruleEngine);
		factPanel.setRuleEngine(ruleEngine);
	}
	
	public void handleException(Exception exception) {
		exception.printStackTrace();
		JOptionPane.showMessageDialog(null,
				exception.getLocalizedMessage(),
				"Error", 
				JOptionPane.ERROR_MESSAGE);
	}

}
