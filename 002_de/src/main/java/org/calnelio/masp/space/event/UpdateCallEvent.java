package org.calnelio.masp.space.event;

/**
 * The objects matching a template were updated with a prototype.
 */
public class UpdateCallEvent<T> extends SpaceEvent<T> {

	private static final long serialVersionUID = 6920741873092186426L;

	private final T template;
	/**
	 * The update's prototype. Observers with a template are matched against it.
	 */
	private final T prototype;

	public UpdateCallEvent(T template, T prototype) {
		this.template = template;
		this.prototype = prototype;
	}

	public T getTemplate() {
		return this.template;
	}

	public T getPrototype() {
		return this.prototype;
	}
}
