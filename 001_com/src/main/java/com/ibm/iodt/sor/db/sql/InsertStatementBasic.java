package com.ibm.iodt.sor.db.sql;

import com.ibm.iodt.sor.utils.SORRuntimeException;

import java.util.Iterator;
import java.util.List;

/**
 * represents insert into (values) statement in an sql
 */
public class InsertStatementBasic extends AbstractStatementUpdate {
	
	/**
	 * the table to perform insertion on.
	 */
	protected Table table;
	
	/**
	 * the values with which we will fill the table.
	 */
	protected SQLExpression[] values;

	/**
	 * Initialize the insert statement with default values, each registered
	 * as a parameter.
	 * 
	 * @param table the table to perform insertion on.
	 */
	public InsertStatementBasic(Table table)
	{
		this.table = table;
		List columnList = table.getColumns();
		this.values = new SQLExpression[columnList.size()];
		Iterator iter = columnList.iterator();
		for(int i = 0; i < this.values.length; ++i)
		{
			Column c = (Column)iter.next();
			// Each column gets a default constant, 0 for numeric or an empty string for character
			// types, registered in column order, so parameter i is column i.
			switch(c.getDatatype().getExpressionType())
			{
			case SQLExpression.TYPE_NUMERIC:
				this.values[i] = new SQLExpressionConstant(0);
				break;
			case SQLExpression.TYPE_STRING:
				this.values[i] = new SQLExpressionConstant("");
				break;
			default:
				throw new SORRuntimeException("Unexpected column type encounted.");
			}
			this.registerParameter((SQLExpressionConstant)this.values[i]);
		}
	}

	/**
	 * the full initializer.
	 * 
	 * @param table the table to perform insertion on.
	 * @param values an array of expressions representing the value of each column.
	 */
	public InsertStatementBasic(Table table, SQLExpression[] values)
	{
		// The array is copied so later changes to the caller's array do not affect this statement;
		// these values are not registered as parameters.
		if (table.getColumns().size() != values.length)
			throw new SORRuntimeException("The number of columns doesn't match.");
		this.table = table;
		List columnList = table.getColumns();
		this.values = new SQLExpression[values.length];
		System.arraycopy(values, 0, this.values, 0, values.length);
		Iterator iter = columnList.iterator();
		for(int i = 0; i < values.length; ++i)
		{
			Column c = (Column)iter.next();
			// Result types must match exactly, so an expression with extra type bits is rejected.
			if (c.getDatatype().getExpressionType() != values[i].getResultType())
				throw new SORRuntimeException("Column type doesn't match for column " + c.getName());
		}
	}
	
	/** {@inheritDoc} */
	public String getSQL() {
		StringBuffer sb = new StringBuffer();
		sb.append("INSERT INTO ");
		sb.append(table.getName());
		sb.append(" VALUES (");
		for(int i = 0; i < values.length; ++i)
		{
			if (i > 0)
				sb.append(", ");
			sb.append(values[i].getSQL());
		}
		sb.append(")");
		return sb.toString();
	}
}
