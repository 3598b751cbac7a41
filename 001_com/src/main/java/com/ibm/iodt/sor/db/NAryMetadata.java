package com.ibm.iodt.sor.db;

import com.ibm.iodt.sor.element.Property;

/**
 * An internal class holding the N-ary relationship meta-data.
 */
public class NAryMetadata {

	// ID used in SOR
	public int id;

	// property
	public Property property;

	// component properties
	public Property[] cProperties;

	// ID of the corresponding hierarchy condition.
	public int hierarchyCondition;

	// ID of the corresponding hierarchy if any.
	public int hierarchyID;

}
