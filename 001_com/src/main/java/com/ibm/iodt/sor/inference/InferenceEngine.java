package com.ibm.iodt.sor.inference;

import com.ibm.iodt.sor.element.Assertion;
import com.ibm.iodt.sor.utils.SORException;

/**
 * InferenceEngine defines the common interface for an inference engine. All the inference engines 
 * should implement this interface. Concrete inference engine could be either a TBox 
 * inference or/and ABox inference. 
 * 
 *
 */
public interface InferenceEngine {
	/**
	 * Run tbox inference by using this engine.
	 * 
	 * @return true if inference successfully.
	 * @throws SORException if failed to do tbox inference.
	 */
	public boolean doTBoxInference() throws SORException;
	
	/**
	 * Run abox inference by using this engine.
	 * 
	 * @return true if inference successfully.
	 */
	public boolean doABoxInference();

	/**
	 * Deal with a deleted assertion.
	 * 
	 * @param assertion an Assertion object
	 * @return true if the deletion is successful. 
	 */
	public boolean deleteAssertion(Assertion assertion);
	
	/**
	 * Deal with an added assertion.
	 * 
	 * @param assertion an Assertion object
	 * @return true if the addition is successful.
	 */
	public boolean addAssertion(Assertion assertion);
}
