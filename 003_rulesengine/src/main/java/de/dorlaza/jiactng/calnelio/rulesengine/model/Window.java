/*
 * A window fact of the house model, tied to its room through SheaObject, with a state string that
 * OPEN and CLOSED name.
 */
package de.dorlaza.jiactng.calnelio.rulesengine.model;

/**
 * A window of a room, open or closed.
 */
public class Window extends SheaObject {

	private static final long serialVersionUID = -2905322290564632413L;

	public static String OPEN = "OPEN";
	public static String CLOSED = "CLOSED";

	/**
	 * Any string is accepted; nothing checks it against OPEN or CLOSED.
	 */
	protected String _state;

	public Window(String id, Room room, String state) {
		super(id, room);
		this._state = state;
	}

	public String getState() {
		return this._state;
	}

	public void setState(String state) {
		this._state = state;
	}
}
