/*
 * Tests the tuple space classes one layer at a time: the basic object space, the evented wrapper,
 * the copying wrapper, and remote access through a JMX client. Each test builds its own space
 * under its own ID. Templates are Item objects whose null fields are left out of the match.
 */
package org.calnelio.masp.space;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.Serializable;
import java.lang.management.ManagementFactory;
import java.rmi.registry.LocateRegistry;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;

import org.calnelio.masp.space.copy.CopyingSpaceWrapper;
import org.calnelio.masp.space.event.EventedSpaceWrapper;
import org.calnelio.masp.space.event.EventedTupleSpace;
import org.calnelio.masp.space.event.SpaceEvent;
import org.calnelio.masp.space.event.SpaceObserver;
import org.calnelio.masp.space.event.UpdateCallEvent;
import org.calnelio.masp.space.event.WriteCallEvent;
import org.calnelio.masp.space.remote.JMXSpaceClient;
import org.calnelio.masp.space.remote.JMXSpaceWrapper;
import org.junit.Test;

public class SpaceTest {

	/**
	 * Public fields, with null meaning "any value" when the object is used as a template. The
	 * no-argument constructor gives a template that matches every entry.
	 */
	public static class Item implements Serializable {
		private static final long serialVersionUID = 1L;
		public String name;
		public Integer count;

		public Item() {
		}

		public Item(String name, Integer count) {
			this.name = name;
			this.count = count;
		}
	}

	/**
	 * Shows that a template of a subclass matches only instances of that subclass.
	 */
	public static class SpecialItem extends Item {
		private static final long serialVersionUID = 1L;

		public SpecialItem(String name, Integer count) {
			super(name, count);
		}
	}

	/** not serializable, so the copying wrapper copies it by reflection */
	public static class Sample {
		public String name;
		public Short level;
	}

	/**
	 * Stores every event it receives, in the order received, so tests can check both how many
	 * arrived and which kind each one was.
	 */
	static class Recorder implements SpaceObserver<Item> {
		private static final long serialVersionUID = 1L;
		final List<SpaceEvent<? extends Item>> events = new ArrayList<SpaceEvent<? extends Item>>();

		@Override
		public void notify(SpaceEvent<? extends Item> event) {
			this.events.add(event);
		}
	}

	@Test
	public void localSpaceMatchesByTemplate() throws Exception {
		final SimpleObjectSpace<Item> space = new SimpleObjectSpace<Item>("local");
		final Item a = new Item("a", 1);
		space.write(a);
		space.write(new SpecialItem("b", 2));
		space.write(new Item("c", 2));

		// assertSame shows that the basic space returns the stored instance itself, not a copy.
		assertSame(a, space.read(new Item("a", null)));
		// Item(null, 2) matches both b (a SpecialItem) and c, so an entry of a subclass matches a
		// template of its superclass.
		assertEquals(2, space.readAll(new Item(null, 2)).size());
		assertEquals(1, space.readAll(new SpecialItem(null, null)).size());
		assertEquals(3, space.readAllOfType(Item.class).size());
		assertNull(space.read(new Item("a", 5)));

		// The prototype's null name leaves the name unchanged: c keeps its name, its count becomes
		// 9, and the read by name finds it.
		assertTrue(space.update(new Item("c", null), new Item(null, 9)));
		assertEquals(Integer.valueOf(9), space.read(new Item("c", null)).count);
		assertFalse(space.update(new Item("x", null), new Item(null, 9)));

		assertSame(a, space.remove(new Item("a", null)));
		// After a has been removed, the empty Item() template removes the two entries that are
		// left.
		assertEquals(2, space.removeAll(new Item()).size());
		assertTrue(space.readAll().isEmpty());

		// The writer waits 200 ms and then writes. The read may wait up to 10000 ms but must
		// return within 5000, which shows it woke up when the write arrived and did not wait out
		// its timeout.
		new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
				}
				space.write(new Item("late", 1));
			}
		}.start();
		final long start = System.currentTimeMillis();
		assertEquals("late", space.read(new Item("late", null), 10000).name);
		assertTrue(System.currentTimeMillis() - start < 5000);
		// With no matching entry, a 50 ms timeout ends in null.
		assertNull(space.read(new Item("never", null), 50));
	}

	@Test
	public void iteratorRemovesEveryElement() {
		final TupleSpace<Item> space = new EventedSpaceWrapper<Item>(new SimpleObjectSpace<Item>("iter"));
		for (int i = 0; i < 5; i++)
			space.write(new Item("i" + i, i));
		// an entry that matches every other one as a template is removed, and only that entry
		for (int round = 0; round < 10; round++) {
			// This all-null item is a template that matches every entry. The test repeats ten
			// rounds so the removal is checked many times.
			space.write(new Item(null, null));
			for (Iterator<Item> it = space.iterator(); it.hasNext();)
				if (it.next().name == null)
					it.remove();
			for (Item item : space.readAll())
				assertNotNull(item.name);
		}
		// Removing after each next, one element at a time, must empty the space.
		for (Iterator<Item> it = space.iterator(); it.hasNext();) {
			it.next();
			it.remove();
		}
		assertTrue(space.readAll().isEmpty());
	}

	@Test
	public void observersGetEventsFilteredByTemplate() {
		final EventedTupleSpace<Item> space = new EventedSpaceWrapper<Item>(new SimpleObjectSpace<Item>("evented"));
		final Recorder all = new Recorder(), onlyA = new Recorder();
		space.attach(all);
		space.attach(onlyA, new Item("a", null));
		space.write(new Item("a", 1));
		space.write(new Item("b", 1));
		space.update(new Item("a", null), new Item("a", 2));

		// all receives both writes and the update. onlyA misses the write of b, so it gets 2: the
		// write of a and the update, whose new object has the name a.
		assertEquals(3, all.events.size());
		assertEquals(2, onlyA.events.size());
		assertEquals("a", ((WriteCallEvent<? extends Item>) onlyA.events.get(0)).getObject().name);
		assertEquals(Integer.valueOf(2), ((UpdateCallEvent<? extends Item>) onlyA.events.get(1)).getPrototype().count);

		space.detach(all);
		space.write(new Item("c", 1));
		// After detach, the write of c adds nothing, so the count stays at 3.
		assertEquals(3, all.events.size());
	}

	@Test
	public void copyingWrapperHandsOutCopies() {
		// Copying wrapper around the evented wrapper around the basic space.
		final CopyingSpaceWrapper<Item> space = new CopyingSpaceWrapper<Item>(
				new EventedSpaceWrapper<Item>(new SimpleObjectSpace<Item>("copying")));
		final Item written = new Item("a", 1);
		space.write(written);
		// Changing the written object afterwards does not change the stored count, so write stores
		// a copy; changing the object that read returned shows the same for read.
		written.count = 5;
		final Item read = space.read(new Item("a", null));
		assertEquals(Integer.valueOf(1), read.count);
		read.count = 7;
		assertEquals(Integer.valueOf(1), space.read(new Item("a", null)).count);

		final CopyingSpaceWrapper<Sample> samples = new CopyingSpaceWrapper<Sample>(
				new EventedSpaceWrapper<Sample>(new SimpleObjectSpace<Sample>("reflective")));
		final Sample sample = new Sample();
		sample.name = "s";
		sample.level = 3;
		samples.write(sample);
		sample.level = 4;
		// The all-null Sample template matches the only stored sample, whose level is still 3 from
		// before the change.
		assertEquals(Short.valueOf((short) 3), samples.read(new Sample()).level);
	}

	@Test
	public void remoteAccessThroughJmx() throws Exception {
		final EventedTupleSpace<Item> local = new EventedSpaceWrapper<Item>(new SimpleObjectSpace<Item>("remote"));
		// The returned name is what the remote client uses below to reach this space.
		final ObjectName name = JMXSpaceWrapper.register(local);
		// The service URL's JNDI path points at this RMI registry, and the connector server
		// exposes the platform MBean server through it.
		LocateRegistry.createRegistry(19911);
		final JMXServiceURL url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://localhost:19911/space");
		final JMXConnectorServer server = JMXConnectorServerFactory.newJMXConnectorServer(url, null,
				ManagementFactory.getPlatformMBeanServer());
		server.start();
		// try-with-resources closes the connector, and the finally block stops the server even
		// when an assertion fails.
		try (JMXConnector connector = JMXConnectorFactory.connect(url)) {
			final MBeanServerConnection connection = connector.getMBeanServerConnection();
			final JMXSpaceClient<Item> client = new JMXSpaceClient<Item>(connection, name);
			assertEquals("remote", client.getID());
			client.write(new Item("a", 1));
			// A write through the client shows up in the local space, and a remove through the
			// client empties it.
			assertEquals(Integer.valueOf(1), local.read(new Item("a", null)).count);
			assertEquals(Integer.valueOf(1), client.read(new Item("a", null)).count);
			assertTrue(client.getMatcher() instanceof ReflectiveObjectMatcher);
			assertEquals("a", client.remove(new Item("a", null)).name);
			assertTrue(local.readAll().isEmpty());
		} finally {
			server.stop();
		}
	}
}
