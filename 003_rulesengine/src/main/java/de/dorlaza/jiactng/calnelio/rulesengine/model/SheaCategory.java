package de.dorlaza.jiactng.calnelio.rulesengine.model;

import java.io.Serializable;

/**
 * Base of every element of the smart-home model: an identified fact. Two elements are equal when
 * they are of the same class and have the same id, so a copy that travelled over JMX finds its
 * fact again.
 */
public abstract class SheaCategory implements Serializable {

	private static final long serialVersionUID = 4236548221985403466L;

	protected String _id;

	public SheaCategory(String id) {
		this._id = id;
	}

	public String getId() {
		return this._id;
	}

	public boolean equals(Object object) {
		// getClass rather than instanceof, so a subclass with the same id is never equal; a null
		// _id throws NullPointerException here and in hashCode.
		return object != null && object.getClass() == this.getClass()
				&& this._id.equals(((SheaCategory) object)._id);
	}

	public int hashCode() {
		return this.getClass().hashCode() ^ this._id.hashCode();
	}

	public String toString() {
		return this.getClass().getSimpleName() + "(" + this._id + ")";
	}
}
