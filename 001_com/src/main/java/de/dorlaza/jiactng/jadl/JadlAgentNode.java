package de.dorlaza.jiactng.jadl;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import de.dorlaza.jiactng.agentcore.Agent;
import de.dorlaza.jiactng.agentcore.AgentNode;
import de.dorlaza.jiactng.agentcore.action.AbstractActionAuthorizationBean;
import de.dorlaza.jiactng.agentcore.action.Action;
import de.dorlaza.jiactng.agentcore.action.ActionResult;
import de.dorlaza.jiactng.agentcore.comm.CommunicationBean;
import de.dorlaza.jiactng.jadl.util.SimpleJadlParser;

/**
 * Starts an agent node with one agent whose JADL interpreter bean deploys the JADL files named on
 * the command line; the services that run at activation run, and what they print appears on
 * standard output. After <code>--invoke service arguments...</code> that service is invoked and
 * its outputs are printed.
 */
public class JadlAgentNode {

	/** invokes actions of its agent and collects their results */
	public static class Caller extends AbstractActionAuthorizationBean {

		/**
		 * Unbounded. A result that arrives after its call has timed out stays queued, and a later
		 * call to next() returns it.
		 */
		private final BlockingQueue<ActionResult> results = new LinkedBlockingQueue<ActionResult>();

		@Override
		public void receiveResult(ActionResult result) {
			results.add(result);
		}

		/** @return the result, or null after 30 seconds */
		public ActionResult call(String actionName, Serializable... params) throws InterruptedException {
			invoke(retrieveAction(actionName), params, this);
			return next();
		}

		/** @return the next result, or null after 30 seconds */
		public ActionResult next() throws InterruptedException {
			return results.poll(30, TimeUnit.SECONDS);
		}
	}

	public static void main(String[] args) throws Exception {
		List<String> arguments = Arrays.asList(args);
		// -1 when --invoke is absent, in which case every argument names a source file.
		int split = arguments.indexOf("--invoke");
		List<String> sources = new ArrayList<String>();
		AgentNode node = null;
		try {
			SimpleJadlParser parser = new SimpleJadlParser();
			for (String file : arguments.subList(0, split < 0 ? args.length : split)) {
				sources.add(new String(Files.readAllBytes(Paths.get(file)), "UTF-8"));
				// a source with syntax errors is refused before the node starts
				parser.parse(sources.get(sources.size() - 1));
			}
			node = new AgentNode("JadlPlatform", "localhost", 9998);
			Caller caller = start(node, sources);
			if (split >= 0) {
				// A missing service name throws ArrayIndexOutOfBoundsException, which is handled
				// below and exits with status 1.
				Action service = caller.retrieveAction(args[split + 1]);
				List<Class<?>> types = service.getInputTypes();
				// Every argument after the service name is a parameter: "--invoke add 2 3" gives
				// two. More arguments than input types makes types.get throw.
				Serializable[] params = new Serializable[args.length - split - 2];
				for (int i = 0; i < params.length; i++)
					params[i] = types.get(i) == String.class ? args[split + 2 + i]
							: (Serializable) types.get(i).getMethod("valueOf", String.class).invoke(null, args[split + 2 + i]);
				ActionResult result = caller.call(args[split + 1], params);
				System.out.println(result == null ? "no result" : result.getFailure() != null ? "failure: " + result.getFailure()
						: Arrays.toString(result.getResults()));
				// Without --invoke, main returns here while the node keeps running the deployed
				// services.
				node.shutdown();
				System.exit(0);
			}
		} catch (Exception e) {
			// a mistake on the command line or in a source ends the node and the program
			System.err.println(e instanceof InvocationTargetException ? e.getCause() : e);
			if (node != null)
				node.shutdown();
			System.exit(1);
		}
	}

	/**
	 * Adds the agent with its communication bean, the interpreter bean deploying the sources, and
	 * a caller, and starts the node's tick.
	 */
	public static Caller start(AgentNode node, List<String> sources) throws Exception {
		Agent agent = node.addAgent("JadlAgent");
		agent.addAgentBean("CommunicationBean", new CommunicationBean());
		JadlInterpreterAgentBean bean = new JadlInterpreterAgentBean();
		bean.setDeployedJadlSources(sources);
		agent.addAgentBean("JadlInterpreterAgentBean", bean);
		Caller caller = new Caller();
		agent.addAgentBean("Caller", caller);
		// Started only after all three beans have been added.
		node.start(JadlInterpreterAgentBean.EXECUTION_INTERVALL);
		return caller;
	}
}
