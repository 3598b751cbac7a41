package com.ibm.iodt.sor.db.sql;

import com.ibm.iodt.sor.utils.SORRuntimeException;

import java.util.Iterator;

/**
 * represents insert into (sub query) statement in an sql
 */
public class InsertStatementSubQuery extends AbstractStatementUpdate {
	
	/**
	 * the table to perform insertion on.
	 */
	protected Table table;
	
	/**
	 * the query to provide the values with which we will fill the table.
	 */
	protected SelectStatement query;

	/**
	 * the full initializer.
	 * 
	 * @param table the table to perform insertion on.
	 * @param query the query to provide the values with which we will fill the table.
	 */
	public InsertStatementSubQuery(Table table, SelectStatement query)
	{
		this.table = table;
		this.query = query;
		// Column count and per-column result type must match the query's result list in order; no
		// column list is emitted, so table column order decides the mapping.
		if ( table.getColumns().size() != query.getResultTypeList().size())
			throw new SORRuntimeException("The number of columns doesn't match.");
		Iterator iter = table.getColumns().iterator();
		Iterator iter2 = query.getResultTypeList().iterator();
		while (iter.hasNext() && iter2.hasNext()) {
			Column c = (Column) iter.next();
			Integer t = (Integer)iter2.next();
			if (c.getDatatype().getExpressionType() != t.intValue())
				throw new SORRuntimeException("Column type doesn't match for column " + c.getName());
		}
	}
	
	/** {@inheritDoc} */
	public String getSQL() {
		StringBuffer sb = new StringBuffer();
		sb.append("INSERT INTO ");
		sb.append(table.getName());
		sb.append(" ");
		sb.append(query.getSQL());
		return sb.toString();
	}
}
