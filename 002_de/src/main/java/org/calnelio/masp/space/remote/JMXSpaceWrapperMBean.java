/*
 * Interface name that lets JMXSpaceWrapper pass as a standard MBean; it adds no operations of its
 * own.
 */
package org.calnelio.masp.space.remote;

import org.calnelio.masp.space.event.EventedTupleSpace;

public interface JMXSpaceWrapperMBean<T> extends EventedTupleSpace<T> {

}
