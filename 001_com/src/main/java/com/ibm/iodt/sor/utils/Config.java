/*
 * Holds process-wide settings in static fields: defaults for an embedded Derby database are set
 * when the class loads, and setConfigFile or setConfigProperties replace them from a properties
 * source. Loading settings also opens a connection to detect the database product. For that reason
 * the connection settings are assigned first, and the detected type then drives the SQL feature
 * checks. getConnection returns a JDBC connection either from a DataSource found through JNDI or
 * through DriverManager, depending on the ConnectionPool setting. The TBox engine is created once
 * and reused, while inference engines and translators are created on each request.
 */
package com.ibm.iodt.sor.utils;

import com.ibm.iodt.sor.db.DAO;
import com.ibm.iodt.sor.inference.InferenceEngine;
import com.ibm.iodt.sor.inference.SORInferenceEngine;
import com.ibm.iodt.sor.inference.StructuralEngine.StructuralTBoxInferenceEngine;
import com.ibm.iodt.sor.inference.TBoxInferenceEngine;
import com.ibm.iodt.sor.inference.pellet.PelletTBoxInferenceEngine;
import com.ibm.iodt.sor.translator.EODMTranslator;
import com.ibm.iodt.sor.translator.OWLTranslator;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

public class Config {

    // Database type
    public static final int DERBY_DATABASE = 1;
    public static final int MYSQL_DATABASE = 2;
    public static final int ORACLE_DATABASE = 3;
    public static final int SQL_SERVER_DATABASE = 4;
    public static final int DB2_DATABASE = 5;
    public static final int OTHER_DATABASE = 6;  // not automatically detected
    
    /**
     * Built lazily by getTBoxInferenceEngine and then kept, so a later change to tbox does not
     * replace it.
     */
    private static TBoxInferenceEngine tboxEngine;
    private static String databaseURL; 
    private static String user; 
    private static String password; 
    private static String racerIP;
    private static int	port;
    private static String driver;
    private static String tbox;
    /**
     * Chooses between the JNDI DataSource and DriverManager in getConnection.
     */
    private static boolean bConnectionPool;
    /**
     * Read from the properties only when ConnectionPool is true.
     */
    private static String JNDIName;
    /**
     * Returns the DuplicateRemover flag loaded by setConfigProperties.
     */
    public static boolean isJudgeExistence() {
		return bDuplicateRemover;
	}

	private static boolean bDuplicateRemover;
    private static boolean bRacerSet;
    /**
     * Holds one of the database type constants, set by setConfigDatabaseType; every database check
     * and feature check compares against it.
     */
    private static int databaseType;
    private static Logger log = Logger.getLogger(Config.class);	     
    private static boolean isFiltered = false;  
    /**
     * DataSource cached after the first successful JNDI lookup.
     */
    private static DataSource ds;
    private static boolean isFillCache;     
    private static int cacheSize;
    
    static {
        // Runs once when the class loads, so every getter returns usable defaults even if no
        // configuration is ever loaded.
        setDefaultConfig();
    }

    protected static void setDefaultConfig() {
        databaseURL = "jdbc:derby:SORdemo;create=true";
        user = "admin";
        password = "";
        racerIP = "127.0.0.1";
        driver = "org.apache.derby.jdbc.EmbeddedDriver";
        port = 8080;
        tbox = "default";
        bDuplicateRemover = false;
        databaseType = DERBY_DATABASE;
        isFillCache = false;
        cacheSize = 60;    
    }

    protected static void setConfigDatabaseType() throws SORException {
        Connection con = null;

        // Starts at OTHER_DATABASE, so a null product name, or one that matches none of the checks
        // below, leaves that type.
        databaseType = OTHER_DATABASE;

        try {
            con = Config.getConnection();
            DatabaseMetaData databaseMetaData = con.getMetaData();
            String databaseProductName = databaseMetaData.getDatabaseProductName();
            if (databaseProductName != null) {
                // Matching uses lowercase substrings checked in order; for example, any product
                // name containing "Derby" becomes one containing "derby" and maps to
                // DERBY_DATABASE.
                databaseProductName = databaseProductName.toLowerCase();
                if (databaseProductName.indexOf("db2") != -1) {
                    databaseType = DB2_DATABASE;
                }
                else if (databaseProductName.indexOf("oracle") != -1) {
                    databaseType = ORACLE_DATABASE;
                }
                else if (databaseProductName.indexOf("derby") != -1 ||
                    databaseProductName.indexOf("cloudscape") != -1) {
                    databaseType = DERBY_DATABASE;
                }
                else if (databaseProductName.indexOf("mysql") != -1) {
                    databaseType = MYSQL_DATABASE;
                }
                else if (databaseProductName.indexOf("sqlserver") != -1) {
                    databaseType = SQL_SERVER_DATABASE;
                }
            }
        }
        catch (SQLException e) {
            log.warn("error occurred whilst determining database type " + e);
            throw new SORException("error occurred whilst determining database type", e);
        }
        finally {
            // The connection is closed whether or not detection succeeded; a failure to close
            // throws a SORException, which replaces any exception already leaving the try block.
            if (con != null) { 
                try {  
                    log.info("closing connection " + Integer.toHexString(System.identityHashCode(con)));
                    con.close();
                } catch (SQLException e) {  
                    log.warn("SQLException when closing connection.", e);
                    throw new SORException("SQL Exception when closing connection.", e);
                }  
            }    
        }      
    }
    
    public static boolean setConfigProperties(Properties props) throws SORException {
		// These flags are reset first, so values from an earlier load do not carry over; bRacerSet
		// becomes true on every load.
		bDuplicateRemover = false;
		bRacerSet = true;
		port = 8080;
		bConnectionPool = false;
        
        try {
            // A missing key gives null; a missing ConnectionPool, TboxEngine or DuplicateRemover
            // key then fails with a NullPointerException at its toLowerCase call, and the catch
            // below turns that into a SORException. Fields assigned before the failure keep their
            // new values.
            databaseURL = props.getProperty("Database");
            password = props.getProperty("Password");
            user = props.getProperty("User");
            driver = props.getProperty("Driver");
            tbox = props.getProperty("TboxEngine");
            if (props.getProperty("ConnectionPool").toLowerCase().equals("true")) {
				bConnectionPool = true;	    	
				JNDIName = props.getProperty("JNDIName"); 	    	
	
	    	}
            // RacerIP and Port are read only when the engine name is "racer" in any case;
            // otherwise port stays at the 8080 set above. A non-numeric Port fails in parseInt and
            // is wrapped by the catch below.
            if(tbox.toLowerCase().equals("racer")) {
                racerIP = props.getProperty("RacerIP");
				port = Integer.parseInt(props.getProperty("Port"));	
            }
            // Must follow the assignment of the URL, user, password, driver and pool fields,
            // because it opens a connection using them.
            Config.setConfigDatabaseType();
			if (props.getProperty("DuplicateRemover").toLowerCase().equals("true")) {
				bDuplicateRemover = true;
			}
			else bDuplicateRemover = false;
			// Any value other than "false" in any case, including a missing key, turns cache
			// filling on.
			if(props.getProperty("FillCache")!=null && props.getProperty("FillCache").equalsIgnoreCase("false")){
			    isFillCache = false;
			} else {
			    isFillCache = true;
			}
			// A missing CacheSize falls back to 60, the same value as the default; a non-numeric
			// one fails in parseInt and is wrapped.
			if (props.getProperty("CacheSize") != null) {
			    cacheSize = Integer.parseInt(props.getProperty("CacheSize"));
			} else {
			    cacheSize = 60;
			}
		}
        catch (Exception e) {
            log.warn("Invalid configuration", e);
            throw new SORException("Invalid configuration", e);
        }
		return true;
    }

    public static boolean setConfigFile(InputStream in) throws SORException {
        Properties props = new Properties();
        try {
            // Properties.load throws IllegalArgumentException on a malformed Unicode escape, which
            // is handled separately below; the stream is not closed here.
            props.load(in);
			return setConfigProperties(props);
        } 
		catch (IOException e) {
            log.warn("IOException in reading config file", e);
            throw new SORException("IOException in reading config file", e);
        }
        catch (IllegalArgumentException e) {
            log.warn("Error parsing config file", e);
            throw new SORException("Error parsing config file", e);
        }            
    }
    
    public static boolean isDerbyDatabase() {
        if (databaseType == DERBY_DATABASE) return true;
        return false;
    }

    public static boolean isMySQLDatabase() {
        if (databaseType == MYSQL_DATABASE) return true;
        return false;
    }
    
    public static boolean isOracleDatabase() {
        if (databaseType == ORACLE_DATABASE) return true;
        return false;
    }

    public static boolean isSqlServerDatabase() {
        if (databaseType == SQL_SERVER_DATABASE) return true;
        return false;
    }
    
    public static boolean isDB2Database() {
        if (databaseType == DB2_DATABASE) return true;
        return false;
    }
    
    public static int getDatabaseType() {
        return databaseType;
    }
    
    /**
     * True for every database type except MySQL.
     */
    public static boolean isIntersectSupported() {
        if (databaseType != MYSQL_DATABASE) return true;
        return false;
    }
    
    /**
     * True for every database type except MySQL and Oracle.
     */
    public static boolean isExceptSupported() {
        if (databaseType != MYSQL_DATABASE && databaseType != ORACLE_DATABASE) return true;
        return false;
    }    
    
    public static String getDatabaseURL() {
        return databaseURL;
    }
    
    public static String getPassword() {
        return password;
    }    

	public static int getPort() {
        return port;
    }
    
    public static String getUser() {
        return user;
    } 
    
    public static String getRacerIP() {
        return racerIP;
    }     

    public static String getDriver() {
        return driver;
    } 

    public static TBoxInferenceEngine getTBoxInferenceEngine() {
        // "pellet" in any case selects the Pellet engine; any other value, including the default,
        // selects the structural engine.
        if (tboxEngine == null) {
            if(tbox.toLowerCase().equals("pellet")) tboxEngine = PelletTBoxInferenceEngine.getInstance();
            else tboxEngine = StructuralTBoxInferenceEngine.getInstance();
        }
        return tboxEngine;
    }
    
    public static InferenceEngine getInferenceEngine(String kbName) throws SORException {
        // Returns a new engine on each call; nothing is cached per knowledge base name.
        return new SORInferenceEngine(kbName);
    }
    
    public static OWLTranslator getOWLTranslator(String kbName) throws SORException {
        return new EODMTranslator(kbName);
    }
    
    public static boolean getRacerSet(){
        return bRacerSet;
    }

	public static boolean isFillCache() {		
		return isFillCache;
	}

	public static int getCacheSize() {		
		return cacheSize;
	}
    
    public static boolean install() {
        return DAO.install();
    }

    public static boolean uninstall() {
        return DAO.uninstall();
    }   
    
    public static boolean uninstallMinerva() {
        return DAO.uninstallMinerva();
    } 
    
    public static boolean getIsFiltered(){
        return isFiltered;
    }
    public static void setIsFiltered(boolean flag){
        isFiltered = flag;
    }
    
    public static boolean getIsConnectionPool(){
       return bConnectionPool;
    }
    
    public static DataSource getDataSource(){
    	  	    	
    	// A failed lookup is logged and leaves ds null, so this call returns null and the next
    	// call tries the lookup again.
    	if(ds == null){
    		Context ctx = null;
    		try
 			{
    			ctx = new InitialContext();    			
    			ds = (DataSource)ctx.lookup(JNDIName);			
 			}
 			catch (Exception e)
 			{
 				log.error("cannot get datasource: " + e);
 				e.printStackTrace();
 			}
    	}
    	else{
    		return ds;
    	}
    	
    	return ds;
    }
    
    public static  Connection getConnection() throws SQLException, SORException {  
    	Connection con = null;
    	
    	// With pooling on, the DataSource supplies the connection using the configured user and
    	// password, and a null DataSource becomes a SORException.
    	if(Config.getIsConnectionPool()){
    		
    		DataSource ds = getDataSource();
    		if(ds == null){
    			throw new SORException("Can not get datasource");
    		}else{
    			con = ds.getConnection(Config.getUser(), Config.getPassword());
    		}  
    	}else{
    		// Loading and instantiating the driver class by name lets a JDBC driver register
    		// itself with DriverManager before the connection is requested; any failure, such as
    		// an unknown class name, becomes a SORException.
    		try  
            {  
    			// Load the driver.  
            	Class.forName( Config.getDriver()).newInstance();  
         	} 
         	catch( Exception e )  
         	{  
         	    throw new SORException("Cannot create JDBC driver.", e);
         	}   
    		con = DriverManager.getConnection(Config.getDatabaseURL(), Config.getUser(), Config.getPassword());
    	}  	
	   	
		// The caller owns the returned connection and must close it; the logged identity hash
		// matches the one logged on close in setConfigDatabaseType.
		log.info("got connection " + Integer.toHexString(System.identityHashCode(con)));
		return con;  	   
	}     
}
