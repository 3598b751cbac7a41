package com.ibm.iodt.sor.db.sql;

import com.ibm.iodt.sor.utils.SORRuntimeException;

import java.util.ArrayList;
import java.util.Collection;

/**
 * This class provides the <code>NULL</code> sql expression.
 */
public class SQLExpressionNull extends SQLExpression {
	protected int type;
	
	/**
	 * Only the exact numeric, string and boolean types are accepted. Combined bit values such as 3 throw.
	 */
	public SQLExpressionNull(int type) {
		if (type != 1 && type != 2 && type != 4) {
			throw new SORRuntimeException("Invalid type value: " + type);
		}
		this.type = type;
	}

	public String getSQL() {
		switch(type) {
		case TYPE_NUMERIC:
			// NULLIF of two equal values yields a NULL that carries the type of its first
			// argument, which a bare NULL lacks.
			return "NULLIF(0,0)";
		case TYPE_STRING:
			return "NULLIF('','')";
		// a null boolean is written as a comparison against null
		case TYPE_BOOLEAN:
			return "(NULLIF(0,0)=0)";
		default:
			throw new SORRuntimeException("Unexpected type value");
		}
	}

	public int getResultType() {
		return type;
	}

	public Collection getDependentTables() {
		return new ArrayList();
	}

	public SQLExpression optimize() {
		return this;
	}
}
