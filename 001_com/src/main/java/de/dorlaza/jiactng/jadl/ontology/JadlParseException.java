package de.dorlaza.jiactng.jadl.ontology;

import java.util.ArrayList;
import java.util.List;

/**
 * The problems found when parsing or serializing JADL code, each with its line and column.
 */
public class JadlParseException extends Exception
{
	private static final long serialVersionUID = -2415907733284389510L;

	private final List<String> exceptions = new ArrayList<String>();

	public void addException(int line, int column, String message)
	{
		exceptions.add("line " + line + ", column " + column + ": " + message);
	}

	public List<String> getExceptions()
	{
		// The live list, so callers see problems added later.
		return exceptions;
	}

	@Override
	public String getMessage()
	{
		StringBuilder sb = new StringBuilder();
		for (String e : exceptions)
			sb.append(sb.length() == 0 ? "" : "\n").append(e);
		return sb.toString();
	}
}
