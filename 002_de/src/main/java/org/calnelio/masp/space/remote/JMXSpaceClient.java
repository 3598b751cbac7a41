/*
 * Lets a caller use a tuple space that is registered as an MBean on a JMX server as if it were a
 * local EventedTupleSpace. Operations such as read, remove, update and attach become
 * MBeanServerConnection.invoke calls, each with a signature array naming its parameter types. The
 * ID, Matcher and Updater getters become attribute reads. Any exception from the connection is
 * wrapped in the unchecked JMXSpaceClientException, and each reply is type-checked before it is
 * cast, so a reply of the wrong type raises the same exception.
 */
package org.calnelio.masp.space.remote;

import java.util.Iterator;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import org.calnelio.masp.space.ObjectMatcher;
import org.calnelio.masp.space.ObjectUpdater;
import org.calnelio.masp.space.event.EventedSpaceWrapper;
import org.calnelio.masp.space.event.EventedTupleSpace;
import org.calnelio.masp.space.event.SpaceObserver;

/**
 * Holds no state beyond the connection and the MBean name, so every call is a separate round trip
 * to the server and nothing is cached between calls.
 */
public final class JMXSpaceClient<T> implements EventedTupleSpace<T> {

	private static final long serialVersionUID = -4355583864813080237L;
	private final MBeanServerConnection server;
	private final ObjectName space;

	/**
	 * Rejects null arguments up front, so the methods can use both fields without checking them
	 * again.
	 */
	public JMXSpaceClient(MBeanServerConnection serverConnection,
			ObjectName spaceName) {
		if (serverConnection == null)
			throw new IllegalArgumentException("serverConnection is null");
		if (spaceName == null)
			throw new IllegalArgumentException("spaceName is null");
		this.server = serverConnection;
		this.space = spaceName;
	}

	@Override
	public void attach(SpaceObserver<? super T> observer) {
		try {
			// JMX uses the signature array to pick the operation, so it must list the declared
			// parameter type, SpaceObserver, not the runtime class of the observer.
			this.server.invoke(this.space, "attach",
					new Object[] { observer },
					new String[] { SpaceObserver.class.getName() });
		} catch (Exception e) {
			throw new JMXSpaceClientException(e);
		}
	}

	@Override
	public void attach(SpaceObserver<? super T> observer, T template) {
		try {
			// Because of erasure, the template parameter of type T appears as Object in the MBean
			// operation, so Object is named in the signature.
			this.server.invoke(
					this.space,
					"attach",
					new Object[] { observer, template },
					new String[] { SpaceObserver.class.getName(),
							Object.class.getName() });
		} catch (Exception e) {
			throw new JMXSpaceClientException(e);
		}		
	}

	@Override
	public void detach(SpaceObserver<? super T> observer) {
		try {
			this.server.invoke(this.space, "detach",
					new Object[] { observer },
					new String[] { SpaceObserver.class.getName() });
		} catch (Exception e) {
			throw new JMXSpaceClientException(e);
		}
	}

	@Override
	public String getID() {
		Object result;
		try {
			// By standard MBean naming, the getter getID is exposed as the attribute "ID", and
			// Matcher and Updater below follow the same rule.
			result = this.server.getAttribute(this.space, "ID");
		} catch (Exception e) {
			throw new JMXSpaceClientException(e);
		}
		// A null attribute fails the instanceof test, so it raises the exception instead of
		// returning null; getMatcher and getUpdater behave the same way.
		if (result instanceof String)
			return (String) result;
		else
			throw new JMXSpaceClientException("getID did not return a String, but: " + result);
	}

	@Override
	public ObjectMatcher getMatcher() {
		Object result;
		try {
			result = this.server.getAttribute(this.space, "Matcher");
		} catch (Exception e) {
			throw new JMXSpaceClientException(e);
		}
		if (result instanceof ObjectMatcher)
			return (ObjectMatcher) result;
		else
			throw new JMXSpaceClientException("Matcher attribute is not an ObjectMatcher, but: " + result);
	}

	@Override
	public ObjectUpdater getUpdater() {
		Object result;
		try {
			result = this.server.getAttribute(this.space, "Updater");
		} catch (Exception e) {
			throw new JMXSpaceClientException(e);
		}
		if (result instanceof ObjectUpdater)
			return (ObjectUpdater) result;
		else
			throw new JMXSpaceClientException("Updater attribute is not an ObjectUpdater, but: " + result);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <E extends T> E read(E template) {
		// A null template is rejected locally, before any remote call is made.
		if (template == null)
			throw new IllegalArgumentException("template is null");	
		Object result;
		try {
			result = this.server.invoke(this.space, "read",
					new Object[] { template },
					new String[] { Object.class.getName() });
		} catch (Exception e) {
			throw new JMXSpaceClientException(e);
		}
		// A null reply means no match and is passed through. Any other reply must be an instance
		// of the template's runtime class. For a template of class Foo, an instance of Foo or of a
		// subclass is returned, and an instance of an unrelated Bar raises the exception.
		if (result == null)
			return null;
		else if (template.getClass().isInstance(result))
			return (E) result;
		else
			throw new JMXSpaceClientException("Wrong class of result: " + result);	}

	@SuppressWarnings("unchecked")
	@Override
	public <E extends T> E read(E template, long timeout) {
		if (template == null)
			throw new IllegalArgumentException("template is null");	
		Object result;
		try {
			// The timeout is boxed to Long in the argument array, while the signature names the
			// primitive long, which is how JMX selects the timed overload.
			result = this.server.invoke(this.space, "read",
					new Object[] { template, timeout },
					new String[] { Object.class.getName(), long.class.getName() });
		} catch (Exception e) {
			throw new JMXSpaceClientException(e);
		}
		if (result == null)
			return null;
		else if (template.getClass().isInstance(result))
			return (E) result;
		else
			throw new JMXSpaceClientException("Wrong class of result: " + result);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <E extends T> Set<E> readAll(E template) {
		if (template == null)
			throw new IllegalArgumentException("template is null");	
		Object result;
		try {
			result = this.server.invoke(this.space, "readAll",
					new Object[] { template },
					new String[] { Object.class.getName() });
		} catch (Exception e) {
			throw new JMXSpaceClientException(e);
		}
		// Only the reply's type as a Set is checked, not its elements, so the cast to Set<E> is
		// unchecked.
		if (result == null)
			return null;
		else if (result instanceof Set)
			return (Set<E>) result;
		else
			throw new JMXSpaceClientException("Wrong class of result: " + result);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <E extends T> Set<E> readAllOfType(Class<E> type) {
		if (type == null)
			throw new IllegalArgumentException("type is null");	
		Object result;
		try {
			// The signature names java.lang.Class, matching the type parameter of the remote
			// readAllOfType operation.
			result = this.server.invoke(this.space, "readAllOfType",
					new Object[] { type },
					new String[] { Class.class.getName() });
		} catch (Exception e) {
			throw new JMXSpaceClientException(e);
		}
		if (result == null)
			return null;
		else if (result instanceof Set)
			return (Set<E>) result;
		else
			throw new JMXSpaceClientException("Wrong class of result: " + result);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <E extends T> E remove(E template) {
		if (template == null)
			throw new IllegalArgumentException("template is null");	
		Object result;
		try {
			result = this.server.invoke(this.space, "remove",
					new Object[] { template },
					new String[] { Object.class.getName() });
		} catch (Exception e) {
			throw new JMXSpaceClientException(e);
		}
		// Same reply rule as read: null passes through, and anything else must match the
		// template's runtime class.
		if (result == null)
			return null;
		else if (template.getClass().isInstance(result))
			return (E) result;
		else
			throw new JMXSpaceClientException("Wrong class of result: " + result);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <E extends T> E remove(E template, long timeout) {
		if (template == null)
			throw new IllegalArgumentException("template is null");	
		Object result;
		try {
			result = this.server.invoke(this.space, "remove",
					new Object[] { template, timeout },
					new String[] { Object.class.getName(), long.class.getName() });
		} catch (Exception e) {
			throw new JMXSpaceClientException(e);
		}
		if (result == null)
			return null;
		else if (template.getClass().isInstance(result))
			return (E) result;
		else
			throw new JMXSpaceClientException("Wrong class of result: " + result);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <E extends T> Set<E> removeAll(E template) {
		if (template == null)
			throw new IllegalArgumentException("template is null");	
		Object result;
		try {
			result = this.server.invoke(this.space, "removeAll",
					new Object[] { template },
					new String[] { Object.class.getName() });
		} catch (Exception e) {
			throw new JMXSpaceClientException(e);
		}
		if (result == null)
			return null;
		else if (result instanceof Set)
			return (Set<E>) result;
		else
			throw new JMXSpaceClientException("Wrong class of result: " + result);
	}

	@Override
	public <E extends T> boolean update(E template, E o) {
		// Both the template and the replacement are required before the call is sent.
		if (template == null)
			throw new IllegalArgumentException("template is null");
		if (o == null)
			throw new IllegalArgumentException("o is null");
		Object result;
		try {
			result = this.server.invoke(this.space, "update",
					new Object[] { template, o },
					new String[] { Object.class.getName(), Object.class.getName() });
		} catch (Exception e) {
			throw new JMXSpaceClientException(e);
		}
		// A null reply fails the instanceof test and raises the exception, rather than being read
		// as false.
		if (result instanceof Boolean)
			return (Boolean) result;
		else
			throw new JMXSpaceClientException("Wrong class of result: " + result);
	}

	@Override
	public void write(T o) {
		try {
			this.server.invoke(this.space, "write",
					new Object[] { o },
					new String[] { Object.class.getName() });
		} catch (Exception e) {
			// Of the client's methods, only write prints the stack trace before wrapping the
			// exception.
			e.printStackTrace();
			throw new JMXSpaceClientException(e);
		}
	}

	@Override
	public Iterator<T> iterator() {
		// Iterates the set returned by a single readAll() call, and passes this client along with
		// that set's iterator to SpaceIterator.
		return new EventedSpaceWrapper.SpaceIterator<T>(this.readAll().iterator(), this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Set<T> readAll() {
		Object result;
		try {
			// Empty argument and signature arrays select the no-argument readAll operation rather
			// than the overload that takes a template.
			result = this.server.invoke(this.space, "readAll",
					new Object[] {},
					new String[] {});
		} catch (Exception e) {
			throw new JMXSpaceClientException(e);
		}
		if (result == null)
			return null;
		else if (result instanceof Set)
			return (Set<T>) result;
		else
			throw new JMXSpaceClientException("Wrong class of result: " + result);	
	}

}
