package com.ibm.iodt.sor.db.sql;

import com.ibm.iodt.sor.utils.SORRuntimeException;

import java.sql.SQLException;

/**
 * interface representing a prepared update statement.
 */
public abstract class AbstractStatementUpdate extends AbstractStatement {

	/**
	 * executes the update.
	 * 
	 * @return the result
	 * @throws SQLException
	 */
	public int executeUpdate() throws SQLException {
		confirmPStmt();
		// A null pstmt here means prepareStatement was never called or its deferred prepare
		// failed.
		if (pstmt != null)
			return pstmt.executeUpdate();
		else
			throw new SORRuntimeException(
					"PreparedStatement object is not created.");
	}
}
