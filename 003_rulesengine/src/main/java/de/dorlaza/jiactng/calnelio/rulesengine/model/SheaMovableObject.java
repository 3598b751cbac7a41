/*
 * Position starts at (0, 0), and getPosition returns the live Point, so changing it moves the
 * object.
 */
package de.dorlaza.jiactng.calnelio.rulesengine.model;

import java.awt.Point;

public abstract class SheaMovableObject extends SheaObject {
	protected Point _position = new Point(0, 0);
	
	public SheaMovableObject(String id, Room room) {
		super(id, room);
	}
	
	public Point getPosition() {
		return this._position;
	}
}
