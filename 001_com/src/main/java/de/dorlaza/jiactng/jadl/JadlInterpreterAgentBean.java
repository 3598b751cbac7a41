/*
 * Parses JADL source text into services, keeps them in a map keyed by service name, and publishes
 * each one as an action and as working-memory facts. doAction sends each incoming DoAction to one
 * of three places: the two built-in deploy/undeploy actions, a JADL service (which starts a new
 * JadlInterpreter), or a static Java method exposed through a Provide header. execute runs on the
 * bean's interval and moves every running interpreter forward one step, returning its result or
 * failure once it ends. receiveResult and the inner message observer pass action results and
 * incoming messages to those interpreters. Ontologies loaded in doInit or through Include headers
 * feed one shared reasoner and the lookups in getOntology and getOWLClass. doInit must run before
 * deployJadlCode, because it creates the parser and the reasoner.
 */
package de.dorlaza.jiactng.jadl;

import de.dorlaza.jiactng.agentcore.action.AbstractActionAuthorizationBean;
import de.dorlaza.jiactng.agentcore.action.Action;
import de.dorlaza.jiactng.agentcore.action.ActionResult;
import de.dorlaza.jiactng.agentcore.action.DoAction;
import de.dorlaza.jiactng.agentcore.action.scope.ActionScope;
import de.dorlaza.jiactng.agentcore.comm.CommunicationAddressFactory;
import de.dorlaza.jiactng.agentcore.comm.ICommunicationAddress;
import de.dorlaza.jiactng.agentcore.comm.message.JiacMessage;
import de.dorlaza.jiactng.agentcore.knowledge.IFact;
import de.dorlaza.jiactng.agentcore.management.Manager;
import de.dorlaza.jiactng.jadl.interpreter.InterpreterState;
import de.dorlaza.jiactng.jadl.interpreter.JadlInterpreter;
import de.dorlaza.jiactng.jadl.interpreter.internal.AbstractInterpreterValue;
import de.dorlaza.jiactng.jadl.interpreter.internal.MappingJava2Jadl;
import de.dorlaza.jiactng.jadl.interpreter.internal.ReceivedMessage;
import de.dorlaza.jiactng.jadl.interpreter.util.MethodActionProvider;
import de.dorlaza.jiactng.jadl.ontology.JadlParseException;
import de.dorlaza.jiactng.jadl.ontology.JadlService;
import de.dorlaza.jiactng.jadl.ontology.ServiceDescription;
import de.dorlaza.jiactng.jadl.util.SimpleJadlParser;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.management.openmbean.ArrayType;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;

import org.apache.commons.logging.impl.Log4JLogger;
import org.eclipse.emf.common.util.EList;
import org.eclipse.eodm.owl.OWLClass;
import org.eclipse.eodm.owl.OWLOntology;
import org.eclipse.eodm.owl.reasoner.OWLTaxonomyReasoner;
import org.eclipse.eodm.owl.reasoner.structural.StructuralReasonerFactory;
import org.eclipse.eodm.owl.resource.parser.OWLDocument;
import org.eclipse.eodm.owl.resource.parser.OWLParser;
import org.eclipse.eodm.owl.resource.parser.impl.OWLDocumentImpl;
import org.eclipse.eodm.owl.resource.parser.impl.OWLParserImpl;
import org.eclipse.xtext.parsetree.reconstr.XtextSerializationException;
import org.calnelio.masp.space.event.SpaceEvent;
import org.calnelio.masp.space.event.SpaceObserver;
import org.calnelio.masp.space.event.UpdateCallEvent;
import org.calnelio.masp.space.event.WriteCallEvent;

/**
 * Passes itself to each interpreter as its parent bean, so interpreters reach memory, messaging,
 * printing and ontologies through the callback methods below.
 */
public class JadlInterpreterAgentBean extends AbstractActionAuthorizationBean implements IInterpreterAgentBean, JadlInterpreterAgentBeanMBean {
	
	private static final long serialVersionUID = 8382150847694561097L;
	
	/**
	 * doAction checks these two names before the JADL service map, so a deployed JADL service with
	 * either name would never be reached.
	 */
	public static final String ACTION_DEPLOYJADLCODE = "DeployJADLCode";
	public static final String ACTION_UNDEPLOY_JADLSERVICE = "UndeployJADLService";
	
	/**
	 * Applied in doStart only when no interval was configured, which getExecuteInterval reports as
	 * -1.
	 */
	public static final int EXECUTION_INTERVALL = 5;
	public static final long DELAULT_MEMORY_TIMEOUT = 2;
	/**
	 * Passed as the timeout to memory.read and memory.remove in memoryRead and memoryRemove; the
	 * read-all and remove-all variants do not use it.
	 */
	private long _memoryTimeout = DELAULT_MEMORY_TIMEOUT;
	/**
	 * Controls whether running interpreters are registered as management resources; changed
	 * through setShowInterpreters.
	 */
	private boolean _managable = false;
	
	private Action _deployJADLCode = null; // deploys given JADL code on agent

	/**
	 * Looked up in doStart and again on demand in deployJadlCode; stays null when the agent has no
	 * such action, and then GLOBAL services are not added to the directory.
	 */
	private Action _directoryAddAction = null;
	private Action _undeployJADLService = null; // removes the given JADL service
	
	/**
	 * Filled by _invokeJadlService and emptied by executeStepInterpreters once an interpreter is
	 * FAILED or RESOLVED; a Vector so the register and deregister loops can lock on it.
	 */
	private List<JadlInterpreter> _runningInterpreters;
	/**
	 * Keyed by JadlService.getName(); deploying a service with a name already present replaces the
	 * old entry.
	 */
	private Map<String,JadlService> _jadlServices;
	private MethodActionProvider _methodActionProvider; // provider for Java methods as actions
	private Map<String, Method> _providedMethodServices; // mapping from action names to provided Java methods
	private HashMap<String,String> _namespaceMapping; // mapping from namespace shortnames to full qualified namespace names
	/**
	 * Only ever added to; each description is also written to working memory.
	 */
	private Set<ServiceDescription> _serviceDescriptions;
	private PrintStream _printStream; // stream for println statements in JADL
	private OWLTaxonomyReasoner _reasoner; // OWL reasoner
	/**
	 * Classpath resource names; doInit removes every entry as it handles it, whether or not
	 * loading works.
	 */
	private ArrayList<String> initialOntologies; // list of classpath referenced initial ontologies
	/**
	 * Searched in load order by getOntology; the first ontology whose namespace matches wins.
	 */
	private ArrayList<OWLOntology> _localOntologies;
	/**
	 * Filled from MappedTo headers; the OWL side is stored as "ontology#Class", the same form that
	 * getJavaClass builds for lookups.
	 */
	private MappingJava2Jadl _mappingJava2Jadl;
	
	/**
	 * Null before doInit and after doCleanup; deployJadlCode and getDeployedJadlSources use it
	 * without a null check.
	 */
	private SimpleJadlParser jadlParser;
	
	/**
	 * List of all deployed services, each as JADL code.
	 */
	private List<String> deployedJadlServices;
	
	/**
	 * Services read in during the startup of this bean as basic JADL services like
	 * print- or communication services.
	 */
	private ArrayList<String> _basicJadlFiles;
	
	/**
	 * Only creates empty collections; the print stream defaults to System.out, and the reasoner
	 * and parser are left for doInit.
	 */
	public JadlInterpreterAgentBean() {
		this._runningInterpreters = new Vector<JadlInterpreter>();
		this._jadlServices = new HashMap<String, JadlService>();
		this._methodActionProvider = new MethodActionProvider();
		this._providedMethodServices = new HashMap<String, Method>();
		this._namespaceMapping = new HashMap<String, String>();
		this._serviceDescriptions = new HashSet<ServiceDescription>();
		this._printStream = System.out;
		this._reasoner = null;
		
		this.initialOntologies = new ArrayList<String>();
		this._localOntologies = new ArrayList<OWLOntology>();
		this._mappingJava2Jadl = new MappingJava2Jadl();
		
		this.jadlParser = null;
		
		this.deployedJadlServices = new ArrayList<String>();
		this._basicJadlFiles = new ArrayList<String>();
	}
	
	public void doInit() throws Exception {
		super.doInit();

		if (log.isInfoEnabled())
			log.info("doInit()");
		
		// One reasoner is shared by all ontologies, here and in Include headers; each parsed
		// ontology is passed to its initialize method.
		_reasoner = StructuralReasonerFactory.instance().createOWLTaxonmyReasoner();
		InputStream is = null;
		OWLOntology ontology = null;
		OWLParser owlParser = new OWLParserImpl();
		// iterate over a copy, entries are removed from the original list
		ArrayList<String> currentList = (ArrayList<String>) initialOntologies.clone();
		for (String s : currentList) {
			log.debug(s + " as URI " + this.getClass().getClassLoader().getResource(s));
			is = this.getClass().getClassLoader().getResourceAsStream(s);
			if (is != null) {
				OWLDocument document = new OWLDocumentImpl(is);
				owlParser.addOWLDocument(document);
				// The parsed ontology goes to the shared reasoner and is also kept for
				// getOntology.
				ontology = owlParser.parseOWLDocument(document);
				_reasoner.initialize(ontology);
				_localOntologies.add(ontology);
			} else {
				log.error("resource could not be found; " + s);
			}
			
			// Removed whether or not it loaded, so a later doInit handles only names added since
			// this one.
			initialOntologies.remove(s);
		}
		
		this.jadlParser = new SimpleJadlParser();
	}
	
	public void doStart() throws Exception {
		super.doStart();
		if (log.isInfoEnabled())
			log.info("doStart()");
		
		// -1 means no interval was set; 5 is then used as the step interval for execute.
		if (getExecuteInterval() == -1)
			setExecuteInterval(EXECUTION_INTERVALL);
		
		_directoryAddAction = retrieveAction("de.dorlaza.jiactng.agentcore.comm.wp.DirectoryAccessBean#addActionToDirectory");
		
		if (log.isDebugEnabled())
			log.debug("try load load source code file of basic services: " + _basicJadlFiles);
		
		// try load services from files
		for (String path : _basicJadlFiles) {
			// A file that fails is logged and skipped, so one bad file does not stop the start or
			// the other files.
			try {
				loadBasicJadlServices(path);
			} catch (Exception e) {
				log.error("could not load JADL source code file: " + path, e);
			}
		}
		
		// deploy loaded services from recent session
		for (String jadlSource : deployedJadlServices) {
			deployJadlCode(jadlSource);
		}
		
		// initial deployment list
		this.deployedJadlServices = new ArrayList<String>();
			
		// Every GLOBAL service in the map, including the ones just redeployed, is passed to the
		// directory add action; other access levels are left alone.
		for (JadlService js : _jadlServices.values()) {
			if (js.getAccessLevel().equals(AccessLevel.GLOBAL) && _directoryAddAction != null){
				this.invoke(_directoryAddAction, new Serializable[] {js});
			} else if (js.getAccessLevel().equals(AccessLevel.GLOBAL) && _directoryAddAction == null) {
				log.warn("could not add Action '" + js.getName() + "' to directory; Action '" + "de.dorlaza.jiactng.agentcore.comm.wp.DirectoryAccessBean#addActionToDirectory" + "' not found!");
			}
		}
		
		// The observer is attached with a JiacMessage template, so MessageReceiveHandler receives
		// events for messages written to memory.
		memory.attach(new MessageReceiveHandler(), new JiacMessage());
	}
	
	public void doStop() throws Exception {
		// remove JADL services from directory and workingmemory
		Action removeAction = retrieveAction("de.dorlaza.jiactng.agentcore.comm.wp.DirectoryAccessBean#removeActionFromDirectory");
		
		// Without the directory remove action nothing is removed, and both maps keep their
		// entries.
		if (removeAction != null) {
			
			// remove JADL Actions
			for (JadlService js : _jadlServices.values()) {
				if (js.getAccessLevel().equals(AccessLevel.GLOBAL) && removeAction != null) {
					this.invoke(removeAction, new Serializable[] {js});
				} else if (js.getAccessLevel().equals(AccessLevel.GLOBAL) && removeAction == null) {
					log.warn("could not remove Action '" + js.getName() + "' from directory; Action '"
							+ "de.dorlaza.jiactng.agentcore.comm.wp.DirectoryAccessBean#removeActionFromDirectory" + "' not found!");
				}			
			}
			// Cleared after the directory calls, so doAction no longer finds any JADL service.
			this._jadlServices.clear();
			
			// remove provided Java methods as Actions
			for (String methodActionName : _providedMethodServices.keySet()) {
				// Each provided method is removed through a new Action that carries only its name.
				invoke(removeAction, new Serializable[] {new Action(methodActionName)});
			}
			_providedMethodServices.clear();
		}
		
		// create a list of all used addresses in the list of active
		// interpreters
		List<String> allLeftAddresses = new ArrayList<String>();
		// Addresses from all interpreters are collected first, then left in a second loop; the
		// interpreters themselves stay in the list.
		for (JadlInterpreter ji : _runningInterpreters) {
			Set<String> addresses = ji.getListenAddresses();
			allLeftAddresses.addAll(addresses);
			if (log.isDebugEnabled())
				log.debug("listen addresses of interpreter '" + ji.getAction().getAction().getName() + "': " + addresses);
		}
		
		// unregister all listen addresses belonging to the list of active
		// interpreters.
		for (String address : allLeftAddresses) {
			this.unregisterAddress(address);
		}
		
		if (log.isInfoEnabled())
			log.info("doStop()");
		super.doStop();
	}
	
	public void doCleanup() throws Exception {
		if (log.isInfoEnabled())
			log.info("doCleanup()");
		
		// Drops references to the parser and the maps; doInit creates only the parser again.
		jadlParser = null;
		_methodActionProvider = null;
		_jadlServices = null;
		_providedMethodServices = null;
		super.doCleanup();
	}
	
	/**
	 * Called when an agent does an DoAction. This method will search for an
	 * matching JadlService for an given Action, create an Interpreter to invoke
	 * the matched JadlService with the given actionParameters from the doAction.
	 * 
	 * @param doAction
	 */
	@Override
	public void doAction(DoAction doAction) throws Exception {
		
		log.trace("enter method");
		// The dispatch order below decides which handler wins when names overlap: built-in
		// actions, then JADL services, then provided Java methods.
		String actionName = doAction.getAction().getName();
		
		if (log.isInfoEnabled())
			log.info("got DoAction for '" + actionName + "'");
		
		if (ACTION_DEPLOYJADLCODE.equals(actionName)) {
			_deployJADLCode(doAction);
		} else if (ACTION_UNDEPLOY_JADLSERVICE.equals(actionName)) {
			_undeployJADLService(doAction);
		}else if (_jadlServices.containsKey(actionName)) {
			JadlService js = _jadlServices.get(actionName);
			if (js == null) {
				log.warn("this agent does not know the action: '" + actionName
						+ "'");
				// send failure!
				returnFailure(doAction, new String("unknown JadlService '" + actionName + "'"));
			} else {
				log.trace("Action names matches; invoke Action '" + actionName + "'");
				// add agent session owner if neccessary
				if (doAction.getSession().getOriginalProvider() == null) {
					doAction.getSession().setOriginalProvider(thisAgent.getOwner());
				}
				// No result is returned here; executeStepInterpreters returns it once the new
				// interpreter reaches FAILED or RESOLVED.
				_invokeJadlService(doAction, js);
			}
		} else if (_providedMethodServices.containsKey(actionName)) {
			try {
				// invoke Java method as Action
				Method method = _providedMethodServices.get(actionName);
				// static invocation with no first argument
				Object ret = method.invoke(null, (Object[]) doAction.getParams());
				
				// Object is already Serializable
				if (ret instanceof Serializable) {
					returnResult(doAction, new Serializable[] {(Serializable) ret});
				} else {
					// send failure
					returnFailure(doAction, new String("return type is no instance of java.lang.Serializable."));
				}
				
			} catch (Exception e) {
				log.error("exception while invoking provided Java method", e);
				// Exceptions thrown inside the method arrive wrapped in InvocationTargetException,
				// whose getMessage may be null.
				returnFailure(doAction, e.getMessage());
				return;
			}
		} else
			log.warn("unknown Action '" + actionName + "'");
	}
	
	public List<JadlService> getServices() {
		// A new list on each call, in HashMap order, so callers can change it without touching the
		// map.
		List<JadlService> ret = new ArrayList<JadlService>();
		for (JadlService js : _jadlServices.values()) {
			ret.add(js);
		}
		return ret;
	}
	
	public List<String> getServiceNames() {
		List<String> list = new ArrayList<String>();
		for(JadlService s : _jadlServices.values()){
			list.add(s.getServiceName());
		}
		return list;
	}
		
	
	/**
	 * Get a list of all deployed JADL sources as 
	 * {@link String}s.
	 * 
	 * @return list of JADL services represented as JADL code in {@link String}s
	 */
	@Override
	public List<String> getDeployedJadlSources() {
		// Builds each service's source again from its parsed model rather than returning the text
		// that was deployed. A service that fails to serialize is logged and left out, so the list
		// can be shorter than the map.
		List<String> serializedJadlServices = new ArrayList<String>();
		for (JadlService jadlService : this._jadlServices.values()) {
			try {
				serializedJadlServices.add(
						this.jadlParser.serialize(jadlService.getService()));
			} catch (JadlParseException e) {
				log.error("exception while serialize JADL service '" +
						jadlService.getName() + "'", e);
			} catch (XtextSerializationException xse) {
				log.error("cannot serialize JADL service '" + jadlService.getName() +
						"'", xse);
			}
		}
		return serializedJadlServices;
	}
	
	/**
	 * Set a list of service, each as JADL code as {@link String}s.
	 * This services will be deployed on startup of this bean.
	 * This method is mainly for persistence.
	 * 
	 * @param deployedJadlSources list of services as JADL code
	 */
	@Override
	public void setDeployedJadlSources(List<String> deployedJadlSources) {
		// Stores the caller's list as given; doStart deploys each entry and then replaces the
		// field.
		this.deployedJadlServices = deployedJadlSources;
	}
	
	/**
	 * Read whole file and initial deploy given JADL code.
	 * 
	 * @param jadlSourceFilePath path to file
	 * @throws throws exception if file is not readable
	 */
	private void loadBasicJadlServices(String jadlSourceFilePath) throws Exception {
		BufferedInputStream bis = new BufferedInputStream(
				this.getClass().getClassLoader().getResourceAsStream(jadlSourceFilePath)); 
		if (bis == null) {
			log.error("could not load file '" + jadlSourceFilePath + "'");
			return;
		}
	
		if (log.isDebugEnabled()) {
			log.debug("JADL source file path: " + jadlSourceFilePath);
			log.debug("available bytes in file: " + bis.available());
		}
		
		// Reads the whole resource up to end of stream.
		byte[] jadlCode = bis.readAllBytes();
		
		log.warn("Deploying code from file '" + jadlSourceFilePath + "'...");
		
		// new String(byte[]) decodes with the platform default charset. The deploy status array is
		// dropped, so parse failures show only in the logs.
		this.deployJadlCode(new String(jadlCode));
		bis.close();	
	}
	
	/**
	 * Get a list of all services read during the startup from files
	 * from the classpath.
	 * This method is necessary for persistence.
	 * 
	 * @return list of basic service files
	 */
	public ArrayList<String> getBasicServiceFiles() {
		// Returns the live list; changes made by the caller affect the next doStart.
		return this._basicJadlFiles;
	}
	
	/**
	 * Set an array of all service files, the basic services are stored in.
	 * This method is necessary for persistence.
	 * 
	 * @param serviceList list of basic service files
	 */
	public void setBasicServiceFiles(ArrayList<String> serviceList) {
		this._basicJadlFiles = serviceList;
	}
	
	@Override
	public void addService(JadlService service) {
		// Overwrites any service with the same name. Unlike deployJadlCode, it writes nothing to
		// memory or the directory.
		this._jadlServices.put(service.getName(), service);
	}
	
	@Override
	public List<? extends Action> getActions() {
		// Builds new Action objects on each call and assigns them to the two action fields.
		ArrayList<Action> acts = new ArrayList<Action>();
		
		// create DeployJADLCode Action
		Class<?> deploy_in[] = new Class<?>[1];
		deploy_in[0] = String.class;
		// Matches the array built by deployJadlCode: success flag, message, and the list of
		// deployed service names.
		Class<?> deploy_out[] = new Class<?>[3];
		deploy_out[0] = java.lang.Boolean.class;
		deploy_out[1] = java.lang.String.class;
		deploy_out[2] = java.util.ArrayList.class;		
		_deployJADLCode = new Action(ACTION_DEPLOYJADLCODE, this, deploy_in, deploy_out);
		_deployJADLCode.setScope(ActionScope.AGENT);
		acts.add(_deployJADLCode);

		// create UndeployJADLService Action
		Class<?> undeploy_in[] = new Class<?>[1];
		undeploy_in[0] = java.lang.String.class;
		// Undeploy answers with an empty result array on success.
		Class<?> undeploy_out[] = new Class<?>[0];
		_undeployJADLService = new Action(ACTION_UNDEPLOY_JADLSERVICE,this,undeploy_in,undeploy_out);
		_undeployJADLService.setScope(ActionScope.AGENT);
		acts.add(_undeployJADLService);

		// Each JADL service becomes an Action whose input and output classes come from its header
		// declarations; simple types are converted through convertJadlTypeToJava.
		for (JadlService jadlService : _jadlServices.values()) {
			EList<HeaderVariableDeclaration> jadlParameter = jadlService.getService().getInputs();
			EList<HeaderVariableDeclaration> jadlReturns = jadlService.getService().getOutputs();
			
			Class<?>[] invoke_in = new Class<?>[jadlParameter.size()];
			for (int i = 0; i < jadlParameter.size(); i++) {
				HeaderVariableDeclaration h = jadlParameter.get(i);
				if (h.getVariableType() instanceof SimpleType) {
					SimpleType sType = (SimpleType)h.getVariableType();
					invoke_in[i] = AbstractInterpreterValue.convertJadlTypeToJava(sType.getDatatype());
				} else if (h.getVariableType() instanceof ComplexType) {
					log.error("TODO implement");
				} else {
					log.error("error TODO implement");
				}
			}
			
			Class<?>[] invoke_out = new Class<?>[jadlReturns.size()];
			for (int i = 0; i < jadlReturns.size(); i++) {
				HeaderVariableDeclaration h = jadlReturns.get(i);
				if (h.getVariableType() instanceof SimpleType) {
					SimpleType sType = (SimpleType)h.getVariableType();
					invoke_out[i] = AbstractInterpreterValue.convertJadlTypeToJava(sType.getDatatype());
				} else if (h.getVariableType() instanceof ComplexType) {
					log.error("TODO implement");
				} else {
					log.error("error TODO implement");
				}
			}
			
			
			Action jadlAction = new Action(jadlService.getName(), this, invoke_in, invoke_out);
			// Only GLOBAL services get a scope set here; all others keep the Action's default
			// scope.
			if (AccessLevel.GLOBAL.equals(jadlService.getAccessLevel())) {
				jadlAction.setScope(ActionScope.GLOBAL);
			}
			acts.add(jadlAction);
		}
		
		return acts;
		
	}
	
	@Override
	public String invokeAction(String actionName,
			Serializable[] actionParameters, DoAction doAct, Boolean unchecked) {
		try {
			
			// Copied element by element, so the array given to invokeRemote is separate from the
			// caller's array, though the elements are shared. The checked branch only adds a log
			// of the target's input types.
			Serializable[] params = new Serializable[actionParameters.length];
			Action invoke = retrieveAction(actionName);
			
			if (unchecked || invoke == null) {
				for (int i = 0; i < actionParameters.length; i++) {
					params[i] = actionParameters[i];
				}
			} else {
				List<Class<?>> inputTypes = invoke.getInputTypes();
				if (log.isInfoEnabled())
					log.info("action argument classes: " + inputTypes);
				for (int i = 0; i < actionParameters.length; i++) {
					params[i] = actionParameters[i];
				}
			}
			
			if (log.isInfoEnabled()) {
				ArrayList<Serializable> output = new ArrayList<Serializable>();
				for (Serializable s : params) {
					output.add(s);
				}
				log.info("Invoking action: '" + actionName + "'(" + doAct.getSessionId() + ")" + " with parameters: " + output);
			}
			// A new Action with only the name and a cleared scope is sent with the caller's
			// session, so the remote call belongs to the same session as doAct.
			Action t = new Action(actionName);
			t.setScope(null);
			return invokeRemote(t, doAct.getSession(), params, this);
		} catch (ClassNotFoundException cnfe) {
		}
		// Reached only after a ClassNotFoundException, which is swallowed; the empty string is
		// then the return value.
		return "";
	}
	
	@Override
	public boolean registerAddress(String address) {
		// true means only that the agent's joinGroup action was found and invoked with the group
		// address built from the string.
		Action register = retrieveAction(
				"de.dorlaza.jiactng.agentcore.comm.ICommunicationBean#joinGroup", thisAgent.getAgentDescription());
		if (register != null) {
			ICommunicationAddress a =
				CommunicationAddressFactory.createGroupAddress(address);
			if (log.isDebugEnabled()) {
				log.debug("address parameter: " + address);
				log.debug("created address: " + a);
			}
			this.invoke(register, new Serializable [] {a});
			if (log.isDebugEnabled())
				log.debug("observe incomming messages with an MessageReceiveHandler");
			return true;
		} else {
			log.error("fount no Action 'CommunicationBean.ACTION_REGISTER"
					+ "'; cannot register address: " + address);
		}
		return false;
	}
	
	@Override
	public boolean unregisterAddress(String address) {
		
		// Mirrors registerAddress with leaveGroup; the same string always produces the same group
		// address, so the two calls pair up.
		Action unregister = retrieveAction("de.dorlaza.jiactng.agentcore.comm.ICommunicationBean#leaveGroup", thisAgent.getAgentDescription());
		if (unregister != null) {
			ICommunicationAddress a = CommunicationAddressFactory.createGroupAddress(address);
			if (log.isDebugEnabled()) {
				log.debug("address parameter: " + address);
				log.debug("created address: " + a);
			}
			this.invoke(unregister,
					new Serializable [] {a});
			return true;
		} else {
			log.error("found no Action 'CommunicationBean.ACTION_LEAVE_GROUP"
					+ "'; cannot deregister address: " + address);
		}
		return false;
	}
	
	@Override
	public boolean sendMessage(String address, IFact message) {
		Action send =
			retrieveAction("de.dorlaza.jiactng.agentcore.comm.ICommunicationBean#send", thisAgent.getAgentDescription());
		if (send != null) {
			// The fact is wrapped as the message payload and sent to the group address built from
			// the string, the same kind of address that registerAddress joins.
			JiacMessage m = new JiacMessage(message);
			ICommunicationAddress a =
				CommunicationAddressFactory.createGroupAddress(address);
			this.invoke(send, new Serializable[] {m, a});
			return true;
		} else
			log.error("can not send a message; found no 'CommunicationBean" +
					".ACTION_SEND' on this agent!!!");
		return false;
	}
	
	/*
	 * (non-Javadoc)
	 * @see IInterpreterAgentBean#printToStream(java.lang.String)
	 */
	@Override
	public void printToStream(String text) {
		// Output of the JADL print action goes to whatever stream setPrintStream last set,
		// System.out by default.
		_printStream.println(text);
	}
	
	/**
	 * Set the PrintStream the result of the jadl print action is printed to.
	 * 
	 * @param s
	 */
	public void setPrintStream(PrintStream s) {
		_printStream = s;
	}
	
	public PrintStream getPrintStream() {
		return _printStream;
	}
	
	/**
	 * Set the timeout used when reading or removing a requested fact
	 * from the memory.
	 * 
	 * @param milliseconds
	 */
	public void setMemoryTimeout(long milliseconds) {
		this._memoryTimeout = milliseconds;
	}
	
	public long getMemoryTimeout() {
		return _memoryTimeout;
	}
	
	@Override
	public void receiveResult(ActionResult result) {
		if (log.isDebugEnabled()) {
			log.debug("result for the action " + result.getAction().getName());
			log.debug("action results: " + (result.getResults()==null?"[]":Arrays.asList(result.getResults())));
			log.debug("action failure: " + result.getFailure());
		}
		// A failure is only logged here; it is still passed on to the waiting interpreters below.
		if (result.getFailure() != null) {
			log.error("action '" + result.getAction().getName() + "' returned an error");
		}

		// The superclass handles the result first; then every running interpreter waiting on it
		// receives it, and more than one may match.
		super.receiveResult(result);
		for (JadlInterpreter ji: _runningInterpreters) {
			if (ji.isPendingInvoke(result)) {
				ji.setInvokeResults(result);
				if (log.isInfoEnabled()) {
					ArrayList<Serializable> output = new ArrayList<Serializable>();
					if (result.getFailure() != null) {
						output.add("Failure!");
						output.add(result.getFailure());
					} else
						for (Serializable s : result.getResults()) {
							output.add(s);
						}
					if (log.isDebugEnabled())
						log.debug("Invoke finished: '" + result.getAction().getName() + "'(" + result.getSessionId()+ ") with results: " + output);
				}
			}
		}
		
	}
	
	private void _deployJADLCode(DoAction doAction) {
		// Assumes the first parameter is the JADL source string. The three-element status is
		// returned even when parsing fails, so callers must check element 0.
		String jadlCode = (String) doAction.getParams()[0];
		
		Serializable[] ret = deployJadlCode(jadlCode);
		
		returnResult(doAction, ret);
		
	}
	
	private void _undeployJADLService(DoAction doAction) {
		
		String jadlServiceName = (String) doAction.getParams()[0];
		boolean success = false;
		
		// Scans a copy of the values by getName; since the map is keyed by that name, this removes
		// the same entry a direct remove would. Only the map entry goes; memory facts and
		// directory entries stay.
		List<JadlService> services = new ArrayList<JadlService>(_jadlServices.values());
		for (int i = 0;  i < services.size(); i++) {
			if (services.get(i).getName().equals(jadlServiceName)) {
				_jadlServices.remove(services.get(i).getName());
				success = true;
				break;
			}
		}
		
		if (success) {
			this.returnResult(doAction, new Serializable[] {});
		} else {
			returnFailure(doAction, new String("JADL service '" + jadlServiceName + "' not found; can not be removed!"));
		}
	}
	
	/**
	 * Solve the ComplexType instance to an instance of java.lang.Class
	 * using the registered Java to OWL class mapping.
	 * 
	 * @param ctype ComplexType to solve
	 * @return instance of java.lang.Class
	 * @throws ClassNotFoundException thrown if no java.lang.Class can be found for the used OWL class
	 */
	public Class<?> getJavaClass(ComplexType ctype) throws ClassNotFoundException {
		String ontology = "";
		String strClass = "";
		
		ontology = ctype.getOntology().getName();
		strClass = ctype.getOwlClass();
		
		// Builds the same "ontology#Class" key as solveComplexType and the MappedTo headers. For
		// example, ontology "ont" and class "Person" give "ont#Person".
		String owlClass = ontology+"#"+strClass;
		
		
		Class<?> javaClassName =  _mappingJava2Jadl.getJavaClass(owlClass);
		if (log.isDebugEnabled()) {
			log.debug("mapping " + _mappingJava2Jadl);
			log.debug("parameter " + owlClass);
			log.debug("java class " + javaClassName);
		}
		if (javaClassName != null)
			return javaClassName;
		
		// Thrown when no MappedTo header has mapped a Java class to that key.
		throw new ClassNotFoundException("could not found a Java class for OWL class: " + ctype); 
	}
		
	public Serializable[] deployJadlCode(String jadlCode) {
		
		// Serialized sources from before the deploy, sent as the old value in the attribute change
		// notification at the end.
		List<String> oldServicesCode = this.getDeployedJadlSources();
		
		Serializable[] ret = new Serializable[3];
		ArrayList<String> deployedServiceNames= new ArrayList<String>();
		
		if (log.isInfoEnabled()) {
			log.info("\n\n ### ### ### jadlcode: " + jadlCode + " \n ### ### ###\n\n");
		}
		
		Agent a = null;
		
		try {
			
			// Warnings and errors collected by the parser are logged even when parsing succeeds.
			a = jadlParser.parse(jadlCode);
			
			if (log.isWarnEnabled() && jadlParser.getWarnings().size() > 0)
				log.warn(jadlParser.getWarnings());
			
			if (log.isErrorEnabled() && jadlParser.getErrors().size() > 0)
				log.error(jadlParser.getErrors());
			
		} catch (JadlParseException pe) {
			
			log.warn(jadlParser.getWarnings());
			log.error(jadlParser.getErrors());
			log.error(pe.getMessage());
			
			// parsing error
			ret[0] = Boolean.FALSE;
			ret[1] = pe.getMessage();
			ret[2] = deployedServiceNames; // empty list
			return ret;
		}
		
		EList<Service> services = a.getServices();
		EList<Header> headers = a.getHeader();
		
		if (log.isInfoEnabled()) {
			log.info("found " + services.size() + " JADL services in the JADL code");
			log.info("found " + headers.size() + " headers in the JADL code");
		}
		
		// handle headers
		
		Iterator<Header> i_header = headers.iterator();
		// Headers are handled before services, so namespaces, provided methods, Java mappings and
		// ontologies from the same source are already registered when the service signatures are
		// evaluated.
		while(i_header.hasNext()) {
			Header header = i_header.next();
			
			if (header instanceof Define) {
				String shortName = ((Define) header).getShort();
				String longName = ((Define) header).getLong();
				// A later define with the same short name overwrites the earlier long name.
				_namespaceMapping.put(shortName, longName);
				if (log.isInfoEnabled())
					log.info("found define rule: " + shortName + " -> " + longName);
				
			} else if (header instanceof Provide) {
				Provide p = (Provide) header;
				try {
					// The class is loaded through this bean's class loader. Each Action the
					// provider returns gets this bean as its provider, so its DoActions reach the
					// provided-method branch of doAction.
					Class<?> cls = this.getClass().getClassLoader().loadClass(p.getJavaClass());
					Map<Action, Method> actions = _methodActionProvider.provide(cls);
					if (log.isDebugEnabled()) {
						log.debug("full qualified name of the Java class: " + p.getJavaClass());
						for (Action provided : actions.keySet()) {
							log.debug("provide method '" + cls.getName() + "." + actions.get(provided).getName() + "' as action '" + provided.getName() + "'");
						}
					}
					
					for (Action providedMethod : actions.keySet()) {
						providedMethod.setProviderBean(this);
						// Keyed by action name; a method with the same action name from another
						// class replaces the earlier entry.
						_providedMethodServices.put(providedMethod.getName(), actions.get(providedMethod));
						memory.write(providedMethod);
					}
					
				} catch (Exception e) {
					// Any failure skips the whole class; the remaining headers are still handled.
					log.error("exception while providing static methods of an Java class", e);
				}
			} else if (header instanceof MappedTo) {
				
				// create map from Java class to OWL class
				String javaClass = ((MappedTo) header).getJavaClass();
				// The OWL side is stored as "ontology#Class" via solveComplexType.
				String jadlCType = solveComplexType( ((MappedTo) header).getOwlClass() );
				
				try {
					_mappingJava2Jadl.add(Class.forName(javaClass) , jadlCType);
					
					if (log.isInfoEnabled())
						log.info("found mapping from Java class '" + javaClass + "' to OWL class '" + jadlCType + "'");
				} catch (Exception e) {
					// class not found
					log.error("found no Java class named '" + javaClass + "'; " + e.getMessage());
				}
				
			} else if (header instanceof Include) {
				
				Include include = (Include) header;
				
				// get OWL ontology for given import
				OWLParserImpl owlParser = new OWLParserImpl();
				OWLDocument owlDocument = null;
				OWLOntology owlOntology = null;
				
				try {
					
					String includeURI = include.getAddress();
					if (log.isDebugEnabled())
						log.debug("include path: " + includeURI);
					
					// Three sources: a file URI, an http URL, or otherwise a classpath resource.
					// For example, "classpath:/onto/x.owl" becomes "/onto/x.owl";
					// getClass().getResourceAsStream treats a leading slash as absolute and any
					// other path as relative to this class's package.
					if (includeURI.startsWith("file")) {
						URI importAddress = URI.create(includeURI);
						owlDocument = new OWLDocumentImpl(importAddress.toString(), null, true);
						if (log.isDebugEnabled())
							log.debug("local file: " + includeURI);
					} else if (includeURI.startsWith("http")) {
						owlDocument = new OWLDocumentImpl(null, includeURI, false);
						if (log.isDebugEnabled())
							log.debug("remote resource: " + includeURI);
					} else {
						if (includeURI.startsWith("classpath:"))
							includeURI = includeURI.substring("classpath:".length());
						
						InputStream is = getClass().getResourceAsStream(includeURI);
						if (log.isDebugEnabled())
							log.debug("local classpath file: " + includeURI);
						if (is == null) {
							log.error("resource not loaded; can not found: " + includeURI);
						} else {
							owlDocument = new OWLDocumentImpl(is);
						}
					}
					
					owlParser.addOWLDocument(owlDocument);
					owlOntology = owlParser.parseOWLDocument(owlDocument);
					// Every included ontology initializes the shared reasoner and is added to the
					// local list that getOntology searches.
					_reasoner.initialize(owlOntology);
					_localOntologies.add(owlOntology);
					if (log.isInfoEnabled())
						log.info("adding " + includeURI + " to local ontology");
				} catch (NullPointerException npe) {
					log.error("something went wrong while parsing OWL file (NullPointerException); " +
							"OWLDocument: " + owlDocument + "; OWLOntology: " + owlOntology + "; " +
							"path from JADL OWL import: " + include.getAddress());					
				}
				
			} else if (header instanceof Using) {
				Using using = (Using) header;
				String ont = using.getOntology().getName();
				String conc = using.getOwlClassName();
			} else {
				log.warn("unknown type of Header; " + header);
			}
		}
		 
		// add all JADL services
		
		Iterator<Service> iteratorServices = services.iterator();
		
		while(iteratorServices.hasNext()) {
			
			Service service = iteratorServices.next();
			EList<Precondition> preconditions = service.getPrecondition();
			EList<Effect> effects = service.getEffects();
			String serviceName = service.getName();
			
			// A service without a body gets an empty sequence, so the interpreter always has a
			// body to run.
			if (service.getBody() == null) {
				log.warn("service body in JADL service '" + serviceName + "' is not set, insert workaround");
				service.setBody(JadlFactory.eINSTANCE.createSeq());
			}
			
			// Names are collected in source order and returned as element 2 of the status array.
			deployedServiceNames.add(serviceName);
			if (log.isInfoEnabled())
				log.info("found JADL service '" + serviceName + "'");
			
			// add service to private Java object representation
			Class<?>[] inClasses = JadlInterpreter.evalSignatur(service.getInputs(), this);
			Class<?>[] outClasses = JadlInterpreter.evalSignatur(service.getOutputs(), this);
			JadlService jadlService = new JadlService(service, this, inClasses, outClasses);
			jadlService.setProviderDescription(thisAgent.getAgentDescription());
			// Replaces any earlier service with the same name, which redeploying an edited service
			// relies on.
			_jadlServices.put(jadlService.getName(), jadlService);
			
			// add service to workingmemory, so it can be found by services
			ServiceDescription serviceDesc = new ServiceDescription(jadlService.getName(), null, new ArrayList<String>(), new ArrayList<String>());
			
			Iterator<Precondition> i_rules = preconditions.iterator();
			while (i_rules.hasNext()) {
				Precondition r = (Precondition)i_rules.next();
				serviceDesc.addPrecondition(r.getName());
			}
			
			Iterator<Effect> i_effects = effects.iterator();
			while (i_effects.hasNext()) {
				Effect e = i_effects.next();
				serviceDesc.addEffect(e.getName());
			}
			
			_serviceDescriptions.add(serviceDesc);
			memory.write(serviceDesc);
			
			// A service without an access level is treated as AGENT.
			AccessLevel accessLevel = service.getAccessLevel() == null ? AccessLevel.AGENT : service.getAccessLevel();
			
			// The access level's numeric value selects the scope; any value other than the three
			// listed, including the AGENT default, gives AGENT scope.
			switch(accessLevel.getValue()) {
			case 0: jadlService.setScope(ActionScope.WEBSERVICE); break;
			case 1: jadlService.setScope(ActionScope.GLOBAL); break;
			case 2: jadlService.setScope(ActionScope.NODE); break;
			default: jadlService.setScope(ActionScope.AGENT); break;
			}
			
			memory.write(jadlService);
			
			// GLOBAL services look up the directory action on demand if doStart did not find it,
			// are added to the directory when it exists, and are registered with the agent either
			// way.
			if (accessLevel.equals(AccessLevel.GLOBAL)) {
	    	    if (_directoryAddAction == null){
	    	    	_directoryAddAction = retrieveAction("de.dorlaza.jiactng.agentcore.comm.wp.DirectoryAccessBean#addActionToDirectory");
	    	    }
	    	    if (_directoryAddAction != null){
	    	    	this.invoke(_directoryAddAction,new Serializable[] {jadlService},this); 
	    	    }
	    	    thisAgent.registerAction(jadlService);
	    	    if (log.isInfoEnabled())
	    	    	log.info("add Action '" + serviceName + "' to directory");
			} else if (accessLevel.equals(AccessLevel.GLOBAL) && _directoryAddAction == null) {
				log.warn("could not add Action '" + serviceName + "' to directory; Action '" + 
						"de.dorlaza.jiactng.agentcore.comm.wp.DirectoryAccessBean#addActionToDirectory" + "' not found!");
			}
			
			// Services marked to run at activation, once or continuously, get a parameterless
			// DoAction written to memory right after deployment.
			if (service.getServiceRuntype().equals(Runtype.SINGLE_RUN_AT_ACTIVATION)
					|| service.getServiceRuntype().equals(Runtype.CONTINUOUS_RUN_AT_ACTIVATION)) {
				callServiceActivation(jadlService);
			}
			
		}
		
		sendAttributeChangeNotification("deployedJadlSources", "java.util.List", oldServicesCode, this.getDeployedJadlSources());
		
		// everything went well
		ret[0] = Boolean.TRUE;
		ret[1] = "OK";
		ret[2] = deployedServiceNames;
		
		return ret;
	}
	
	/**
	 * Called if a deployed JADL service has to run at activation.
	 * Builds an DoAction and place it on the Jiac memory.
	 * 
	 * @param service deployed JADL service to run
	 */
	private void callServiceActivation(JadlService service) {
		
		// Parameters are empty, since nothing supplies inputs at activation; this bean is passed
		// as the source of the call.
		DoAction call = service.createDoAction(new Serializable [] { }, this);
		this.memory.write(call);
	}
	
	public String resolveNamespace(String shortname) {
		// Returns null for a short name that no define header has registered.
		return _namespaceMapping.get(shortname);		
	}
		
	private void _invokeJadlService(DoAction doAction, JadlService jadlService) {
		
		// The interpreter only stores the DoAction and service here; it does no work until
		// executeStepInterpreters steps it.
		JadlInterpreter interpreter = new JadlInterpreter(doAction, jadlService.getService());
		
		if (log.isDebugEnabled()
				&& printInvokedSource()) {
			try {
				log.debug("source code for JADL service:\n" + jadlParser.serializeShort(jadlService.getService()));
			} catch (JadlParseException e) {
				log.error("could not print JADL service", e);
			}
		}
		
		interpreter.setParentAgentBean(this);
		// Requires the logger to be a Log4JLogger; the interpreter gets the same log level as this
		// bean.
		interpreter.setLogLevel(((Log4JLogger)log).getLogger().getLevel());
		_runningInterpreters.add(interpreter);
		// Registered with the manager only when interpreters are shown and management is enabled;
		// otherwise setShowInterpreters or enableManagement registers it later.
		if (getShowInterpreters() && isManagementEnabled()) {
			registerInterpreter(interpreter, _manager);
		}
	}
	
	/**
	 * Get if the source code of a invoked JADL service
	 * should be printed out.
	 * 
	 * @return true if the source code should be printed out.
	 */
	private Boolean printInvokedSource() {
		
		return false;
	}
	
	private void executeStepInterpreters() {
		// Each call moves every interpreter forward one step; the size is read again on each pass
		// because finished interpreters are removed inside the loop.
		for (int i = 0; i < _runningInterpreters.size(); i++) {
			
			JadlInterpreter ji = _runningInterpreters.get(i);
			InterpreterState state = ji.doNextStep();
			
			// FAILED and RESOLVED are the end states; any other state leaves the interpreter in
			// the list for the next call.
			if (state.equals(InterpreterState.FAILED) || state.equals(InterpreterState.RESOLVED)) {
				// return result
				DoAction doneAction = ji.getAction();
				
				// deregister from management
				if (isManagementEnabled() && getShowInterpreters()) {
					deregisterInterpreter(ji);
				}
				
				// unregister addresses
				for (String address : ji.getListenAddresses()) {
					// Group addresses the interpreter joined are left when it ends.
					unregisterAddress(address);
				}
				
				// return doAction result
        	    if (ji.getState().equals(InterpreterState.FAILED)) {
        	    	returnFailure(doneAction, ji.getErrorMessage());
        	    } else if (ji.getState().equals(InterpreterState.RESOLVED)) {
        	    	returnResult(doneAction, ji.getResultValues());	
        	    }
        	    
        	    // remove interpreter
        	    ji.destroy();
        	    // Removed after destroy, so later result and message deliveries no longer reach
        	    // it.
        	    _runningInterpreters.remove(i);
			}
		}	
	}
	
	@Override
	// just to interpret running steps
	public void execute() {
		// Runs once per execute interval; the superclass work runs first, then one step of each
		// interpreter.
		super.execute();
		this.executeStepInterpreters();
	}
	
	@Override
	public boolean getShowInterpreters() {
		return _managable;
	}
	
	@Override
	public <T extends IFact> void memoryWrite(T fact) {
		memory.write(fact);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T extends IFact> T memoryRead(T template) {
		// Waits up to _memoryTimeout for a matching fact; the cast assumes the match has the
		// template's type.
		return (T) this.memory.read(template, _memoryTimeout);
	}
	
	@Override
	public <T extends IFact> Set<T> memoryReadAll(T template) {
		// Returns every match at once, with no timeout.
		return this.memory.readAll(template);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T extends IFact> T memoryRemove(T template) {
		return (T) this.memory.remove(template, _memoryTimeout);
	}
	
	@Override
	public <T extends IFact> Set<T> memoryRemoveAll(T template) {
		return this.memory.removeAll(template);
	}
	
	@Override
	public OWLOntology getOntology(String namespace) {
		OWLOntology ontology = null;
		// The namespace must equal the ontology's namespace name exactly; returns null when no
		// loaded ontology matches.
		for (OWLOntology o : this._localOntologies) {
			log.debug(o.getNamespace().getName());
			if (o.getNamespace().getName().equals(namespace)) {
				ontology = o;
				break;
			}
		}
		return ontology;
	}
	
	@Override
	public OWLClass getOWLClass(ComplexType type) {
		String ontologyName = "";
		String clazzName = "";
		
		ontologyName = type.getOntology().getName();
		clazzName = type.getOwlClass();
		
		// The ontology is found by the JADL ontology name, so that name must equal a loaded
		// ontology's namespace; the class is then looked up inside that namespace.
		OWLOntology owlOntology = this.getOntology(ontologyName);
		OWLClass owlClass = (OWLClass) owlOntology.getContainedResource(owlOntology.getNamespace(), clazzName);
		return owlClass;
	}
	
	/**
	 * Build from an ComplexType an URI based string representation.
	 * If the parameter ctype is an instance of ComplexType, there
	 * is created an instance of java.lang.String every time.
	 * 
	 * @param ctype ComplexType instance to solve
	 * @return solved instance of java.lang.String, representing the instance of ComplexType
	 */
	public String solveComplexType(ComplexType ctype) {
		
		// A null type yields an empty string instead of a key.
		if (ctype == null)
			return "";
		
		String ontology = "";
		String owlClass = "";
		
		if (log.isDebugEnabled())
			log.debug("parameter ComplexType: " + ctype);
		
		ontology = ctype.getOntology().getName();
		owlClass = ctype.getOwlClass();
		
		// For example, ontology "ont" and class "Person" give "ont#Person".
		return ontology.concat("#".concat(owlClass));
	}
	
	@Override
	public void setShowInterpreters(boolean showInterpreters) {
		// Acts only on a real change. With management enabled, all running interpreters are
		// registered or deregistered at once; otherwise the flag is only stored, and
		// enableManagement applies it.
		if (_managable != showInterpreters) {
			_managable = showInterpreters;
			if (this.isManagementEnabled()) {
				if (_managable) {
					registerAllInterpreters(_manager);
				} else {
					deregisterAllInterpreters();
				}
			}
		}
	}
	
	/**
	 * Register all JADL interpreter beans to the given <code>manager</code>.
	 * 
	 * @param manager registering instance of {@link Manager}
	 */
	private void registerAllInterpreters(Manager manager) {
		// Locking the Vector blocks other Vector operations, such as adding a new interpreter,
		// while the loop runs.
		synchronized (_runningInterpreters) {
			for (JadlInterpreter ji : _runningInterpreters) {
				registerInterpreter(ji, manager);
			}
		}
	}
	
	@Override
	public void enableManagement(Manager manager) {
		// Calling it again while enabled does nothing, so interpreters are not registered twice.
		if (isManagementEnabled()) {
			return;
		}
		super.enableManagement(manager);
		if (getShowInterpreters()) {
			registerAllInterpreters(manager);
		}
	}
	
	@Override
	public void disableManagement() {
		if (!isManagementEnabled()) {
			return;
		}
		// Interpreters are deregistered before super.disableManagement, while management is still
		// enabled.
		if (getShowInterpreters()) {
			deregisterAllInterpreters();
		}
		super.disableManagement();
	}
	
	/**
	 * Register an running JADL interpreter for management purpose.
	 * 
	 * @param ji interpreter to register
	 * @param manager registering instance of {@link Manager}
	 */
	private void registerInterpreter(JadlInterpreter ji, Manager manager) {
		// The session id names the resource, and deregisterInterpreter uses the same id;
		// registration errors are only printed.
		String id = ji.getAction().getSession().getSessionId();
		try {
			manager.registerAgentBeanResource(this, thisAgent, "JadlInterpreter", id, ji);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Deregister all registered JADL interpreter beans.
	 */
	private void deregisterAllInterpreters() {
		synchronized (_runningInterpreters) {
			for (JadlInterpreter ji : _runningInterpreters) {
				deregisterInterpreter(ji);
			}
		}
	}
	
	/**
	 * Deregister a registered JADL interpreter bean.
	 * 
	 * @param ji interpreter bean to deregister
	 */
	private void deregisterInterpreter(JadlInterpreter ji) {
		String id = ji.getAction().getSession().getSessionId();
		try {
			_manager.unregisterAgentBeanResource(this, thisAgent, "JadlInterpreter", id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public CompositeType getDescriptionType() throws OpenDataException {
		//create the MXBean representation for the list of names
        String[] itemNames = {"runningInterpreters", "runningServices"};
        OpenType<?>[] itemTypes =
        {
            javax.management.openmbean.SimpleType.INTEGER,
            new ArrayType<String>(javax.management.openmbean.SimpleType.STRING, false)
        };

        CompositeType compositeType = new CompositeType(
                this.getClass().getName(),
                "execution context",
                itemNames,
                itemNames,
                itemTypes);

        return compositeType;
	}
	
	@Override
	public CompositeDataSupport getDescription() throws OpenDataException {
		List<String> runningServices = new ArrayList<String>();
		
		for (JadlInterpreter ji : _runningInterpreters) {
			runningServices.add(ji.getAction().getAction().getName());
		}

        CompositeType compositeType = getDescriptionType();
        // CompositeType.keySet is sorted, so "runningInterpreters" comes before "runningServices",
        // matching the order of the values on the next line.
        String[] itemNames = compositeType.keySet().toArray(new String[0]);
        Object[] itemValues = {_runningInterpreters.size(), runningServices.toArray(new String[0])};

        CompositeDataSupport compositeData =
            new CompositeDataSupport(compositeType, itemNames, itemValues);

        return compositeData;
	}

    public ArrayList<ArrayList<String>> getInterpreterInfos() {
        // One entry per running interpreter: action name, session id and state string, in that
        // order.
        ArrayList<ArrayList<String>> retList = new ArrayList<ArrayList<String>>();

        for (JadlInterpreter ji : this._runningInterpreters) {
            ArrayList<String> interpreterData = new ArrayList<String>();
            interpreterData.add(ji.getAction().getAction().getName());
            interpreterData.add(ji.getAction().getSessionId());
            interpreterData.add(ji.getStateString());
            retList.add(interpreterData);
        }

        return retList;
    }

	
	/**
	 * Attached in doStart; delivers each message written to memory to the interpreters it targets.
	 */
	private class MessageReceiveHandler implements SpaceObserver<IFact> {
		
		private static final long serialVersionUID = -6915301771748478700L;
		
		public void notify(SpaceEvent<? extends IFact> event) {
			if (event instanceof WriteCallEvent) {
				WriteCallEvent<JiacMessage> writeEvent = (WriteCallEvent<JiacMessage>) event;
				if (log.isDebugEnabled())
					log.debug("was a WriteCallEvent! written thing: " + writeEvent.getObject() + " :: " + writeEvent.getObject().getClass());
				// look for send-to header in the written message
				// then insert the IFact in the message in the apropriate interpreters
				JiacMessage message = writeEvent.getObject();
				String sendToAddress = message.getHeader("send-to");
				IFact payload = message.getPayload();
				// A message without a "send-to" header is marked with the address "*".
				ReceivedMessage rm = new ReceivedMessage((sendToAddress == null)?"*":sendToAddress, payload);
				for (JadlInterpreter ji : _runningInterpreters) {
					// Without a header the message goes to every running interpreter; with one,
					// only interpreters listening on that address get it. For example, "send-to:
					// g1" reaches only interpreters whose listen addresses contain "g1".
					if (sendToAddress == null) {
						ji.addReceivedMessage(rm);
					} else if (ji.getListenAddresses().contains(sendToAddress))
						ji.addReceivedMessage(rm);
				}				
			} else if (event instanceof UpdateCallEvent) {
				// Update events are only logged; nothing is delivered to interpreters.
				UpdateCallEvent<JiacMessage> updateEvent = (UpdateCallEvent<JiacMessage>) event;
				log.debug("protocol: " + updateEvent.getPrototype());
				log.debug("template: " + updateEvent.getTemplate());
			}
		}
		
	}
	
}
