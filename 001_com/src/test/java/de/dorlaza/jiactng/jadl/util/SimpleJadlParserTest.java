/*
 * Parses the bundled example JADL file into an EMF Agent model and checks the headers, classes,
 * services and statement kinds found in it. It then serializes the model in a formatted and a
 * short form and checks that both parse back to a structurally equal model. Faulty sources must
 * raise JadlParseException, with a message that starts with the line and column of the error.
 */
package de.dorlaza.jiactng.jadl.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.Test;

import de.dorlaza.jiactng.jadl.AccessLevel;
import de.dorlaza.jiactng.jadl.Agent;
import de.dorlaza.jiactng.jadl.Define;
import de.dorlaza.jiactng.jadl.Include;
import de.dorlaza.jiactng.jadl.JadlClass;
import de.dorlaza.jiactng.jadl.MappedTo;
import de.dorlaza.jiactng.jadl.Runtype;
import de.dorlaza.jiactng.jadl.Service;
import de.dorlaza.jiactng.jadl.ontology.JadlParseException;

public class SimpleJadlParserTest {

	/**
	 * The path is relative, so the tests must run with the module directory as the working
	 * directory.
	 */
	static String example() throws Exception {
		return new String(Files.readAllBytes(Paths.get("examples/example.jadl")), "UTF-8");
	}

	@Test
	public void exampleParsesIntoItsHeadersClassesAndServices() throws Exception {
		Agent agent = new SimpleJadlParser().parse(example());
		// The checks below address headers by position, so any reorder of the example's header
		// lines breaks them.
		assertEquals(5, agent.getHeader().size());
		assertEquals("java.lang.Math", ((Define) agent.getHeader().get(1)).getLong());
		assertEquals("house", ((Include) agent.getHeader().get(2)).getOntology());
		assertEquals("house", ((MappedTo) agent.getHeader().get(4)).getOwlClass().getOntology().getName());
		JadlClass counter = agent.getClasses().get(0);
		assertEquals("java.lang.Integer", counter.getJavaClass());
		assertEquals("label", counter.getProperties().get(1).getPropertyName());
		Service calculate = agent.getServices().get(0);
		assertEquals("calculate", calculate.getName());
		assertEquals(2, calculate.getInputs().size());
		assertEquals("ratio", calculate.getOutputs().get(1).getVariableName().getName());
		assertEquals("positive", calculate.getPrecondition().get(0).getName());
		assertEquals(AccessLevel.AGENT, calculate.getAccessLevel());
		assertEquals(Runtype.SINGLE_RUN_AT_ACTIVATION, agent.getServices().get(1).getServiceRuntype());
		// Collects the EClass name of every object anywhere in the tree, so the loop below can
		// confirm that the example uses each listed construct at least once.
		Set<String> kinds = new HashSet<String>();
		for (Iterator<EObject> it = agent.eAllContents(); it.hasNext();)
			kinds.add(it.next().eClass().getName());
		for (String kind : new String[] { "Par", "Protect", "Return", "Breakif", "TryCatch", "IfThenElse", "While",
				"Foreach", "Switch", "Case", "MessageEvent", "TimerEvent", "VariableDeclaration", "Assign", "Read",
				"ReadAll", "Remove", "RemoveAll", "Write", "Send", "Listen", "Receive", "Print", "Log", "Invoke",
				"ArrayComplexDefinition", "BoolConst", "HexConst", "NilConst", "DateConst", "TimeConst", "URLConst",
				"ComplexType" })
			assertTrue(kind, kinds.contains(kind));
	}

	@Test
	public void serializedAgentsParseAgainToEqualModels() throws Exception {
		SimpleJadlParser parser = new SimpleJadlParser();
		Agent agent = parser.parse(example());
		String formatted = parser.serialize(agent);
		String plain = parser.serializeShort(agent);
		// Formatted output indents by four spaces per block level and separates every token with a
		// space.
		assertTrue(formatted, formatted.contains("\n    var int i = 0 ;\n"));
		assertTrue(formatted, formatted.contains("\n        print ( \"large\" ) ;\n"));
		// Between top-level elements, "agent" and "service" land on lines of their own, with a
		// blank line between them.
		assertTrue(formatted, formatted.contains("}\nagent\n\nservice control"));
		// EcoreUtil.equals compares the models structurally, so both output forms must carry every
		// attribute and child.
		assertTrue(EcoreUtil.equals(agent, parser.parse(formatted)));
		assertTrue(EcoreUtil.equals(agent, parser.parse(plain)));
		// Renaming in the model shows up in the next serialization, so output is built from the
		// model and not from the parsed text.
		agent.getServices().get(0).setName("renamed");
		assertTrue(parser.serializeShort(agent).contains("service renamed"));
	}

	@Test
	public void emptyBlocksSerializeAndParseAgain() throws Exception {
		SimpleJadlParser parser = new SimpleJadlParser();
		// Covers empty bodies of a service, an if branch and a while, which the serializers must
		// still write as blocks that parse.
		Agent agent = parser.parse("agent service e() {} agent service f(bool c) { if (c) {} else { print(1); } while (c) {} }");
		assertTrue(EcoreUtil.equals(agent, parser.parse(parser.serialize(agent))));
		assertTrue(EcoreUtil.equals(agent, parser.parse(parser.serializeShort(agent))));
	}

	@Test
	public void faultySourcesAreRefusedWithTheirPosition() {
		String[] sources = { "agent service broken( { }", "map a.Klass to nowhere:Thing;" };
		// Paired by index with sources; only the start of each message is compared.
		String[] positions = { "line 1, column 23", "line 1, column 16" };
		for (int i = 0; i < sources.length; i++) {
			try {
				new SimpleJadlParser().parse(sources[i]);
				fail(sources[i]);
			} catch (JadlParseException e) {
				assertTrue(e.getMessage(), e.getMessage().startsWith(positions[i]));
			}
		}
	}
}
