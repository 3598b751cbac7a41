package com.ibm.iodt.sor.db.sql;

import com.ibm.iodt.sor.utils.SORRuntimeException;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * interface representing a prepared query statement.
 */
public abstract class AbstractStatementQuery extends AbstractStatement {

	/**
	 * executes the query.
	 * 
	 * @return the result set
	 * @throws SQLException
	 */
	public ResultSet executeQuery() throws SQLException {
		confirmPStmt();
		// A null pstmt here means prepareStatement was never called or its deferred prepare
		// failed.
		if (pstmt != null)
			return pstmt.executeQuery();
		else
			throw new SORRuntimeException(
					"PreparedStatement object is not created.");
	}
}
