/*
 * Each object adds itself to its room's list during construction, so the room must be non-null.
 */
package de.dorlaza.jiactng.calnelio.rulesengine.model;

public abstract class SheaObject extends SheaCategory {
	protected Room _room;
	
	public SheaObject(String id, Room room) {
		super(id);
		
		this._room = room;
		this._room.addObject(this);
	}
	
	public Room getRoom() {
		return this._room;
	}
}
