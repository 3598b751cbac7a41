package org.calnelio.masp.space.event;

import java.io.Serializable;

/**
 * A change of a tuple space, handed to its observers.
 */
public abstract class SpaceEvent<T> implements Serializable {

	private static final long serialVersionUID = 2880459001418003213L;
}
