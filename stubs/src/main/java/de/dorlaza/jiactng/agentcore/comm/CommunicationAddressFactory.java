/*
 * Stand-in for the agent framework's address factory, which can't be had here: group addresses
 * by name.
 */
package de.dorlaza.jiactng.agentcore.comm;

public final class CommunicationAddressFactory {

	private CommunicationAddressFactory() {
	}

	public static ICommunicationAddress createGroupAddress(final String name) {
		return new GroupAddress(name);
	}

	private static final class GroupAddress implements ICommunicationAddress {

		private static final long serialVersionUID = 3961006637437711340L;

		private final String name;

		GroupAddress(String name) {
			this.name = name;
		}

		@Override
		public String getName() {
			return this.name;
		}

		@Override
		public boolean equals(Object object) {
			return object instanceof GroupAddress && this.name.equals(((GroupAddress) object).name);
		}

		@Override
		public int hashCode() {
			return this.name.hashCode();
		}

		@Override
		public String toString() {
			return "group:" + this.name;
		}
	}
}
