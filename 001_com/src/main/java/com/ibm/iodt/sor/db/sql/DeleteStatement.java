package com.ibm.iodt.sor.db.sql;

import com.ibm.iodt.sor.utils.SORRuntimeException;

import java.util.ArrayList;

/**
 * represents delete statement in an sql
 */
public class DeleteStatement extends AbstractStatementUpdate {
	
	/**
	 * the table that is deleted
	 */
	protected Table table;
	
	/**
	 * where parts to specify the deleted rows.
	 */
	protected ArrayList whereList = new ArrayList();
	
	/**
	 * constructor that sets the deleted table.
	 * 
	 * @param table the table to delete from
	 */
	public DeleteStatement(Table table)
	{
		this.table = table;
	}

	/**
	 * adds a where clause expression to the delete statement.
	 * 
	 * @param ex expression that represents a self contained boolean expression that must be true for the rows deleted
	 */
	public void addWhere(SQLExpression ex) {
		// the expression must have the boolean result type bit set
		if ((ex.getResultType() & SQLExpression.TYPE_BOOLEAN) == 0)
			throw new SORRuntimeException("Invalid where clause expression type");
		whereList.add(ex);
	}
	
	/** {@inheritDoc} */
	public String getSQL() {
		StringBuffer sb = new StringBuffer();
		sb.append("DELETE FROM ");
		sb.append(table.getName());
		// With no conditions the statement deletes every row of the table.
		if (whereList.size() > 0)
		{
			sb.append(" WHERE ");
			for(int i = 0; i < whereList.size(); ++i)
			{
				// Conditions are joined with AND only, so any OR must be inside one expression.
				if (i > 0)
					sb.append(" AND ");
				sb.append(((SQLExpression)whereList.get(i)).getSQL());
			}
		}
		return sb.toString();
	}
}
