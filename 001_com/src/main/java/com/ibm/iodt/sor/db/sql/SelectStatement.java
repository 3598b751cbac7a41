/*
 * Abstract contract for SELECT queries: dependent tables, parallel result name and type lists, and
 * an optimize returning the statement to use.
 */
package com.ibm.iodt.sor.db.sql;

import java.util.Collection;
import java.util.List;

public abstract class SelectStatement extends AbstractStatementQuery {
	public abstract Collection getDependentTables();
	public abstract List getResultNameList();
	public abstract List getResultTypeList();
	public abstract SelectStatement optimize();
}
