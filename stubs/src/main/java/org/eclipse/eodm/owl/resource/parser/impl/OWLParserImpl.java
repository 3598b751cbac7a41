/*
 * Stand-in for the OWL object model library, which no registry serves: only what this project
 * calls. The triples are read with Jena's RDF/XML reader and turned into the model's objects.
 */
package org.eclipse.eodm.owl.resource.parser.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.EList;
import org.eclipse.eodm.owl.AllValuesFromRestriction;
import org.eclipse.eodm.owl.CardinalityRestriction;
import org.eclipse.eodm.owl.ComplementClass;
import org.eclipse.eodm.owl.EnumeratedClass;
import org.eclipse.eodm.owl.HasValueRestriction;
import org.eclipse.eodm.owl.Individual;
import org.eclipse.eodm.owl.IntersectionClass;
import org.eclipse.eodm.owl.MaxCardinalityRestriction;
import org.eclipse.eodm.owl.MinCardinalityRestriction;
import org.eclipse.eodm.owl.OWLClass;
import org.eclipse.eodm.owl.OWLDataRange;
import org.eclipse.eodm.owl.OWLDatatypeProperty;
import org.eclipse.eodm.owl.OWLObjectProperty;
import org.eclipse.eodm.owl.OWLOntology;
import org.eclipse.eodm.owl.Property;
import org.eclipse.eodm.owl.Restriction;
import org.eclipse.eodm.owl.SomeValuesFromRestriction;
import org.eclipse.eodm.owl.UnionClass;
import org.eclipse.eodm.owl.resource.parser.OWLDocument;
import org.eclipse.eodm.owl.resource.parser.OWLParser;
import org.eclipse.eodm.rdf.resource.parser.element.URIReference;
import org.eclipse.eodm.rdfs.Namespace;
import org.eclipse.eodm.rdfs.PlainLiteral;
import org.eclipse.eodm.rdfs.RDFProperty;
import org.eclipse.eodm.rdfs.RDFSClass;
import org.eclipse.eodm.rdfs.RDFSDatatype;
import org.eclipse.eodm.rdfs.RDFSLiteral;
import org.eclipse.eodm.rdfs.RDFSResource;
import org.eclipse.eodm.rdfs.TypedLiteral;

import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResIterator;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;
import com.hp.hpl.jena.vocabulary.OWL;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;
import com.hp.hpl.jena.vocabulary.XSD;

/**
 * Reads each added document once with Jena's RDF/XML reader, caching the model, and turns its
 * triples into the model's objects. parseOWLDocument names the ontology from its owl:Ontology
 * subject or else the base URI, dropping a trailing '#'. A first pass over the subjects creates
 * one object each, choosing class, property, datatype or individual from its types and uses, and a
 * second pass fills in their links. Objects are kept by URI across documents, blank nodes under
 * keys in a fixed namespace. owl:imports resolve to a parsed ontology, an added document of that
 * URI parsed on the spot, or a new empty ontology.
 */
public class OWLParserImpl implements OWLParser {

	private static final String BNODE_NS = "http://bnode.ibm.com#";

	private enum Kind {
		CLASS, OBJECT_PROPERTY, DATATYPE_PROPERTY, DATATYPE, INDIVIDUAL, NONE
	}

	private final List<OWLDocumentImpl> documents = new ArrayList<OWLDocumentImpl>();
	private final Map<OWLDocumentImpl, Model> models = new HashMap<OWLDocumentImpl, Model>();
	private final Map<OWLDocumentImpl, OWLOntology> parsed = new HashMap<OWLDocumentImpl, OWLOntology>();
	private final Map<String, OWLOntology> ontologies = new HashMap<String, OWLOntology>();
	private final Map<String, RDFSResource> resources = new HashMap<String, RDFSResource>();
	private final Map<String, Namespace> namespaces = new HashMap<String, Namespace>();

	private Model model;

	/**
	 * The resources known already (classes and properties of a store) are used for their URIs;
	 * imports of the ontology URIs known already need no document.
	 */
	@Override
	public void setOntologyURIList(List resourceList, List ontologyURIs) {
		for (Object resource : resourceList)
			this.resources.put(((RDFSResource) resource).getURI(), (RDFSResource) resource);
	}

	@Override
	public void addOWLDocument(OWLDocument document) {
		this.documents.add((OWLDocumentImpl) document);
	}

	@Override
	public void addOWLDocument(OWLDocument document, List resourceList, List ontologyURIs) {
		setOntologyURIList(resourceList, ontologyURIs);
		addOWLDocument(document);
	}

	@Override
	public void clear() {
		this.documents.clear();
		this.models.clear();
		this.parsed.clear();
		this.ontologies.clear();
		this.resources.clear();
		this.namespaces.clear();
	}

	private Model modelOf(OWLDocumentImpl document) {
		Model read = this.models.get(document);
		if (read == null) {
			read = ModelFactory.createDefaultModel();
			read.read(document.open(), document.getBaseURI(), "RDF/XML");
			this.models.put(document, read);
		}
		return read;
	}

	private static String ontologyURI(Model read, OWLDocumentImpl document) {
		final ResIterator it = read.listSubjectsWithProperty(RDF.type, OWL.Ontology);
		final Resource node = it.hasNext() ? it.nextResource() : null;
		final String uri = node != null && node.isURIResource() ? node.getURI() : document.getBaseURI();
		return uri.endsWith("#") ? uri.substring(0, uri.length() - 1) : uri;
	}

	@Override
	public OWLOntology parseOWLDocument(OWLDocument owlDocument) {
		final OWLDocumentImpl document = (OWLDocumentImpl) owlDocument;
		OWLOntology ontology = this.parsed.get(document);
		if (ontology != null)
			return ontology;
		final Model read = modelOf(document);
		final String uri = ontologyURI(read, document);
		String defaultNs = read.getNsPrefixURI("");
		if (defaultNs == null)
			defaultNs = uri.endsWith("/") ? uri : uri + "#";
		ontology = new OWLOntology(uri, namespace(read, defaultNs));
		for (Map.Entry<String, String> prefix : read.getNsPrefixMap().entrySet())
			ontology.getOwnedNamespace().add(new Namespace(prefix.getKey(), prefix.getValue()));
		this.parsed.put(document, ontology);
		this.ontologies.put(uri, ontology);

		final Model outer = this.model;
		this.model = read;
		try {
			final List<Resource> subjects = new ArrayList<Resource>();
			for (ResIterator it = read.listSubjects(); it.hasNext();) {
				final Resource subject = it.nextResource();
				if (read.contains(subject, RDF.type, OWL.Ontology)) {
					describeOntology(subject, ontology);
					continue;
				}
				final RDFSResource resource = resource(subject, Kind.NONE);
				if (resource != null && !(resource instanceof OWLOntology)) {
					subjects.add(subject);
					addOnce(ontology.getContains(), resource);
				}
			}
			for (Resource subject : subjects)
				describe(subject, this.resources.get(key(subject)));
		} finally {
			this.model = outer;
		}
		return ontology;
	}

	private void describeOntology(Resource node, OWLOntology ontology) {
		for (StmtIterator it = node.listProperties(); it.hasNext();) {
			final Statement statement = it.nextStatement();
			final String predicate = statement.getPredicate().getURI();
			final RDFNode object = statement.getObject();
			if (predicate.equals(OWL.imports.getURI()))
				addOnce(ontology.getOWLImports(), imported(((Resource) object).getURI()));
			else if (predicate.equals(OWL.versionInfo.getURI()) && object.isLiteral())
				addOnce(ontology.getOWLVersionInfo(), literal((Literal) object));
			else if (predicate.equals(OWL.priorVersion.getURI()))
				addOnce(ontology.getOWLPriorVersion(), imported(((Resource) object).getURI()));
			else if (predicate.equals(OWL.backwardCompatibleWith.getURI()))
				addOnce(ontology.getOWLBackwardCompatibleWith(), imported(((Resource) object).getURI()));
			else if (predicate.equals(OWL.incompatibleWith.getURI()))
				addOnce(ontology.getOWLIncompatibleWith(), imported(((Resource) object).getURI()));
		}
		annotate(node, ontology);
	}

	/** the ontology of that URI: parsed from an added document, known, or else empty */
	private OWLOntology imported(String uri) {
		final String key = uri.endsWith("#") ? uri.substring(0, uri.length() - 1) : uri;
		OWLOntology ontology = this.ontologies.get(key);
		if (ontology != null)
			return ontology;
		for (OWLDocumentImpl document : this.documents)
			if (!this.parsed.containsKey(document) && ontologyURI(modelOf(document), document).equals(key))
				return parseOWLDocument(document);
		ontology = new OWLOntology(key, namespace(this.model, key + "#"));
		this.ontologies.put(key, ontology);
		return ontology;
	}

	private Namespace namespace(Model read, String uri) {
		Namespace namespace = this.namespaces.get(uri);
		if (namespace == null) {
			final String prefix = read == null ? null : read.getNsURIPrefix(uri);
			namespace = new Namespace(prefix == null ? "" : prefix, uri);
			this.namespaces.put(uri, namespace);
		}
		return namespace;
	}

	private static String key(Resource node) {
		return node.isAnon() ? BNODE_NS + "b" + node.getId().getLabelString().replaceAll("[^A-Za-z0-9]", "_")
				: node.getURI();
	}

	private boolean has(Resource node, com.hp.hpl.jena.rdf.model.Property property) {
		return this.model.contains(node, property);
	}

	private boolean typed(Resource node, Resource... types) {
		for (Resource type : types)
			if (this.model.contains(node, RDF.type, type))
				return true;
		return false;
	}

	private boolean usedAs(Resource node, com.hp.hpl.jena.rdf.model.Property... properties) {
		for (com.hp.hpl.jena.rdf.model.Property property : properties)
			if (this.model.contains(null, property, node))
				return true;
		return false;
	}

	private Kind kind(Resource node, Kind hint) {
		if (typed(node, RDFS.Datatype) || node.isURIResource()
				&& (node.getURI().startsWith(XSD.getURI()) || node.equals(RDFS.Literal)))
			return Kind.DATATYPE;
		if (typed(node, OWL.Class, RDFS.Class, OWL.Restriction, OWL.DataRange) || has(node, OWL.intersectionOf)
				|| has(node, OWL.unionOf) || has(node, OWL.complementOf) || has(node, OWL.oneOf)
				|| has(node, OWL.onProperty))
			return Kind.CLASS;
		if (typed(node, OWL.ObjectProperty, OWL.TransitiveProperty, OWL.SymmetricProperty,
				OWL.InverseFunctionalProperty))
			return Kind.OBJECT_PROPERTY;
		if (typed(node, OWL.DatatypeProperty))
			return Kind.DATATYPE_PROPERTY;
		if (typed(node, OWL.AnnotationProperty, OWL.OntologyProperty, OWL.Ontology) || has(node, RDF.first))
			return Kind.NONE;
		if (typed(node, OWL.FunctionalProperty, RDF.Property) || hint == Kind.OBJECT_PROPERTY) {
			for (StmtIterator it = this.model.listStatements(node, RDFS.range, (RDFNode) null); it.hasNext();)
				if (kind((Resource) it.nextStatement().getObject(), Kind.NONE) == Kind.DATATYPE)
					return Kind.DATATYPE_PROPERTY;
			if (node.isURIResource())
				for (StmtIterator it = this.model.listStatements(null, this.model.getProperty(node.getURI()),
						(RDFNode) null); it.hasNext();)
					if (it.nextStatement().getObject().isLiteral())
						return Kind.DATATYPE_PROPERTY;
			return Kind.OBJECT_PROPERTY;
		}
		if (hint != Kind.NONE)
			return hint;
		if (this.model.listStatements(node, RDF.type, (RDFNode) null).hasNext())
			return Kind.INDIVIDUAL;
		if (usedAs(node, RDF.type, RDFS.subClassOf, RDFS.domain, OWL.equivalentClass, OWL.disjointWith,
				OWL.allValuesFrom, OWL.someValuesFrom, OWL.complementOf))
			return Kind.CLASS;
		if (usedAs(node, OWL.onProperty, RDFS.subPropertyOf, OWL.inverseOf, OWL.equivalentProperty))
			return Kind.OBJECT_PROPERTY;
		return node.listProperties().hasNext() || usedAs(node, OWL.sameAs, OWL.differentFrom) ? Kind.INDIVIDUAL
				: Kind.NONE;
	}

	/** the model object for the node, created on first use; null for a node of no kind */
	private RDFSResource resource(Resource node, Kind hint) {
		final String key = key(node);
		RDFSResource resource = this.resources.get(key);
		if (resource != null)
			return resource;
		switch (kind(node, hint)) {
		case DATATYPE:
			resource = new RDFSDatatype();
			break;
		case OBJECT_PROPERTY:
			resource = new OWLObjectProperty();
			break;
		case DATATYPE_PROPERTY:
			resource = new OWLDatatypeProperty();
			break;
		case INDIVIDUAL:
			resource = new Individual();
			break;
		case CLASS:
			resource = has(node, OWL.intersectionOf) ? new IntersectionClass()
					: has(node, OWL.unionOf) ? new UnionClass()
					: has(node, OWL.complementOf) ? new ComplementClass()
					: has(node, OWL.oneOf) ? (typed(node, OWL.DataRange) ? new OWLDataRange() : new EnumeratedClass())
					: has(node, OWL.allValuesFrom) ? new AllValuesFromRestriction()
					: has(node, OWL.someValuesFrom) ? new SomeValuesFromRestriction()
					: has(node, OWL.hasValue) ? new HasValueRestriction()
					: has(node, OWL.cardinality) ? new CardinalityRestriction()
					: has(node, OWL.minCardinality) ? new MinCardinalityRestriction()
					: has(node, OWL.maxCardinality) ? new MaxCardinalityRestriction()
					: typed(node, OWL.DataRange) ? new OWLDataRange() : new OWLClass();
			break;
		default:
			return null;
		}
		final URIReference reference = new URIReference(key);
		resource.setNamespace(namespace(this.model, reference.getNamespace()));
		resource.setLocalName(reference.getLocalName());
		this.resources.put(key, resource);
		return resource;
	}

	private RDFSResource value(RDFNode node, Kind hint) {
		return node.isLiteral() ? literal((Literal) node) : resource((Resource) node, hint);
	}

	private RDFSLiteral literal(Literal literal) {
		if (literal.getDatatypeURI() != null)
			return new TypedLiteral(literal.getLexicalForm(),
					(RDFSDatatype) resource(this.model.getResource(literal.getDatatypeURI()), Kind.DATATYPE));
		return new PlainLiteral(literal.getLexicalForm(),
				literal.getLanguage() == null || literal.getLanguage().isEmpty() ? null : literal.getLanguage());
	}

	private <T> List<T> list(RDFNode head, Kind hint, Class<T> type) {
		final List<T> members = new ArrayList<T>();
		for (RDFNode node = head; node != null && !node.equals(RDF.nil);) {
			final Resource cell = (Resource) node;
			final Statement first = cell.getProperty(RDF.first);
			if (first != null) {
				final RDFSResource member = value(first.getObject(), hint);
				if (type.isInstance(member))
					members.add(type.cast(member));
			}
			final Statement rest = cell.getProperty(RDF.rest);
			node = rest == null ? null : rest.getObject();
		}
		return members;
	}

	private static <T> void addOnce(EList<T> list, T item) {
		if (item != null && !list.contains(item))
			list.add(item);
	}

	private <T> void addAll(EList<T> list, Resource node, com.hp.hpl.jena.rdf.model.Property property, Kind hint,
			Class<T> type) {
		for (StmtIterator it = node.listProperties(property); it.hasNext();) {
			final RDFSResource value = value(it.nextStatement().getObject(), hint);
			if (type.isInstance(value))
				addOnce(list, type.cast(value));
		}
	}

	private RDFSResource single(Resource node, com.hp.hpl.jena.rdf.model.Property property, Kind hint) {
		final Statement statement = node.getProperty(property);
		return statement == null ? null : value(statement.getObject(), hint);
	}

	private void annotate(Resource node, RDFSResource resource) {
		addAll(resource.getRDFValue(), node, RDF.value, Kind.INDIVIDUAL, RDFSResource.class);
		addAll(resource.getRDFSLabel(), node, RDFS.label, Kind.NONE, RDFSLiteral.class);
		addAll(resource.getRDFSComment(), node, RDFS.comment, Kind.NONE, RDFSLiteral.class);
		addAll(resource.getRDFSSeeAlso(), node, RDFS.seeAlso, Kind.INDIVIDUAL, RDFSResource.class);
		addAll(resource.getRDFSIsDefinedBy(), node, RDFS.isDefinedBy, Kind.INDIVIDUAL, RDFSResource.class);
		addAll(resource.getRDFSMember(), node, RDFS.member, Kind.INDIVIDUAL, RDFSResource.class);
	}

	private void describe(Resource node, RDFSResource resource) {
		annotate(node, resource);
		if (resource instanceof RDFSClass)
			addAll(((RDFSClass) resource).getRDFSSubClassOf(), node, RDFS.subClassOf, Kind.CLASS, RDFSClass.class);
		if (resource instanceof OWLClass) {
			final OWLClass owlClass = (OWLClass) resource;
			addAll(owlClass.getOWLEquivalentClass(), node, OWL.equivalentClass, Kind.CLASS, RDFSClass.class);
			addAll(owlClass.getOWLDisjointWith(), node, OWL.disjointWith, Kind.CLASS, RDFSClass.class);
		}
		if (resource instanceof IntersectionClass)
			((IntersectionClass) resource).getOWLIntersectionOf().addAll(
					list(node.getProperty(OWL.intersectionOf).getObject(), Kind.CLASS, RDFSClass.class));
		else if (resource instanceof UnionClass)
			((UnionClass) resource).getOWLUnionOf().addAll(
					list(node.getProperty(OWL.unionOf).getObject(), Kind.CLASS, RDFSClass.class));
		else if (resource instanceof ComplementClass)
			((ComplementClass) resource).setOWLComplementOf((RDFSClass) single(node, OWL.complementOf, Kind.CLASS));
		else if (resource instanceof EnumeratedClass)
			((EnumeratedClass) resource).getOWLOneOf().addAll(
					list(node.getProperty(OWL.oneOf).getObject(), Kind.INDIVIDUAL, Individual.class));
		else if (resource instanceof OWLDataRange && has(node, OWL.oneOf))
			((OWLDataRange) resource).getOWLOneOf().addAll(
					list(node.getProperty(OWL.oneOf).getObject(), Kind.NONE, RDFSLiteral.class));
		else if (resource instanceof Restriction)
			describeRestriction(node, (Restriction) resource);
		else if (resource instanceof RDFProperty)
			describeProperty(node, (RDFProperty) resource);
		else if (resource instanceof Individual)
			describeIndividual(node, (Individual) resource);
	}

	private void describeRestriction(Resource node, Restriction restriction) {
		final RDFSResource onProperty = single(node, OWL.onProperty, Kind.OBJECT_PROPERTY);
		restriction.setOWLOnProperty((RDFProperty) onProperty);
		final Kind filler = onProperty instanceof OWLDatatypeProperty ? Kind.DATATYPE : Kind.CLASS;
		if (restriction instanceof AllValuesFromRestriction)
			((AllValuesFromRestriction) restriction).setOWLAllValuesFrom((RDFSClass) single(node, OWL.allValuesFrom, filler));
		else if (restriction instanceof SomeValuesFromRestriction)
			((SomeValuesFromRestriction) restriction).setOWLSomeValuesFrom((RDFSClass) single(node, OWL.someValuesFrom, filler));
		else if (restriction instanceof HasValueRestriction)
			((HasValueRestriction) restriction).setOWLHasValue(single(node, OWL.hasValue, Kind.INDIVIDUAL));
		else if (restriction instanceof CardinalityRestriction)
			((CardinalityRestriction) restriction).setOWLCardinality((RDFSLiteral) single(node, OWL.cardinality, Kind.NONE));
		else if (restriction instanceof MinCardinalityRestriction)
			((MinCardinalityRestriction) restriction).setOWLMinCardinality((RDFSLiteral) single(node, OWL.minCardinality, Kind.NONE));
		else if (restriction instanceof MaxCardinalityRestriction)
			((MaxCardinalityRestriction) restriction).setOWLMaxCardinality((RDFSLiteral) single(node, OWL.maxCardinality, Kind.NONE));
	}

	private void describeProperty(Resource node, RDFProperty property) {
		final Kind range = property instanceof OWLDatatypeProperty ? Kind.DATATYPE : Kind.CLASS;
		addAll(property.getRDFSSubPropertyOf(), node, RDFS.subPropertyOf, Kind.OBJECT_PROPERTY, RDFProperty.class);
		addAll(property.getRDFSDomain(), node, RDFS.domain, Kind.CLASS, RDFSClass.class);
		addAll(property.getRDFSRange(), node, RDFS.range, range, RDFSClass.class);
		if (!(property instanceof Property))
			return;
		for (RDFSClass domain : property.getRDFSDomain())
			if (domain instanceof OWLClass)
				addOnce(((OWLClass) domain).getOwnedProperty(), (Property) property);
		addAll(((Property) property).getOWLEquivalentProperty(), node, OWL.equivalentProperty, Kind.OBJECT_PROPERTY,
				RDFProperty.class);
		if (typed(node, OWL.FunctionalProperty))
			((Property) property).setFunctional(Boolean.TRUE);
		if (property instanceof OWLObjectProperty) {
			final OWLObjectProperty objectProperty = (OWLObjectProperty) property;
			if (typed(node, OWL.InverseFunctionalProperty))
				objectProperty.setInverseFunctional(Boolean.TRUE);
			if (typed(node, OWL.SymmetricProperty))
				objectProperty.setSymmetric(Boolean.TRUE);
			if (typed(node, OWL.TransitiveProperty))
				objectProperty.setTransitive(Boolean.TRUE);
			final RDFSResource inverse = single(node, OWL.inverseOf, Kind.OBJECT_PROPERTY);
			if (inverse instanceof OWLObjectProperty)
				addOnce(((OWLObjectProperty) inverse).getInvOWLInverseOf(), objectProperty);
		}
	}

	private void describeIndividual(Resource node, Individual individual) {
		addAll(individual.getRDFType(), node, RDF.type, Kind.CLASS, RDFSClass.class);
		addAll(individual.getOWLSameAs(), node, OWL.sameAs, Kind.INDIVIDUAL, Individual.class);
		addAll(individual.getOWLDifferentFrom(), node, OWL.differentFrom, Kind.INDIVIDUAL, Individual.class);
		for (StmtIterator it = node.listProperties(); it.hasNext();) {
			final Statement statement = it.nextStatement();
			final String namespace = statement.getPredicate().getNameSpace();
			if (namespace.equals(RDF.getURI()) || namespace.equals(RDFS.getURI()) || namespace.equals(OWL.NS))
				continue;
			final RDFNode object = statement.getObject();
			final RDFSResource property = resource(statement.getPredicate(),
					object.isLiteral() ? Kind.DATATYPE_PROPERTY : Kind.OBJECT_PROPERTY);
			final RDFSResource value = value(object, Kind.INDIVIDUAL);
			if (object.isLiteral() ? property instanceof OWLDatatypeProperty
					: property instanceof OWLObjectProperty && value instanceof Individual) {
				final List<?> values = individual.getPropertyValues((RDFProperty) property);
				if (values == null || !values.contains(value))
					individual.addPropertyValue((RDFProperty) property, value);
			}
		}
	}
}
