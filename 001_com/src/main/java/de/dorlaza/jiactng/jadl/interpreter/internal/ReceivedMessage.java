package de.dorlaza.jiactng.jadl.interpreter.internal;

import de.dorlaza.jiactng.agentcore.knowledge.IFact;

/**
 * A message an interpreter received: the address it was sent to ("*" for any) and its payload.
 */
public class ReceivedMessage
{
	private final String address;

	private final IFact payload;

	/**
	 * Both fields are fixed here; a null payload is kept as given.
	 */
	public ReceivedMessage(String address, IFact payload)
	{
		this.address = address;
		this.payload = payload;
	}

	public String getAddress()
	{
		return this.address;
	}

	public IFact getPayload()
	{
		return this.payload;
	}
}
