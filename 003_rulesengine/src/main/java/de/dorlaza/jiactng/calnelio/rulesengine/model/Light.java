/*
 * Appliance with a float brightness set at construction. No range is checked, and it is kept apart
 * from the inherited on/off state.
 */
package de.dorlaza.jiactng.calnelio.rulesengine.model;

public class Light extends Appliance {
	protected float _brightness;
	
	public Light(String id, Room room, String state, String vendorName, String modelName, float brightness) {
		super(id, room, state, vendorName, modelName);
		this._brightness = brightness;
	}
	
	public float getBrightness() {
		return this._brightness;
	}
	
	public void setBrightness(float brightness) {
		this._brightness = brightness;
	}
}
