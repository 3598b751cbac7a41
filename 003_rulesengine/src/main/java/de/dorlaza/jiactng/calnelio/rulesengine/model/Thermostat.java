/*
 * Holds the target temperature set for a room. The measured value is kept in Room's current
 * temperature, and the constructor registers the thermostat in that room.
 */
package de.dorlaza.jiactng.calnelio.rulesengine.model;

public class Thermostat extends SheaObject {
	protected float _adjustedTemperature;

	public Thermostat(String id, Room room, float adjustedTemperature) {
		super(id, room);
		this._adjustedTemperature = adjustedTemperature;
	}
	
	public float getAdjustedTemperature() {
		return this._adjustedTemperature;
	}
	
	public void setAdjustedTemperature(float temperature) {
		this._adjustedTemperature = temperature;
	}
}
