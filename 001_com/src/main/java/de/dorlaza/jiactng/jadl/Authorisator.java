package de.dorlaza.jiactng.jadl;

/**
 * Single-method callback that takes one string value and returns nothing.
 */
public interface Authorisator {

	void authorise(String value);
	
}
