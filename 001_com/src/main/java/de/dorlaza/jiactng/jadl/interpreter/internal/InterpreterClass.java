/*
 * Wraps one OWL individual of a named class so the interpreter can hold a JADL complex value as a
 * variable. The constructor resolves the class in the ontology's own namespace, creates the
 * individual there and registers an xsd namespace used for literal datatypes. Property writes
 * dispatch on the kind of the class's owned property: datatype values become typed literals whose
 * XSD type is picked from the value's Java class, while object values link to the individual of
 * another InterpreterClass. Reads go the other way, parsing literals by the property's declared
 * range.
 */
package de.dorlaza.jiactng.jadl.interpreter.internal;

import de.dorlaza.jiactng.jadl.ComplexType;

import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.common.util.EList;
import org.eclipse.eodm.owl.DatatypeSlot;
import org.eclipse.eodm.owl.Individual;
import org.eclipse.eodm.owl.OWLClass;
import org.eclipse.eodm.owl.OWLDatatypeProperty;
import org.eclipse.eodm.owl.OWLFactory;
import org.eclipse.eodm.owl.OWLObjectProperty;
import org.eclipse.eodm.owl.OWLOntology;
import org.eclipse.eodm.owl.ObjectSlot;
import org.eclipse.eodm.owl.Property;
import org.eclipse.eodm.rdfs.Namespace;
import org.eclipse.eodm.rdfs.RDFSDatatype;
import org.eclipse.eodm.rdfs.RDFSFactory;
import org.eclipse.eodm.rdfs.TypedLiteral;
import org.eclipse.eodm.rdfs.vocabulary.XSD;

@SuppressWarnings("nls")
public class InterpreterClass extends AbstractInterpreterValue
{
	private static final long serialVersionUID = 4406906119437265629L;

	// TODO think about the caching of objects
	private static RDFSFactory factory_rdfs = RDFSFactory.eINSTANCE;

	private static OWLFactory factory_owl = OWLFactory.eINSTANCE;

	/**
	 * Created once in the constructor and passed to every RDFS datatype that setDatatypeProperty
	 * creates.
	 */
	private Namespace _xsd_ns = null;

	private Individual _individual = null;

	private OWLOntology _ontology = null;

	private OWLClass _clazz = null;

	/**
	 * Read only by getType; none of the OWL operations use it.
	 */
	private final ComplexType _complexType;

	public InterpreterClass(OWLOntology ontology, String clazzName, String individualIdentifier,
			ComplexType ctype)
	{
		this._ontology = ontology;
		this._xsd_ns = factory_rdfs.createNamespace(ontology, "xsd", "http://www.w3.org/2001/XMLSchema#");
		// The cast requires the name to resolve to an OWL class in the ontology's default
		// namespace; setProperty and getPropertyNames search this class.
		this._clazz = (OWLClass) ontology
				.getContainedResource(ontology.getNamespace(), clazzName);
		this._individual = factory_owl.createIndividual(ontology, individualIdentifier, this._clazz);

		this._complexType = ctype;
	}

	public ComplexType getType()
	{
		return this._complexType;
	}

	public Individual getContent()
	{
		return this._individual;

	}

	@Override
	public Serializable getValue()
	{
		// Returns the individual's string form; getContent returns the Individual itself.
		return _individual.toString();
	}

	public void setValue(Individual value)
	{
		this._individual = value;
	}

	@Override
	public void setValue(Serializable value)
	{
		// A value that is not an Individual fails here with ClassCastException.
		this.setValue((Individual) value);
	}

	public void setObjectProperty(String name, InterpreterClass value)
	{
		// Resolved by name in the ontology's namespace; the link target is the other wrapper's
		// current individual.
		OWLObjectProperty objectProperty = (OWLObjectProperty) _ontology
				.getContainedResource(_ontology.getNamespace(), name);
		Individual individualValue = value.getContent();

		this._individual.addPropertyValue(objectProperty, individualValue);
	}

	public Individual getObjectProperty(String name)
	{
		// Returns the target individual of the first slot whose property's local name equals name,
		// or null if none matches.
		EList<ObjectSlot> oslots = this._individual.getObjectSlot();
		for (ObjectSlot o : oslots)
		{
			if (o.getProperty().getLocalName().equals(name))
			{
				return o.getIndividual();
			}
		}
		return null;
	}

	public void setProperty(String name, Object value)
	{
		EList<Property> properties = this._clazz.getOwnedProperty();
		// Only properties owned directly by this OWL class are searched, and if no local name
		// matches the call returns without doing anything.
		for (Property p : properties)
		{
			if (p.getLocalName().equals(name))
			{
				// The value must be Serializable for a datatype property and an InterpreterClass
				// for an object property, otherwise the cast throws ClassCastException.
				if (p instanceof OWLDatatypeProperty)
				{
					setDatatypeProperty(name, (Serializable) value);

					return;
				}
				else if (p instanceof OWLObjectProperty)
				{
					setObjectProperty(name, (InterpreterClass) value);

					return;
				}
				else
				{
					throw new InterpreterExecutionException("the property '" + name
							+ "' is not known in the OWL class '" + this._clazz.getLocalName()
							+ "'");
				}
			}
		}
	}

	public void setDatatypeProperty(String name, Serializable value)
	{
		RDFSDatatype type = null;

		OWLDatatypeProperty datatypeProperty = (OWLDatatypeProperty) this._ontology
				.getContainedResource(this._ontology.getNamespace(), name);

		/*
		 * When storing a variable to OWL, the System has to decide, how to create the fitting
		 * RDFSDatatype
		 */
		if (value instanceof String)
		{
			// e.g. an Integer 42 gets xsd int here and is stored below as the literal "42".
			type = factory_rdfs.createRDFSDatatype(this._ontology, XSD.sxstring, this._xsd_ns);
		}
		else if (value instanceof Boolean)
		{
			type = factory_rdfs.createRDFSDatatype(this._ontology, XSD.sxboolean, this._xsd_ns);
		}
		else if (value instanceof Byte)
		{
			type = factory_rdfs.createRDFSDatatype(this._ontology, XSD.sxbyte, this._xsd_ns);
		}
		else if (value instanceof Short)
		{
			type = factory_rdfs.createRDFSDatatype(this._ontology, XSD.sxshort, this._xsd_ns);
		}
		else if (value instanceof Integer)
		{
			type = factory_rdfs.createRDFSDatatype(this._ontology, XSD.sxint, this._xsd_ns);
		}
		else if (value instanceof Long)
		{
			type = factory_rdfs.createRDFSDatatype(this._ontology, XSD.sxlong, this._xsd_ns);
		}
		else if (value instanceof Float)
		{
			type = factory_rdfs.createRDFSDatatype(this._ontology, XSD.sxfloat, this._xsd_ns);
		}
		else if (value instanceof Double)
		{
			type = factory_rdfs.createRDFSDatatype(this._ontology, XSD.sxdouble, this._xsd_ns);
		}
		else if (value instanceof URI)
		{
			type = factory_rdfs.createRDFSDatatype(this._ontology, XSD.sanyURI, this._xsd_ns);
		}

		/*
		 * it could be that setDatatypeProperty is called twice, then we have to delete the old
		 * property
		 */
		List<DatatypeSlot> oldSlots = new ArrayList<DatatypeSlot>();
		// Matching slots are gathered into a separate list and removed in one call after the loop
		// rather than while iterating the live slot list, so the property then carries just the
		// literal added below.
		for (DatatypeSlot d : this._individual.getDatatypeSlot())
		{
			if (d.getProperty() == datatypeProperty)
			{
				oldSlots.add(d);
			}
		}
		this._individual.getDatatypeSlot().removeAll(oldSlots);

		// The literal's lexical form is value.toString(), so a null value fails here with
		// NullPointerException.
		this._individual.addPropertyValue(datatypeProperty, factory_rdfs.createTypedLiteral(
				this._ontology, value.toString(), type));
	}

	public Set<String> getPropertyNames()
	{
		// Names come from the class definition, so properties that have no value on this
		// individual are included.
		Set<String> names = new HashSet<String>();
		EList<Property> ownedProps = this._clazz.getOwnedProperty();
		for (Property p : ownedProps)
		{
			names.add(p.getLocalName());
		}

		return names;
	}

	/**
	 * The datatype comes from the first declared range of the property, not from the literal
	 * itself. Literals that do not parse as numbers throw NumberFormatException. An unsupported range
	 * throws IllegalArgumentException. No values, or only malformed URIs, yield an empty string.
	 */
	public Serializable getDatatypeProperty(String name)
	{
		OWLDatatypeProperty datatypeProperty = (OWLDatatypeProperty) this._ontology
				.getContainedResource(this._ontology.getNamespace(), name);
		List<TypedLiteral> properties = this._individual.getPropertyValues(datatypeProperty);

		/*
		 * there is only one element in properties list
		 */
		if (properties == null)
		{
			properties = new ArrayList<TypedLiteral>();
		}
		// The first literal decides the result, except that a malformed anyURI literal moves on to
		// the next one.
		for (TypedLiteral t : properties)
		{

			/*
			 * TODO: for now, we cannot make sure, that the underlying Literal typed correctly
			 */
			RDFSDatatype type = (RDFSDatatype) datatypeProperty.getRDFSRange().get(0);

			// e.g. with range xsd int and lexical form "7", this path returns Integer 7.
			if (type.getLocalName().equals(XSD.sxstring))
			{
				return new String(t.getLexicalForm());
			}
			else if (type.getLocalName().equals(XSD.sxboolean))
			{
				return Boolean.valueOf(t.getLexicalForm());
			}
			else if (type.getLocalName().equals(XSD.sxbyte))
			{
				return new Byte(t.getLexicalForm());
			}
			else if (type.getLocalName().equals(XSD.sxshort))
			{
				return new Short(t.getLexicalForm());
			}
			else if (type.getLocalName().equals(XSD.sxint))
			{
				return new Integer(t.getLexicalForm());
			}
			else if (type.getLocalName().equals(XSD.sxlong))
			{
				return new Long(t.getLexicalForm());
			}
			else if (type.getLocalName().equals(XSD.sxfloat))
			{
				return new Float(t.getLexicalForm());
			}
			else if (type.getLocalName().equals(XSD.sxdouble))
			{
				return new Double(t.getLexicalForm());
			}
			else if (type.getLocalName().equals(XSD.sanyURI))
			{
				try
				{
					return new URI(t.getLexicalForm());
				}
				catch (URISyntaxException use)
				{
					continue;
				}
			}
			else
			{
				throw new IllegalArgumentException(
						"cannot transform XSD datatype to JADL++ datatype");
			}
		}

		return "";
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder("InterpreterClass[");
		sb.append("ontology=" + this._ontology.getLocalName() + ", ");
		sb.append("class=" + this._clazz.getLocalName() + ", ");
		sb.append("individual=" + this._individual.getLocalName() + ", datatypes { ");
		EList<DatatypeSlot> datatypes = this._individual.getDatatypeSlot();

		for (DatatypeSlot d : datatypes)
		{
			String propertyname = d.getProperty().getLocalName();
			// Each datatype slot prints the first value of its property, so a property with
			// several slots is printed once per slot with that same first value.
			TypedLiteral propertyvalue = (TypedLiteral) this._individual.getPropertyValues(d.getProperty()).get(0);
			sb.append(propertyname + "=" + propertyvalue.getLexicalForm() + " ");
		}
		sb.append("} ]");
		return sb.toString();
	}
}
