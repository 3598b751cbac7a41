/*
 * Common abstract base for Variable and UriTerm, declaring no members itself.
 */
package com.ibm.iodt.sor.query;

public abstract class VarOrTerm extends Expression {
	
}
