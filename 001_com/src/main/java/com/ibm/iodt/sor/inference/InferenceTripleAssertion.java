package com.ibm.iodt.sor.inference;

/**
 * InferenceTriple Assertion is used by Inference Engine to represent 
 * a subsumption relationship of properties.
 * The form is (subject, property, object). 
 * 
 */
public class InferenceTripleAssertion {
	
	private int subject;
	
	private int property;
	
	private int object;
	
	/**
	 * Holds 1 when the triple was inferred; the three-argument and empty constructors leave it at
	 * 0.
	 */
	private int inferred;	//inferred flag (1 if inferred )
	
	public InferenceTripleAssertion(int sub, int prop, int obj, int inf) {
		this.subject = sub;
		this.property = prop;
		this.object = obj;
		this.inferred = inf;
	}
	
	/**
	 * The inferred flag keeps its default of 0 here.
	 */
	public InferenceTripleAssertion(int sub, int prop, int obj) {
		this.subject = sub;
		this.property = prop;
		this.object = obj;
	}	
	
	public InferenceTripleAssertion() {
		
	}
	public void setSubject(int sub) {
		this.subject = sub;
	}	
	
	public void setObject(int obj) {
		this.object = obj;
	}
	
	public void setProperty(int prop) {
		this.property = prop;
	}
	
	public void setInferredFlag(int inf) {
		this.inferred = inf;
	}
	
	public int getSubject() {
		return this.subject;
	}
	
	public int getObject() {
		return this.object;
	}
	
	public int getProperty() {
		return this.property;
	}
	
	public int getInferredFlag() {
		return this.inferred;
	}
}
