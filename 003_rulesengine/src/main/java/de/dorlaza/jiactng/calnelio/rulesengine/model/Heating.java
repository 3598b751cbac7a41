/*
 * Appliance with a float heating level set at construction. No range is checked, so any float
 * value is kept.
 */
package de.dorlaza.jiactng.calnelio.rulesengine.model;

public class Heating extends Appliance {
	protected float _level;
	
	public Heating(String id, Room room, String state, String vendorName, String modelName, float level) {
		super(id, room, state, vendorName, modelName);
		this._level = level;
	}
	
	public float getLevel() {
		return this._level;
	}
	
	public void setLevel(float level) {
		this._level = level;
	}
}
