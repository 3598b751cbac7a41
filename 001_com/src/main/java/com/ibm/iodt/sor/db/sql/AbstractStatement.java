package com.ibm.iodt.sor.db.sql;

import com.ibm.iodt.sor.utils.SORRuntimeException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Abstract class for sql statements, representing common features like prepare statements.
 */
public abstract class AbstractStatement {
	/**
	 * Returns the sql string for the executable prepared statement.
	 * 
	 * @return The sql string for execution.
	 */
	public abstract String getSQL();

	/**
	 * Dynamic array of parameters.
	 */
	protected ArrayList parameterList = new ArrayList();

	/**
	 * Registers a parameter with expression to this AbstractStatement.
	 * 
	 * @param expression
	 *            The SQLExpressionConstant to be registered as a parameter.
	 */
	public void registerParameter(SQLExpressionConstant expression) {
		parameterList.add(expression);
	}

	/**
	 * Gets the parameter at certain position.
	 * 
	 * @param pos
	 *            The position of the parameter.
	 * @return The SQLExpressionConstant registered at the specified position.
	 */
	protected SQLExpressionConstant getParameter(int pos) {
		return (SQLExpressionConstant) parameterList.get(pos);
	}

	/**
	 * Sets the value to a certain position.
	 * 
	 * @param pos
	 *            The position of the parameter.
	 * @param value
	 *            The value to be set to the certain pos.
	 */
	public void setValue(int pos, int value) {
		// The parameter object is updated first so its value is kept even when no prepared
		// statement exists yet; the JDBC index comes from parameterPosition, not from pos.
		getParameter(pos).setValue(value);
		// Preparing lazily here means the first setValue after prepareStatement creates the JDBC
		// statement; if preparation failed, pstmt stays null and only the parameter object is
		// updated.
		confirmPStmt();
		if (pstmt != null) {
			try {
				pstmt
						.setInt(((Integer) parameterPosition.get(pos))
								.intValue(), value);
			} catch (SQLException e) {
				throw new SORRuntimeException(
						"Database error when setting value.", e);
			}
		}
	}

	/**
	 * Sets the value to a certain position.
	 * 
	 * @param pos
	 *            The position of the parameter.
	 * @param value
	 *            The value to be set to the certain pos.
	 */
	public void setValue(int pos, long value) {
		getParameter(pos).setValue(value);
		confirmPStmt();
		if (pstmt != null) {
			try {
				pstmt
						.setLong(((Integer) parameterPosition.get(pos))
								.intValue(), value);
			} catch (SQLException e) {
				throw new SORRuntimeException(
						"Database error when setting value.", e);
			}
		}
	}

	/**
	 * Sets the value to a certain position.
	 * 
	 * @param pos
	 *            The position of the parameter.
	 * @param value
	 *            The value to be set to the certain pos.
	 */
	public void setValue(int pos, float value) {
		getParameter(pos).setValue(value);
		confirmPStmt();
		if (pstmt != null) {
			try {
				pstmt
						.setFloat(((Integer) parameterPosition.get(pos))
								.intValue(), value);
			} catch (SQLException e) {
				throw new SORRuntimeException(
						"Database error when setting value.", e);
			}
		}
	}

	/**
	 * Sets the value to a certain position.
	 * 
	 * @param pos
	 *            The position of the parameter.
	 * @param value
	 *            The value to be set to the certain pos.
	 */
	public void setValue(int pos, double value) {
		getParameter(pos).setValue(value);
		confirmPStmt();
		if (pstmt != null) {
			try {
				pstmt
						.setDouble(((Integer) parameterPosition.get(pos))
								.intValue(), value);
			} catch (SQLException e) {
				throw new SORRuntimeException(
						"Database error when setting value.", e);
			}
		}
	}

	/**
	 * Sets the value to a certain position.
	 * 
	 * @param pos
	 *            The position of the parameter.
	 * @param value
	 *            The value to be set to the certain pos.
	 */
	public void setValue(int pos, String value) {
		getParameter(pos).setValue(value);
		confirmPStmt();
		if (pstmt != null) {
			try {
				pstmt
						.setString(((Integer) parameterPosition.get(pos))
								.intValue(), value);
			} catch (SQLException e) {
				throw new SORRuntimeException(
						"Database error when setting value.", e);
			}
		}
	}

	/**
	 * Sets the value to a certain position.
	 * 
	 * @param pos
	 *            The position of the parameter.
	 * @param value
	 *            The value to be set to the certain pos.
	 */
	public void setValue(int pos, boolean value) {
		getParameter(pos).setValue(value);
		confirmPStmt();
		if (pstmt != null) {
			try {
				// Booleans are bound as the integers 1 and 0, so the column must accept an
				// integer.
				pstmt.setInt(((Integer) parameterPosition.get(pos)).intValue(),
						value ? 1 : 0);
			} catch (SQLException e) {
				throw new SORRuntimeException(
						"Database error when setting value.", e);
			}
		}
	}

	/**
	 * Sets the parameter at a certain position to null.
	 * 
	 * @param pos
	 *            The position of the parameter.
	 */
	public void setNull(int pos) {
		getParameter(pos).setNull();
		confirmPStmt();
		if (pstmt != null) {
			try {
				int sqlType;
				// Numeric and boolean results are bound as INTEGER and strings as VARCHAR; any other
				// type throws, after the parameter object has already been set to null.
				switch (getParameter(pos).getResultType()) {
				case SQLExpression.TYPE_NUMERIC:
				case SQLExpression.TYPE_BOOLEAN:
					sqlType = Types.INTEGER;
					break;
				case SQLExpression.TYPE_STRING:
					sqlType = Types.VARCHAR;
					break;
				default:
					throw new SORRuntimeException("Unexpected result type value.");
				}
				pstmt.setNull(((Integer) parameterPosition.get(pos))
						.intValue(), sqlType);
			} catch (SQLException e) {
				throw new SORRuntimeException(
						"Database error when setting value.", e);
			}
		}
	}

	protected PreparedStatement pstmt = null;

	protected String pstmtSQL = null;

	protected Connection pstmtConn = null;

	/**
	 * Dynamic array of actual position of parameters.
	 */
	protected ArrayList parameterPosition = new ArrayList();

	/**
	 * Prepares the statement.
	 * 
	 * @param conn
	 *            the connection to be used for preparation.
	 * @exception SQLException
	 */
	public void prepareStatement(Connection conn) throws SQLException {
		// get the sql and replace with '?'
		try {
			// Any earlier statement is closed first and a failure to close is ignored, so
			// re-preparing always starts from a fresh state.
			close();
		} catch (SQLException e) {
		}
		parameterPosition.clear();
		// Each parameter gets its list index as its marker, and a placeholder position of 0 until
		// the scan below finds its '?'.
		for (int i = 0; i < parameterList.size(); i++) {
			((SQLExpressionConstant) parameterList.get(i)).setQuestionMark(i);
			parameterPosition.add(new Integer(0));
		}
		String sql = getSQL();
		StringBuffer sb = new StringBuffer();
		int index = 0, nextPosition = 1;
		// The scan copies quoted literals unchanged, so a '?' inside quotes is not a parameter; an
		// unclosed quote throws.
		while (index < sql.length()) {
			int mIndex = sql.indexOf('\'', index), qIndex = sql.indexOf('?',
					index);
			if (mIndex == -1 && qIndex == -1) {
				sb.append(sql.substring(index));
				break;
			} else if (mIndex != -1 && (qIndex == -1 || qIndex > mIndex)) {
				mIndex = sql.indexOf('\'', mIndex + 1);
				if (mIndex == -1) {
					throw new SORRuntimeException("Invalid SQL detected: "
							+ sql);
				}
				sb.append(sql.substring(index, mIndex + 1));
				index = mIndex + 1;
			} else {
				// The '?' is kept and the digits after it are dropped; for "a=?3 AND b=?0"
				// parameter 3 gets JDBC position 1 and parameter 0 gets position 2.
				sb.append(sql.substring(index, qIndex + 1));
				index = qIndex + 1;
				int number = 0;
				// The digit scan stops at the end of the SQL, so a '?' may be its last marker.
				while (index < sql.length() && sql.charAt(index) >= '0'
						&& sql.charAt(index) <= '9') {
					number = number * 10 + (sql.charAt(index) - '0');
					index++;
				}
				parameterPosition.set(number, new Integer(nextPosition++));
			}

		}
		// Only the connection and rewritten SQL are stored; the real prepare is deferred to
		// confirmPStmt.
		pstmtConn = conn;
		pstmtSQL = sb.toString();
	}

	/**
	 * Closes the statement.
	 * 
	 * @exception SQLException
	 */
	public void close() throws SQLException {
		if (pstmt != null) {
			pstmt.close();
			pstmt = null;
		}
		// Clearing the pending SQL stops a later confirmPStmt from preparing on a closed
		// connection.
		pstmtSQL = null;
		pstmtConn = null;
	}
 
	/**
	 * confirms all parameters and prepares the statement ready for use.
	 */
	protected void confirmPStmt() {
		try {
			// pstmtSQL is non-null only between prepareStatement and the first confirmation, so
			// later calls reuse the existing pstmt.
			if (pstmtSQL != null) {
				pstmt = pstmtConn.prepareStatement(pstmtSQL);
				pstmtSQL = null;
				pstmtConn = null;
			}
		} catch (SQLException e) {
			// A failed prepare is logged rather than thrown; callers detect it through a null
			// pstmt.
			pstmt = null;
			log.error("Prepare statement failed due to SQLException.", e);
		}
	}

	static private Logger log = Logger
			.getLogger(AbstractStatement.class);
}
