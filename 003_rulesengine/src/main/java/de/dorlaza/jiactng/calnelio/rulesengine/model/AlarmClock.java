/*
 * Appliance that also holds an alarm time. The Date is stored and returned by reference, so
 * changing it from outside alters this clock's alarm.
 */
package de.dorlaza.jiactng.calnelio.rulesengine.model;

import java.util.Date;

public class AlarmClock extends Appliance {
	protected Date _alarmTime;
	
	public AlarmClock(String id, Room room, String state, String vendorName, String modelName, Date alarmTime) {
		super(id, room, state, vendorName, modelName);
		this._alarmTime = alarmTime;
	}
	
	public Date getAlarmTime() {
		return this._alarmTime;
	}
	
	public void setAlarmTime(Date alarmTime) {
		this._alarmTime = alarmTime;
	}
}
