/*
 * Holds the date and outdoor conditions for a set of houses, along with the list of those houses.
 * Each House adds itself here when it is constructed, so calling addHouse for it again stores a
 * duplicate. removeHouse drops only the first equal entry. getHouses returns a new array, so
 * changing that array leaves the list untouched.
 */
package de.dorlaza.jiactng.calnelio.rulesengine.model;

import java.util.ArrayList;
import java.util.Date;

public class Environment extends SheaCategory {
	protected Date _date;
	protected float _outdoorTemperature;
	protected float _outdoorBrightness;
	
	protected ArrayList<House> _houses;
	
	/**
	 * Parameters come as brightness then temperature, the reverse of the field declaration order.
	 */
	public Environment(String id, Date date, float outdoorBrightness, float outdoorTemperature) {
		super(id);
		this._date = date;
		this._outdoorBrightness = outdoorBrightness;
		this._outdoorTemperature = outdoorTemperature;
		this._houses = new ArrayList<House>();
	}
	
	public Date getDate()
	{
		return this._date;
	}
	
	public void setDate(Date date) {
		this._date = date;
	}
	
	public float getOutdoorTemperature() {
		return this._outdoorTemperature;
	}
	
	public void setOutdoorTemperature(float temperature) {
		this._outdoorTemperature = temperature;
	}
	
	public float getOutdoorBrightness() {
		return this._outdoorBrightness;
	}
	
	public void setOutdoorBrightness(float brightness) {
		this._outdoorBrightness = brightness;
	}
	
	public House[] getHouses() {
		return this._houses.toArray(new House[this._houses.size()]);
	}
	
	public void addHouse(House house) {
		this._houses.add(house);
	}
	
	public void removeHouse(House house) {
		this._houses.remove(house);
	}
}
