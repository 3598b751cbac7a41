package org.calnelio.masp.space;

import java.io.Serializable;
import java.util.Set;

/**
 * Applies an update(template, prototype) of a space to the objects the template matched.
 */
public interface ObjectUpdater extends Serializable {

	/**
	 * Changes every object of <code>matched</code> in place according to <code>prototype</code>.
	 */
	public <E> void update(E prototype, Set<E> matched);
}
