/*
 * Starts a rule engine agent node on localhost port 9999 once for all tests and shuts it down
 * after them. A ManagementAPI aimed at the same host, port and platform, agent and bean names then
 * drives that node remotely. The tests deploy, disable, enable and undeploy a rule, add and remove
 * facts, and capture what main prints to System.err.
 */
package de.dorlaza.jiactng.tools.remonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import de.dorlaza.jiactng.agentcore.AgentNode;
import de.dorlaza.jiactng.calnelio.rulesengine.IJiacRule;
import de.dorlaza.jiactng.calnelio.rulesengine.SheaRuleEngineNode;
import de.dorlaza.jiactng.calnelio.rulesengine.model.Person;
import de.dorlaza.jiactng.calnelio.rulesengine.model.Room;

public class ManagementAPITest {

	static AgentNode node;
	static ManagementAPI api;

	@BeforeClass
	public static void startNode() throws Exception {
		node = SheaRuleEngineNode.start("localhost", 9999);
		api = new ManagementAPI("localhost", 9999, "SheaRuleEnginePlatform", "SheaRuleEngineAgent", "SheaRuleEngineBean");
	}

	@AfterClass
	public static void stopNode() throws Exception {
		node.shutdown();
	}

	@Test
	public void rulesAreDeployedEnabledAndUndeployedRemotely() throws Exception {
		IJiacRule[] rules = api.deployRule("package remote\n"
				+ "import de.dorlaza.jiactng.calnelio.rulesengine.model.*;\n"
				+ "rule \"greet\"\nwhen\n  $p : Person()\nthen\n  System.out.println($p);\nend\n");
		// The rule's ID joins the package name and the rule name with a colon: "remote" and
		// "greet" give "remote:greet".
		assertEquals("remote:greet", rules[0].getID());
		// These checks read the first entry of getRules, so they rely on the deployed rule being
		// listed first.
		assertTrue(api.getRules()[0].isEnabled());
		api.disable(rules[0]);
		assertFalse(api.getRules()[0].isEnabled());
		api.enable(rules[0]);
		assertTrue(api.getRules()[0].isEnabled());
		api.undeploy(rules[0]);
		assertEquals(0, api.getRules().length);
	}

	@Test
	public void factsAreAddedAndRemovedRemotely() throws Exception {
		// 42 is autoboxed to an Integer, so containsAll and existsFact compare it with Integer
		// equality.
		api.addFact(Integer.valueOf(42));
		api.addFacts(new Object[] { "one", "two" });
		List<Object> facts = Arrays.asList(api.getFacts());
		assertTrue(facts.containsAll(Arrays.asList(42, "one", "two")));
		assertTrue(api.existsFact(42));

		// This test adds no kitchen Room, so the node must already hold one. It is found through
		// Room equality, and the instance taken from the facts is then used to build the Person to
		// remove.
		Room kitchen = (Room) facts.get(facts.indexOf(new Room("kitchen", null, 0, 0)));
		api.removeFact(new Person("Anna", kitchen));
		api.removeFacts(new Object[] { "one", "two" });
		facts = Arrays.asList(api.getFacts());
		assertFalse(facts.contains(new Person("Anna", kitchen)));
		assertFalse(facts.contains("one"));
		assertTrue(facts.contains(42));
		assertFalse(api.existsFact("one"));
	}

	@Test
	public void mainPrintsFactsAndRules() {
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// main prints to System.err; the stream is captured here and restored in the finally
		// block.
		System.setErr(new PrintStream(out));
		try {
			ManagementAPI.main(new String[0]);
		} finally {
			System.setErr(err);
		}
		String printed = out.toString();
		assertTrue(printed, printed.startsWith("Facts: "));
		assertTrue(printed, printed.contains("Light(office:light)"));
		assertTrue(printed, printed.contains("Rules:"));
	}
}
