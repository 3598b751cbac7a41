/*
 * Stand-in for the agent framework's JMX description interface, which can't be had here: an
 * object that describes itself as open data.
 */
package de.dorlaza.jiactng.agentcore.management.jmx;

import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;

public interface JmxDescriptionSupport {

	OpenType<?> getDescriptionType() throws OpenDataException;

	Object getDescription() throws OpenDataException;
}
