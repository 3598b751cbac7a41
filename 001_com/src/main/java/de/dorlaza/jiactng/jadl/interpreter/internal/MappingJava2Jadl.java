package de.dorlaza.jiactng.jadl.interpreter.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * The Java classes mapped to OWL classes, written as <code>ontology#Class</code>.
 */
public class MappingJava2Jadl
{
	private final Map<String, Class<?>> mapping = new HashMap<String, Class<?>>();

	public void add(Class<?> javaClass, String owlClass)
	{
		// Keyed by OWL class, so adding the same OWL class again replaces its earlier Java class.
		this.mapping.put(owlClass, javaClass);
	}

	/** the Java class of the OWL class, or null */
	public Class<?> getJavaClass(String owlClass)
	{
		return this.mapping.get(owlClass);
	}

	@Override
	public String toString()
	{
		return this.mapping.toString();
	}
}
