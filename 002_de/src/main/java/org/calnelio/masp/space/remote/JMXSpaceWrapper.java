/*
 * Publishes an EventedTupleSpace through JMX. The register method wraps the space in a
 * JMXSpaceWrapper and registers it on an MBean server under a generated name, and every interface
 * method then delegates straight to the wrapped space. Because the class pairs with
 * JMXSpaceWrapperMBean, it is accepted as a standard MBean, so JMXSpaceClient can reach its
 * operations and attributes by name. When registration fails, the stack trace is printed and null
 * is returned in place of the name.
 */
package org.calnelio.masp.space.remote;

import java.lang.management.ManagementFactory;
import java.util.Iterator;
import java.util.Set;

import javax.management.InstanceAlreadyExistsException;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;

import org.calnelio.masp.space.ObjectMatcher;
import org.calnelio.masp.space.ObjectUpdater;
import org.calnelio.masp.space.event.EventedTupleSpace;
import org.calnelio.masp.space.event.SpaceObserver;

public final class JMXSpaceWrapper<T> implements JMXSpaceWrapperMBean<T> {

	private static final long serialVersionUID = -8929486020038848258L;

	/**
	 * Registers the space on the JVM's platform MBean server from ManagementFactory.
	 */
	public static ObjectName register(EventedTupleSpace<?> space) {
		return register(space, ManagementFactory.getPlatformMBeanServer());
	}

	public static <T> ObjectName register(EventedTupleSpace<T> space,
			MBeanServer server) {
		if (space == null)
			throw new IllegalArgumentException("space is null");
		if (server == null)
			throw new IllegalArgumentException("server is null");
		// The name is generated before registration is attempted, so a failed registration still
		// uses up an index.
		final ObjectName name = getObjectName();
		try {
			server.registerMBean(new JMXSpaceWrapper<T>(space), name);
		} catch (InstanceAlreadyExistsException e1) {
			e1.printStackTrace();
			return null;
		} catch (MBeanRegistrationException e1) {
			e1.printStackTrace();
			return null;
		} catch (NotCompliantMBeanException e1) {
			e1.printStackTrace();
			return null;
		}
		return name;
	}

	/**
	 * Counter shared by all registrations in this class; each call to getObjectName advances it by
	 * one.
	 */
	private static int index = 0;

	/**
	 * Returns null, after printing the stack trace, if the ObjectName cannot be built.
	 */
	private static ObjectName getObjectName() {
		try {
			// For example, the third call yields
			// "org.calnelio.masp.space.remote:type=JMXSpace,index=2"; the post-increment means
			// indexes start at 0.
			return new ObjectName("org.calnelio.masp.space.remote:type=JMXSpace,index=" + index++);
		} catch (MalformedObjectNameException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return null;
	}

	private final EventedTupleSpace<T> space;

	/**
	 * A wrapper needs a space to delegate to, so null is rejected here rather than on the first
	 * call.
	 */
	public JMXSpaceWrapper(EventedTupleSpace<T> spaceToWrap) {
		if (spaceToWrap == null) {
			throw new IllegalArgumentException("spaceToWrap is null");
		}
		this.space = spaceToWrap;
	}

	@Override
	public String getID() {
		return this.space.getID();
	}

	@Override
	public <E extends T> E read(E template) {
		return this.space.read(template);
	}

	@Override
	public <E extends T> E read(E template, long timeout) {
		return this.space.read(template, timeout);
	}

	@Override
	public <E extends T> Set<E> readAll(E template) {
		return this.space.readAll(template);
	}

	@Override
	public <E extends T> E remove(E template) {
		return this.space.remove(template);
	}

	@Override
	public <E extends T> E remove(E template, long timeout) {
		return this.space.remove(template, timeout);
	}

	@Override
	public <E extends T> Set<E> removeAll(E template) {
		return this.space.removeAll(template);
	}

	@Override
	public void write(T o) {
		this.space.write(o);
	}

	@Override
	public <E extends T> boolean update(E template, E o) {
		if (this.space.update(template, o))
			return true;
		else
			return false;
	}

	@Override
	public <E extends T> Set<E> readAllOfType(Class<E> type) {
		return this.space.readAllOfType(type);
	}

	@Override
	public void attach(SpaceObserver<? super T> observer) {
		this.space.attach(observer);
	}

	@Override
	public void attach(SpaceObserver<? super T> observer, T template) {
		this.space.attach(observer, template);		
	}

	@Override
	public void detach(SpaceObserver<? super T> observer) {
		this.space.detach(observer);
	}

	@Override
	public ObjectMatcher getMatcher() {
		return this.space.getMatcher();
	}

	@Override
	public ObjectUpdater getUpdater() {
		return this.space.getUpdater();
	}

	@Override
	public Iterator<T> iterator() {
		// Returns the wrapped space's own iterator, with no wrapping of its own.
		return this.space.iterator();
	}

	@Override
	public Set<T> readAll() {
		return this.space.readAll();
	}


}
