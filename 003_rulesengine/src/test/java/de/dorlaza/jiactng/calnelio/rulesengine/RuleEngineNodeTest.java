/*
 * Starts the rule engine node before each test and shuts it down after, reaching its bean only
 * through a JMX proxy. The tests cover the preloaded house facts, rules deployed from a string, a
 * file and a reader, the refusal of a broken rule, enabling and disabling rules, and adding,
 * updating, finding and removing facts. Rules take effect while the node runs, so the tests sleep
 * before reading results.
 */
package de.dorlaza.jiactng.calnelio.rulesengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.management.JMX;

import org.drools.compiler.DroolsParserException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import de.dorlaza.jiactng.agentcore.AgentNode;
import de.dorlaza.jiactng.calnelio.rulesengine.model.Light;
import de.dorlaza.jiactng.calnelio.rulesengine.model.Person;
import de.dorlaza.jiactng.calnelio.rulesengine.model.Room;
import de.dorlaza.jiactng.calnelio.rulesengine.model.SheaCategory;
import de.dorlaza.jiactng.calnelio.rulesengine.model.Window;

public class RuleEngineNodeTest {

	/**
	 * Switches ON the light of every room holding a person whose light is OFF, and update tells
	 * the engine of the change. The package name becomes part of the rule id, so replacing shea
	 * gives distinct ids.
	 */
	static final String LIGHT_RULE = "package shea\n"
			+ "import de.dorlaza.jiactng.calnelio.rulesengine.model.*;\n"
			+ "rule \"light on\"\n"
			+ "when\n"
			+ "  $p : Person($r : room)\n"
			+ "  $l : Light(room == $r, state == \"OFF\")\n"
			+ "then\n"
			+ "  $l.setState(\"ON\");\n"
			+ "  update($l);\n"
			+ "end\n";

	AgentNode node;
	DroolsRuleEngineBeanMBean bean;

	@Before
	public void startNode() throws Exception {
		// Uses a fixed port; since the node is shut down after every test, the next test can bind
		// it again.
		node = SheaRuleEngineNode.start("localhost", 19931);
		// The proxy uses the same management name under which Agent.addAgentBean registered the
		// bean.
		bean = JMX.newMBeanProxy(node.getMBeanServer(), node.getManager().getMgmtNameOfAgentBean(
				"SheaRuleEnginePlatform", "SheaRuleEngineAgent", "SheaRuleEngineBean"), DroolsRuleEngineBeanMBean.class);
	}

	@After
	public void stopNode() throws Exception {
		node.shutdown();
	}

	/**
	 * Facts come through the proxy, so they are looked up by id; facts that are not SheaCategory
	 * are left out.
	 */
	Map<String, Object> factsById() {
		Map<String, Object> facts = new HashMap<String, Object>();
		for (Object fact : bean.getFacts())
			if (fact instanceof SheaCategory)
				facts.put(((SheaCategory) fact).getId(), fact);
		return facts;
	}

	String lightState(String room) {
		// Lights are keyed as room:light, e.g. kitchen:light.
		return ((Light) factsById().get(room + ":light")).getState();
	}

	static void waitForTicks() throws InterruptedException {
		// Gives the node time to run the deployed rules before any state is read.
		Thread.sleep(1500);
	}

	@Test
	public void nodeHoldsTheHouseModel() {
		Map<String, Object> facts = factsById();
		assertTrue(facts.get("kitchen") instanceof Room);
		assertTrue(facts.get("studyroom:win") instanceof Window);
		assertEquals(Window.CLOSED, ((Window) facts.get("office:win")).getState());
		assertTrue(facts.get("Anna") instanceof Person);
		assertTrue(facts.containsKey("calnelio"));
		assertEquals(15, facts.size());
		assertEquals(3, ((Room) facts.get("kitchen")).getObjects().length);
		assertEquals(2, ((Room) facts.get("kitchen")).getHouse().getPersons().length);
	}

	@Test
	public void deployedRulesFireAndBadRulesAreRefused() throws Exception {
		IJiacRule[] rules = bean.deploy(LIGHT_RULE);
		assertEquals(1, rules.length);
		// The id is the package, a colon and the rule name.
		assertEquals("shea:light on", rules[0].getID());
		waitForTicks();
		// Only lights of rooms with a person turn on; the office has no person yet.
		assertEquals("ON", lightState("kitchen"));
		assertEquals("ON", lightState("livingroom"));
		assertEquals("OFF", lightState("office"));
		// Undeploying keeps this rule from firing during the later checks.
		bean.undeploy(rules[0]);

		File file = File.createTempFile("rule", ".drl");
		Files.write(file.toPath(), LIGHT_RULE.replace("shea", "fromfile").getBytes());
		assertEquals("fromfile:light on", bean.deploy(file)[0].getID());
		assertEquals("fromreader:light on", bean.deploy(new StringReader(LIGHT_RULE.replace("shea", "fromreader")))[0].getID());
		// A new DroolsRule with the same package and name is enough to undeploy the rule.
		bean.undeploy(new DroolsRule("fromfile", "light on"));
		bean.undeploy(new DroolsRule("fromreader", "light on"));
		try {
			// A parse error must throw DroolsParserException and leave no rule behind, so after
			// the two undeploys above the count is 0.
			bean.deploy("package broken\nrule \"x\" when Nothing( then end");
			fail();
		} catch (DroolsParserException expected) {
		}
		assertEquals(0, bean.getRules().length);
	}

	@Test
	public void rulesAndFactsAreManaged() throws Exception {
		IJiacRule rule = bean.deploy(LIGHT_RULE.replace("shea", "managed"))[0];
		// The rule is disabled before the visitor enters the office, so the office light has to
		// stay OFF.
		bean.disable(rule);
		assertFalse(bean.isEnabled(rule));
		assertFalse(bean.getRules()[0].isEnabled());
		Room office = (Room) factsById().get("office");
		Person visitor = new Person("Visitor", office);
		bean.addFact(visitor);
		waitForTicks();
		assertEquals("OFF", lightState("office"));
		bean.enable(rule);
		assertTrue(bean.isEnabled(rule));
		// updateFact makes the engine consider the visitor again now that the rule is enabled.
		bean.updateFact(visitor);
		waitForTicks();
		assertEquals("ON", lightState("office"));

		Light officeLight = (Light) factsById().get("office:light");
		// The light is a copy, so the change reaches the engine only through updateFact, which
		// finds the fact again by its id.
		officeLight.setBrightness(42.0F);
		bean.updateFact(officeLight);
		assertEquals(42.0F, ((Light) factsById().get("office:light")).getBrightness(), 0.0F);

		// A fresh Person with the same id counts as the same fact, because SheaCategory equality
		// goes by class and id.
		assertTrue(bean.existsFact(new Person("Visitor", office)));
		bean.removeFact(new Person("Visitor", office));
		assertFalse(bean.existsFact(visitor));
		bean.undeploy(rule);
		assertFalse(bean.existsRule(rule));
	}
}
