package de.dorlaza.jiactng.jadl.interpreter;

import java.util.List;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.OpenDataException;

/**
 * Management view of an interpreter. The execution stack is exposed as open data, so JMX clients
 * need no interpreter classes.
 */
public interface JadlInterpreterMBean
{
	/**
	 * Retrieves an ASCII string, which specifies the the current interpreter state.
	 * @return InterpreterState as string
	 */
	public String getStateString();

	/**
	 * returns the descriptions of the execution stack
	 * 
	 * @return
	 */
	public List<CompositeData> getExecutionStack() throws OpenDataException;

}
