/*
 * Stand-in for the agent framework's communication address, which can't be had here.
 */
package de.dorlaza.jiactng.agentcore.comm;

import java.io.Serializable;

public interface ICommunicationAddress extends Serializable {

	String getName();
}
