/*
 * Holds one database connection for a single ontology store. The constructor looks up the store's
 * DAO and opens the connection, and closeConnection closes this connection and then the store
 * DAO's connection.
 */
package com.ibm.iodt.sor.db;

import com.ibm.iodt.sor.utils.SORException;

import java.sql.SQLException;

import org.apache.log4j.Logger;

public class SPARQLDAO extends QueryDAOCore {
    
    static private Logger log = Logger.getLogger(SPARQLDAO.class);

    public SPARQLDAO(String ontologyStore) throws SORException, SQLException {
        super();
        dao = DAO.getInstance(ontologyStore);
        getConnection();
    }

    public void closeConnection() throws SORException {
    	try {
        	if (con != null) {
	    		if (log.isInfoEnabled()) {
	    			log.info("closing connection "+Integer.toHexString(System.identityHashCode(con)));
	    		}
	        	con.close();
	        	con = null;
        	}
        	// This runs even when con was already null, and dao is cleared afterwards.
        	dao.closeConnection();
        	dao = null;
        } catch (SQLException sqle) {
            log.warn("SQLException when closing connection.", sqle);
            throw new SORException("SQL Exception when closing connection.", sqle);
        }
    }

}
