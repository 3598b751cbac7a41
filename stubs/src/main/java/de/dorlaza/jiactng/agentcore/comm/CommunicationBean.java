/*
 * Stand-in for the agent framework's communication bean, which can't be had here: the actions to
 * join and leave a group of the node and to send a message to a group, which writes it with its
 * "send-to" header into the memory of each agent of the node that joined the group.
 */
package de.dorlaza.jiactng.agentcore.comm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import de.dorlaza.jiactng.agentcore.Agent;
import de.dorlaza.jiactng.agentcore.action.AbstractActionAuthorizationBean;
import de.dorlaza.jiactng.agentcore.action.Action;
import de.dorlaza.jiactng.agentcore.action.DoAction;
import de.dorlaza.jiactng.agentcore.comm.message.JiacMessage;

public class CommunicationBean extends AbstractActionAuthorizationBean {

	public static final String PREFIX = "de.dorlaza.jiactng.agentcore.comm.ICommunicationBean#";
	public static final String ACTION_JOIN_GROUP = PREFIX + "joinGroup";
	public static final String ACTION_LEAVE_GROUP = PREFIX + "leaveGroup";
	public static final String ACTION_SEND = PREFIX + "send";

	@Override
	public List<? extends Action> getActions() {
		final List<Action> actions = new ArrayList<Action>();
		actions.add(new Action(ACTION_JOIN_GROUP, this, new Class<?>[] { ICommunicationAddress.class }, new Class<?>[0]));
		actions.add(new Action(ACTION_LEAVE_GROUP, this, new Class<?>[] { ICommunicationAddress.class }, new Class<?>[0]));
		actions.add(new Action(ACTION_SEND, this, new Class<?>[] { JiacMessage.class, ICommunicationAddress.class },
				new Class<?>[0]));
		return actions;
	}

	@Override
	public void doAction(DoAction doAction) {
		final Agent agent = (Agent) thisAgent;
		final String name = doAction.getAction().getName();
		final Serializable[] params = doAction.getParams();
		if (ACTION_JOIN_GROUP.equals(name)) {
			agent.getOwner().joinGroup(((ICommunicationAddress) params[0]).getName(), agent);
		} else if (ACTION_LEAVE_GROUP.equals(name)) {
			agent.getOwner().leaveGroup(((ICommunicationAddress) params[0]).getName(), agent);
		} else if (ACTION_SEND.equals(name)) {
			final JiacMessage message = (JiacMessage) params[0];
			final String group = ((ICommunicationAddress) params[1]).getName();
			message.setHeader("send-to", group);
			for (Agent member : agent.getOwner().getGroupMembers(group)) {
				member.getMemory().write(message);
			}
		}
		returnResult(doAction, new Serializable[0]);
	}
}
