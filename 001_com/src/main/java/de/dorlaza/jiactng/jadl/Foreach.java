/*
 * Loop node naming a list variable and an element variable as strings, with a body sequence.
 */
package de.dorlaza.jiactng.jadl;

public interface Foreach extends Script {

	String getListVariable();

	void setListVariable(String value);

	String getElementVariable();

	void setElementVariable(String value);

	Seq getBody();

	void setBody(Seq value);

}
