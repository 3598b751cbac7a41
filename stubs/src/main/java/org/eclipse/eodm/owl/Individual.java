/*
 * Stand-in for the OWL object model library, which no registry serves: only what this project
 * calls.
 */
package org.eclipse.eodm.owl;

import java.util.List;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.eodm.rdfs.RDFProperty;
import org.eclipse.eodm.rdfs.RDFSClass;
import org.eclipse.eodm.rdfs.RDFSLiteral;
import org.eclipse.eodm.rdfs.RDFSResource;

/** An individual: its types, its property values in slots, and its identity assertions. */
public class Individual extends RDFSResource {

	private final EList<RDFSClass> rdfType = new BasicEList<RDFSClass>();
	private final EList<ObjectSlot> objectSlot = new BasicEList<ObjectSlot>();
	private final EList<DatatypeSlot> datatypeSlot = new BasicEList<DatatypeSlot>();
	private final EList<Individual> sameAs = new BasicEList<Individual>();
	private final EList<Individual> differentFrom = new BasicEList<Individual>();

	public EList<RDFSClass> getRDFType() {
		return this.rdfType;
	}

	public EList<ObjectSlot> getObjectSlot() {
		return this.objectSlot;
	}

	public EList<DatatypeSlot> getDatatypeSlot() {
		return this.datatypeSlot;
	}

	public EList<Individual> getOWLSameAs() {
		return this.sameAs;
	}

	public EList<Individual> getOWLDifferentFrom() {
		return this.differentFrom;
	}

	/** adds an individual to the property's object slot, a literal to its datatype slot */
	public void addPropertyValue(RDFProperty property, RDFSResource value) {
		if (value instanceof RDFSLiteral) {
			DatatypeSlot slot = (DatatypeSlot) slotOf(property);
			if (slot == null)
				this.datatypeSlot.add(slot = new DatatypeSlot(this, (OWLDatatypeProperty) property));
			slot.getContent().add((RDFSLiteral) value);
		} else {
			ObjectSlot slot = (ObjectSlot) slotOf(property);
			if (slot == null)
				this.objectSlot.add(slot = new ObjectSlot((OWLObjectProperty) property));
			slot.getContent().add((Individual) value);
		}
	}

	/** the values of the property, or null when it has none */
	public List getPropertyValues(RDFProperty property) {
		final Object slot = slotOf(property);
		return slot instanceof ObjectSlot ? ((ObjectSlot) slot).getContent()
				: slot == null ? null : ((DatatypeSlot) slot).getContent();
	}

	private Object slotOf(RDFProperty property) {
		for (ObjectSlot slot : this.objectSlot)
			if (slot.getProperty() == property)
				return slot;
		for (DatatypeSlot slot : this.datatypeSlot)
			if (slot.getProperty() == property)
				return slot;
		return null;
	}
}
