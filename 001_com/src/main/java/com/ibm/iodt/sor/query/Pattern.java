/*
 * Base for query patterns. It holds the per-variable type codes and nullability flags that toSQL
 * implementations fill in and that enclosing patterns and Query read back. It also holds the DAO,
 * the optional flag and the inference flag, which is on by default.
 */
package com.ibm.iodt.sor.query;

import com.ibm.iodt.sor.db.QueryDAO;
import com.ibm.iodt.sor.db.sql.SelectStatement;
import com.ibm.iodt.sor.utils.SORException;

import java.util.HashMap;

public abstract class Pattern {

	protected HashMap varTypeMap = new HashMap();
	protected HashMap varNullableMap = new HashMap();
    protected QueryDAO dao = null;
    protected boolean isOptional = false;
    protected boolean isInference = true;

	/**
	 * Returns the live map, not a copy; OrPattern and Query read it directly.
	 */
	public HashMap getVariableTypeMap() {
		return varTypeMap;
	}
    
    public synchronized int getVariableType(Variable var) {
        // Returns -1 for a variable this pattern does not bind.
        Integer i= (Integer)varTypeMap.get(var);
        if (i != null)
            return i.intValue();
        else
            return -1;
    }
    
    public synchronized boolean getVariableNullable(Variable var) {
        Boolean b = (Boolean)varNullableMap.get(var);
        // A variable with no recorded flag counts as nullable.
        if (b == null)
            return true;
        else
            return b.booleanValue();
    }
    
    public synchronized void setVariableNullable(Variable var, boolean isNullable) {
        varNullableMap.put(var,isNullable);
    }
    

    public abstract SelectStatement toSQL() throws SORException;

	public void setOptional(boolean isOptional) {
        this.isOptional = isOptional;
    }
    
    public boolean isOptional() {
        return isOptional;
    }
    
    public abstract void setDAO(QueryDAO dao);
    
    public abstract void setInference(boolean flag);
}
