/*
 * Groups rooms and the persons present in them under one environment. The constructor registers
 * the house with its environment, so the environment must be non-null. A Person is added to the
 * persons list when it is constructed in one of this house's rooms. isSomeoneAtHome and isAtHome
 * answer from that list alone.
 */
package de.dorlaza.jiactng.calnelio.rulesengine.model;

import java.util.ArrayList;

public class House extends SheaCategory {
	protected Environment _environment;
	
	protected ArrayList<Room> _rooms = new ArrayList<Room>();
	protected ArrayList<Person> _persons = new ArrayList<Person>();
	
	public House(String id, Environment environment) {
		super(id);
		this._environment = environment;
		this._environment.addHouse(this);
	}
	
	public Room[] getRooms() {
		return this._rooms.toArray(new Room[this._rooms.size()]);
	}
	
	public void addRoom(Room room) {
		this._rooms.add(room);
	}
	
	public void removeRoom(Room room) {
		this._rooms.remove(room);
	}
	
	public Person[] getPersons() {
		return this._persons.toArray(new Person[this._persons.size()]);
	}
	
	public void addPerson(Person person) {
		this._persons.add(person);
	}
	
	public void removePerson(Person person) {
		this._persons.remove(person);
	}
	
	public boolean isSomeoneAtHome() {
		return _persons.size() > 0;
	}
	
	public boolean isAtHome(Person person) {
		return _persons.contains(person);
	}
	
	public Environment getEnvironment() {
		return this._environment;
	}
}
