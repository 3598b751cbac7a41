/*
 * Stand-in for the agent framework's fact type, which can't be had here: what an agent's memory
 * holds.
 */
package de.dorlaza.jiactng.agentcore.knowledge;

import java.io.Serializable;

public interface IFact extends Serializable {
}
