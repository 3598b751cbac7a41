/*
 * Stand-in for the agent framework's address of one agent's message box, which can't be had
 * here.
 */
package de.dorlaza.jiactng.agentcore.comm;

public interface IMessageBoxAddress extends ICommunicationAddress {
}
