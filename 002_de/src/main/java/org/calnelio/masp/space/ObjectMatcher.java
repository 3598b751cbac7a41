package org.calnelio.masp.space;

import java.io.Serializable;

/**
 * Decides whether a stored object is selected by a template.
 */
public interface ObjectMatcher extends Serializable {

	/**
	 * @return whether <code>candidate</code> is matched by <code>template</code>
	 */
	public <E> boolean isMatching(E template, E candidate);
}
