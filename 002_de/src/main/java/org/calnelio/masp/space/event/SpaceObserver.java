package org.calnelio.masp.space.event;

import java.io.Serializable;

/**
 * Is told of the changes of an {@link EventedTupleSpace} it is attached to.
 */
public interface SpaceObserver<T> extends Serializable {

	/**
	 * With EventedSpaceWrapper, this is called in the thread that made the write or update, after
	 * the change.
	 */
	public void notify(SpaceEvent<? extends T> event);
}
