package org.calnelio.masp.space.event;

/**
 * An object was written to the space.
 */
public class WriteCallEvent<T> extends SpaceEvent<T> {

	private static final long serialVersionUID = -5329148838436834658L;

	/**
	 * The object exactly as it was passed to write.
	 */
	private final T object;

	public WriteCallEvent(T object) {
		this.object = object;
	}

	public T getObject() {
		return this.object;
	}
}
