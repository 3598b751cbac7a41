/*
 * Each person registers in its room's object list and, through that room, in its house's persons
 * list.
 */
package de.dorlaza.jiactng.calnelio.rulesengine.model;

public class Person extends SheaMovableObject {
	
	public Person(String id, Room room) {
		super(id, room);
		this._room.getHouse().addPerson(this);
	}
	
	/**
	 * The person leaves the old room's list before joining the new one, so it is never listed in
	 * both rooms.
	 */
	public void setRoom(Room room) {
		this._room.removeObject(this);
		this._room = room;
		this._room.addObject(this);
	}
}
