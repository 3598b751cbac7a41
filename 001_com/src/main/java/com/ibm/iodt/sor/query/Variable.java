/*
 * A named query variable plus a short generated nickname. Its SQL form and its allowed facets both
 * come from the enclosing AndPattern, which must already know the variable, or SORException is
 * thrown.
 */
package com.ibm.iodt.sor.query;

import com.ibm.iodt.sor.db.sql.SQLExpression;
import com.ibm.iodt.sor.utils.SORException;

public class Variable extends VarOrTerm {
	public static final int VAR_INDIVIDUAL_ID = 0x01;
	public static final int VAR_CLASS_ID = 0x02;
	public static final int VAR_PROPERTY_ID = 0x04;
	public static final int VAR_ONTOLOGY_ID = 0x08;
	public static final int VAR_DATATYPE_ID = 0x10;
	public static final int VAR_RESOURCE_ID = 0x20;
	public static final int VAR_LITERAL_ID = 0x40;

	/**
	 * All seven type bits from 0x01 to 0x40 are set, so every type check on this value succeeds.
	 */
	public static final int VAR_UNKNOWN = 0x7F;

	protected String name;
	protected String nickName;

	/**
	 * Package-private so that instances come from VariableManager, which keeps a single Variable
	 * per name.
	 */
	Variable(String name, String nickName) {
		this.name = name;
		this.nickName = nickName;
	}

	public String getName() {
		return name;
	}

	public String getNickName() {
		return nickName;
	}

	public SQLExpression toSQL(AndPattern pattern, int facet) throws SORException {
		SQLExpression exp = pattern.getVariableExpression(this, facet);
		if (exp == null)
			throw new SORException("Invalid use of variable: "+ name);
		else
			return exp;
	}

	public int getPossibleFacets(AndPattern pattern) throws SORException {
		// Bit 0x100 is set for every variable. Worked values: type VAR_CLASS_ID (0x02) gives
		// 0x101, VAR_LITERAL_ID (0x40) gives 0x1FE, and VAR_UNKNOWN (0x7F) gives 0x1FF.
		int facet = 0x100;
		int type = pattern.getVariableType(this);
		if (type == -1)
			throw new SORException("Invalid use of variable: "+ name);
		// any of the resource-like types (0x01..0x20) enables the resource facet
		if ((type & 0x3F) != 0)
			facet |= 0x01;
		// a literal enables all the literal facets
		if ((type & VAR_LITERAL_ID) != 0)
			facet |= 0xFE;
		return facet;
	}

	public String toString() {
		return "?" + name;
	}
}
