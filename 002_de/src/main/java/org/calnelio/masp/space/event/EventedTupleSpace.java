package org.calnelio.masp.space.event;

import org.calnelio.masp.space.TupleSpace;

/**
 * A tuple space that tells attached observers of writes and updates.
 */
public interface EventedTupleSpace<T> extends TupleSpace<T> {

	/**
	 * Attaches an observer that is told of every event.
	 */
	public void attach(SpaceObserver<? super T> observer);

	/**
	 * Attaches an observer that is told only of events whose object matches the template.
	 */
	public void attach(SpaceObserver<? super T> observer, T template);

	public void detach(SpaceObserver<? super T> observer);
}
