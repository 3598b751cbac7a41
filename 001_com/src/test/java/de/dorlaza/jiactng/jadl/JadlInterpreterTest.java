/*
 * Starts one agent node from the JADL services in SOURCES, calls those services through a shared
 * caller, and checks both their results and the lines their print statements write. startNode
 * points System.out at the printed buffer while the node starts, then restores it. The tests rely
 * on later print output still reaching that buffer. The node, the caller and the buffer are static
 * and shared by every test, so printed holds the output of all calls made so far, in whatever
 * order JUnit runs the tests. Each test therefore matches only the lines of its own service.
 */
package de.dorlaza.jiactng.jadl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import de.dorlaza.jiactng.agentcore.AgentNode;
import de.dorlaza.jiactng.agentcore.action.ActionResult;

public class JadlInterpreterTest {

	/**
	 * The JADL deployed at startup. For control(10) the loop adds 2, 4, 6, 8 and 10 and breaks at
	 * i == 5, so total is 30. The values above 5 are 7 and 9, so found is 16 and kind is
	 * "sixteen". 30 > 20 prints "big 30", and return skips "never".
	 */
	static final String SOURCES = """
			provide de.dorlaza.jiactng.jadl.interpreter.util.SimpleMath;
			define math as de.dorlaza.jiactng.jadl.interpreter.util.SimpleMath;

			agent service control(int n) : (long total, string kind, int found) {
			    var long sum = 0L;
			    var int i = 0;
			    while (i < n) {
			        i = i + 1;
			        sum = sum + i * 2;
			        breakif (i == 5);
			    }
			    total = sum;
			    var int[] values = new int[3];
			    values[0] = 4;
			    values[1] = 7;
			    values[2] = 9;
			    found = 0;
			    foreach (v in values) {
			        if (v > 5) { found = found + v; }
			    }
			    switch {
			        case found == 16: { kind = "sixteen"; }
			        case true: { kind = "other"; }
			    }
			    if (total > 20) { print("big " + total); } else { print("small"); }
			    return;
			    print("never");
			}

			agent service twice(int x) : (int y) {
			    y = x * 2;
			}

			agent service combine(int x) : (int doubled, string product) {
			    invoke twice(x) => (d);
			    doubled = d;
			    invoke math.mul(x, 3) => (p);
			    product = "product " + p;
			}

			agent service pair(int x) : (int first, int second) {
			    par {
			        { invoke twice(x) => (first); }
			        { invoke math.mul(x, 3) => (second); }
			    }
			}

			agent service memory() : (string got, int strings, string missing, int left) {
			    write("apple");
			    write("pear");
			    write(42);
			    var string k = "pear";
			    got = read(k);
			    var string anything;
			    var string[] all = readall(anything);
			    strings = 0;
			    foreach (s in all) { strings = strings + 1; }
			    var string gone = remove(k);
			    var string[] rest = readall(anything);
			    left = 0;
			    foreach (s in rest) { left = left + 1; }
			    var bool flag;
			    missing = read(flag);
			}

			agent service listener() : (string got) {
			    listen("news");
			    got = receive("news");
			}

			agent service sender() {
			    send("news", "hello");
			}

			agent service guarded() : (string outcome) {
			    try {
			        outcome = missing;
			    } catch {
			        outcome = "caught " + failure;
			    }
			}

			agent service failing() : (string outcome) {
			    outcome = missing;
			}

			agent service unset() : (int visited, string outcome) {
			    var int[] a = new int[3];
			    a[1] = 7;
			    visited = 0;
			    foreach (v in a) { visited = visited + 1; print("item " + v); }
			    try { print(a[3]); } catch { outcome = "caught " + failure; }
			}

			agent service parallel() {
			    par {
			        { print("a1"); print("a2"); print("a3"); }
			        { print("b1"); print("b2"); print("b3"); }
			    }
			    par {
			        { protect { print("p1"); print("p2"); print("p3"); } }
			        { print("q1"); print("q2"); }
			    }
			}
			""";

	/**
	 * Shared by all tests and shut down once in stopNode.
	 */
	static AgentNode node;
	static JadlAgentNode.Caller caller;
	/**
	 * Collects every line printed since startup; it is never cleared.
	 */
	static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	@BeforeClass
	public static void startNode() throws Exception {
		// Kept so the finally block can restore the console even if the start fails.
		PrintStream out = System.out;
		// Autoflush pushes each println into the buffer at once, so lines() sees it straight after
		// a call.
		System.setOut(new PrintStream(printed, true));
		try {
			node = new AgentNode("JadlTestPlatform", "localhost", 19997);
			caller = JadlAgentNode.start(node, new ArrayList<String>(Arrays.asList(SOURCES)));
		} finally {
			System.setOut(out);
		}
	}

	@AfterClass
	public static void stopNode() throws Exception {
		node.shutdown();
	}

	/**
	 * Runs a service synchronously. A set failure fails the test, with the failure text as the
	 * assertion message, so the results are returned only when the call succeeded.
	 */
	static Serializable[] results(String service, Serializable... params) throws Exception {
		ActionResult result = caller.call(service, params);
		assertNull(String.valueOf(result.getFailure()), result.getFailure());
		return result.getResults();
	}

	/** the printed lines that match the pattern, in order */
	static List<String> lines(String pattern) {
		// Splits the whole capture on newlines, so lines from earlier calls and tests are
		// included. String.matches needs the pattern to cover the entire line.
		List<String> lines = new ArrayList<String>();
		for (String line : printed.toString().split("\n"))
			if (line.matches(pattern))
				lines.add(line);
		return lines;
	}

	@Test
	public void arithmeticAndControlFlow() throws Exception {
		assertArrayEquals(new Serializable[] { 30L, "sixteen", 16 }, results("control", 10));
		// Matching "never" as well proves that return stopped the service before its last print.
		assertTrue(lines("big 30|never").equals(Arrays.asList("big 30")));
		// With n = 2 the loop ends without the break: 2 + 4 = 6. That is not above 20, so "small"
		// is printed, and no other call prints that line.
		assertArrayEquals(new Serializable[] { 6L, "sixteen", 16 }, results("control", 2));
		assertTrue(lines("small").size() == 1);
	}

	@Test
	public void loopsVisitTheDeclaredSizeOfAnArray() throws Exception {
		// The foreach visits all 3 declared slots, even unset ones. Index 3 lies outside the
		// declared size and raises the caught failure text.
		assertArrayEquals(new Serializable[] { 3, "caught index 3 out of initial size!" }, results("unset"));
		// Slots 0 and 2 were never assigned, so they print as null.
		assertEquals(Arrays.asList("item null", "item 7", "item null"), lines("item .*"));
	}

	@Test
	public void aMistakeOnTheCommandLineEndsTheNodeAndTheProgram() throws Exception {
		File out = File.createTempFile("node", ".txt");
		// Runs the node in a separate JVM so that its exit code can be checked, with stderr merged
		// into the same file as stdout.
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), JadlAgentNode.class.getName(), "examples/example.jadl",
				"--invoke", "nosuch").redirectErrorStream(true).redirectOutput(out).start();
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		assertEquals(1, process.exitValue());
		// Only a fragment of the output is checked: the message saying that the looked-up service
		// is null.
		assertTrue(new String(Files.readAllBytes(out.toPath())).contains("because \"service\" is null"));
	}

	@Test
	public void servicesAndJavaMethodsAreInvoked() throws Exception {
		// twice(7) gives 14; math.mul(7, 3) gives 21, which is concatenated into "product 21".
		assertArrayEquals(new Serializable[] { 14, "product 21" }, results("combine", 7));
		// Each par branch writes its own output variable, so both results arrive even though the
		// branches run side by side.
		assertArrayEquals(new Serializable[] { 14, 21 }, results("pair", 7));
	}

	@Test
	public void memoryIsWrittenReadAndRemoved() throws Exception {
		// "pear" is read back by value. readall with a string template counts only the 2 strings,
		// not 42. After removing "pear", 1 string is left. A read with a bool template finds
		// nothing and gives null.
		assertArrayEquals(new Serializable[] { "pear", 2, null, 1 }, results("memory"));
	}

	@Test
	public void messagesReachTheListener() throws Exception {
		// The listener is started asynchronously first. The sleep lets it register for "news"
		// before the sender posts.
		caller.invoke(caller.retrieveAction("listener"), new Serializable[0], caller);
		Thread.sleep(300);
		caller.invoke(caller.retrieveAction("sender"), new Serializable[0], caller);
		List<Object> got = new ArrayList<Object>();
		// Two results come back, one per service, in either order. Only the listener's results are
		// kept.
		for (int i = 0; i < 2; i++) {
			ActionResult result = caller.next();
			if (result.getAction().getName().equals("listener"))
				got.addAll(Arrays.asList(result.getResults()));
		}
		assertEquals(Arrays.asList("hello"), got);
	}

	@Test
	public void failuresAreCaughtOrEndTheService() throws Exception {
		assertEquals("caught unknown variable 'missing'", results("guarded")[0]);
		ActionResult failed = caller.call("failing");
		assertEquals("unknown variable 'missing'", failed.getFailure());
		// A deploy that does not parse comes back as a normal result, not a failure: FALSE plus a
		// message that starts with the error position.
		Serializable[] deployed = results(JadlInterpreterAgentBean.ACTION_DEPLOYJADLCODE, "agent service broken( {");
		assertEquals(Boolean.FALSE, deployed[0]);
		assertTrue(String.valueOf(deployed[1]), String.valueOf(deployed[1]).startsWith("line 1, column"));
	}

	@Test
	public void parallelBranchesInterleaveAndProtectedBlocksDoNot() throws Exception {
		results("parallel");
		// The first par alternates one statement per branch. The protect block runs p1 to p3
		// without the other branch cutting in.
		assertEquals(Arrays.asList("a1", "b1", "a2", "b2", "a3", "b3", "p1", "p2", "p3", "q1", "q2"),
				lines("[abpq][123]"));
	}
}
