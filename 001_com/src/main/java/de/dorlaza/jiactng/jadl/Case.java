/*
 * Script branch with two guard slots, an expression and an event, plus a body sequence.
 */
package de.dorlaza.jiactng.jadl;

public interface Case extends Script {

	Expression getExpressionCase();

	void setExpressionCase(Expression value);

	Event getEventedCase();

	void setEventedCase(Event value);

	Seq getBody();

	void setBody(Seq value);

}
