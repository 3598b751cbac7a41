package de.dorlaza.jiactng.calnelio.rulesengine.model;

public class Appliance extends SheaMovableObject {
	/**
	 * State values used by callers; these are mutable statics, so reassigning one changes it for
	 * every user.
	 */
	public static String UNKNOWN = "UNKNOWN";
	public static String STANDBY = "STANDBY";
	public static String OFF = "OFF";
	public static String ON = "ON";
	protected String _state;
	protected String _vendorName;
	protected String _modelName;
	
	/**
	 * Registration in the room happens in the SheaObject constructor, so room must be non-null.
	 */
	public Appliance(String id, Room room, String state, String vendorName, String modelName) {
		super(id, room);
		
		this._state = state;
		this._vendorName = vendorName;
		this._modelName = modelName;
	}
	
	/**
	 * Same result as the inherited SheaObject getRoom; it reads the shared _room field.
	 */
	public Room getRoom() {
		return this._room; 
	}
	
	/**
	 * The state can be predefined constants, but is not limited to them.
	 */
	public String getState() {
		return this._state;
	}
	
	/**
	 * The state can be predefined constants, but is not limited to them.
	 */
	public void setState(String state) {
		this._state = state;
	}
	
	public String getVendorName() {
		return this._vendorName;
	}
	
	public String getModelName() {
		return this._modelName;
	}
}
