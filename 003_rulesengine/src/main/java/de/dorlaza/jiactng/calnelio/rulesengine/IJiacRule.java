/*
 * Engine-neutral rule handle: an ID plus an enabled flag, serializable.
 */
package de.dorlaza.jiactng.calnelio.rulesengine;

import java.io.Serializable;

public interface IJiacRule extends Serializable {
	public String getID();
	public boolean isEnabled();
}
