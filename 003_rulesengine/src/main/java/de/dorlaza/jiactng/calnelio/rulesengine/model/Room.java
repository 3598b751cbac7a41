/*
 * Models one room: its house, a minimum outdoor brightness, its current temperature and the
 * objects placed in it. Every SheaObject adds itself to the object list when it is constructed.
 * Person.setRoom moves a person between two rooms' lists. The constructor does not add the room to
 * its house, so House.addRoom must be called separately.
 */
package de.dorlaza.jiactng.calnelio.rulesengine.model;

import java.util.ArrayList;

public class Room extends SheaCategory {
	protected House _house;
	protected float _minOutdoorBrightness;
	protected float _currentTemperature;
	protected ArrayList<SheaObject> _objects;
	
	public Room(String id, House house, float outdoorBrightness, float currentTemperature){
		super(id);
		this._house = house;
		// The constructor parameter named outdoorBrightness is stored as the minimum outdoor
		// brightness.
		this._minOutdoorBrightness = outdoorBrightness;
		this._currentTemperature = currentTemperature;
		this._objects = new ArrayList<SheaObject>();
	}
	
	public House getHouse() {
		return this._house;
	}
	
	public float getMinOutdoorBrightness() {
		return this._minOutdoorBrightness;
	}
	
	public void setMinOutdoorBrightness(float brightness) {
		this._minOutdoorBrightness = brightness;
	}
	
	public float getCurrentTemperature() {
		return this._currentTemperature;
	}
	
	public void setCurrentTemperature(float temperature) {
		this._currentTemperature = temperature;
	}
	
	public SheaObject[] getObjects() {
		return this._objects.toArray(new SheaObject[this._objects.size()]);
	}
	
	public void addObject(SheaObject object) {
		this._objects.add(object);
	}
	
	public void removeObject(SheaObject object) {
		this._objects.remove(object);
	}
}
