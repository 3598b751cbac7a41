package com.ibm.iodt.sor.inference;

import com.ibm.iodt.sor.db.DAO;
import com.ibm.iodt.sor.translator.OWLClient;
import com.ibm.iodt.sor.utils.SORException;

/**
 * TBoxInferenceEngine defines the interface for an inference engine that infers and stores
 * class hierarchy into database. It should know how to deal with the data stored 
 * in data structure <code>DAO</code>.
 * 
 * The inferred results will be stored into InferredClasses table automatically.
 * 
 *
 */
public interface TBoxInferenceEngine extends OWLClient{
	
	/**
	 * Do tbox inference by analyzing data loaded in DAO.
	 * 
	 * @param container a DAO object that maintains OWL data.
	 * @return true if inference succeeds.
	 * @throws SORException if run into database errors.
	 */
	public boolean doTBoxInference(DAO container) throws SORException;
}
