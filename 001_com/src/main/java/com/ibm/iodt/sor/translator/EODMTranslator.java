/*
 * Parses OWL documents with the EODM parser and writes their classes, properties, axioms,
 * individuals and annotations into a database-backed store through a DAO and an SORClient. A
 * parsed ontology goes through separate passes in a fixed order: named classes and properties,
 * then class expressions, then class and property axioms, then individuals and annotations. Each
 * pass sets the DAO's current ontology before it writes. Class expressions are translated
 * recursively: classes whose URI carries the bnode prefix become restriction, set or complement
 * classes, and other classes become primitive classes. Imported ontologies whose URIs are already
 * stored are skipped, and the shared parser is cleared after each parsed document.
 */
package com.ibm.iodt.sor.translator;

import com.ibm.iodt.sor.db.DAO;
import com.ibm.iodt.sor.element.AtomicConcept;
import com.ibm.iodt.sor.element.Concept;
import com.ibm.iodt.sor.element.ConceptAssertion;
import com.ibm.iodt.sor.element.DataRange;
import com.ibm.iodt.sor.element.Entity;
import com.ibm.iodt.sor.element.Literal;
import com.ibm.iodt.sor.element.Property;
import com.ibm.iodt.sor.element.RoleAssertion;
import com.ibm.iodt.sor.element.UtilityPropAssertion;
import com.ibm.iodt.sor.inference.StructuralEngine.StructuralTBoxInferenceEngine;
import com.ibm.iodt.sor.utils.Config;
import com.ibm.iodt.sor.utils.SORException;
import com.ibm.iodt.sor.utils.Vocabulary;

import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.EList;
import org.eclipse.eodm.owl.AllValuesFromRestriction;
import org.eclipse.eodm.owl.CardinalityRestriction;
import org.eclipse.eodm.owl.ComplementClass;
import org.eclipse.eodm.owl.DatatypeSlot;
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
import org.eclipse.eodm.owl.ObjectSlot;
import org.eclipse.eodm.owl.SomeValuesFromRestriction;
import org.eclipse.eodm.owl.UnionClass;
import org.eclipse.eodm.owl.resource.parser.OWLDocument;
import org.eclipse.eodm.owl.resource.parser.OWLParser;
import org.eclipse.eodm.owl.resource.parser.impl.OWLDocumentImpl;
import org.eclipse.eodm.owl.resource.parser.impl.OWLParserImpl;
import org.eclipse.eodm.rdfs.PlainLiteral;
import org.eclipse.eodm.rdfs.RDFProperty;
import org.eclipse.eodm.rdfs.RDFSClass;
import org.eclipse.eodm.rdfs.RDFSDatatype;
import org.eclipse.eodm.rdfs.RDFSLiteral;
import org.eclipse.eodm.rdfs.RDFSResource;
import org.eclipse.eodm.rdfs.TypedLiteral;

/**
 * Implements OWLTranslator on top of the EODM object model; instances hold per-store state and are
 * meant to be reused for several documents against the same DAO.
 */
public class EODMTranslator implements OWLTranslator {
	private static Logger log = Logger.getLogger(EODMTranslator.class);

	/**
	 * One parser per translator; addOWLDocument fills it with the stored ontologies before parsing
	 * and clears it afterwards, so calls on one instance must not overlap.
	 */
	private OWLParser parser = new OWLParserImpl();

	/**
	 * Holds the ontology from the most recent addOWLDocument call; addEODMModel uses its own
	 * argument and leaves this field unchanged.
	 */
	private OWLOntology onto;

	/**
	 * Receives every axiom and assertion built here, while the dao creates the elements those
	 * axioms refer to.
	 */
	private SORClient client;

	/**
	 * Reads back what is already stored: the stored ontologies and their URIs, used to seed the
	 * parser and to skip imports.
	 */
	private DBTripleTranslator dbOnto;

	private DAO dao;

	/**
	 * Resolves the DAO registered for the knowledge base name; any SORException from that lookup
	 * reaches the caller.
	 */
	public EODMTranslator(String kbName) throws SORException {
		this(DAO.getInstance(kbName));
	}

	/**
	 * The client and the triple reader are built on the same DAO, so direct dao writes and client
	 * writes land in the same store.
	 */
	public EODMTranslator(DAO dao) {
		this.dao = dao;
		client = new SORClient(dao);
		dbOnto = new DBTripleTranslator(dao);
	}

	/**
	 * Dispatches on the URI alone: a bnode-prefixed class is an anonymous expression and is
	 * rebuilt by translateClassDescription, while any other class maps to a primitive class keyed
	 * by its URI. The two methods recurse into each other for nested expressions.
	 */
	private Concept translateClass(RDFSClass oc) throws SORException {
		try{
			if(oc.getURI().startsWith("http://bnode.ibm.com#"))
				return translateClassDescription(oc);
			else
				return dao.createPrimitiveClass(oc.getURI());
		}catch (SQLException e) {
			// SQL failures are wrapped so callers only deal with SORException.
			throw new SORException("Database error", e);
		}
	}

	/**
	 * Builds a store concept for an EODM class expression by testing the restriction and set types
	 * in turn; fillers and members go back through translateClass, so nesting of any depth is
	 * handled.
	 */
	private Concept translateClassDescription(RDFSClass oc)
			throws SORException {
		try{
			if (oc instanceof AllValuesFromRestriction) {
				AllValuesFromRestriction afr = (AllValuesFromRestriction) oc;
				return dao.createAllValuesFromClass(translateProperty(afr
						.getOWLOnProperty()), translateClass(afr
								.getOWLAllValuesFrom()));
			} else if (oc instanceof SomeValuesFromRestriction) {
				SomeValuesFromRestriction afr = (SomeValuesFromRestriction) oc;
				return dao.createSomeValuesFromClass(translateProperty(afr
						.getOWLOnProperty()), translateClass(afr
								.getOWLSomeValuesFrom()));
			} else if (oc instanceof CardinalityRestriction) {
				CardinalityRestriction afr = (CardinalityRestriction) oc;
				// Cardinality values come from the literal's lexical form, e.g. "2" gives 2; a
				// non-integer form throws NumberFormatException, which this method does not catch.
				return dao.createCardinalityClass(translateProperty(afr
						.getOWLOnProperty()), Integer.parseInt(afr
								.getOWLCardinality().getLexicalForm()));
			} else if (oc instanceof MinCardinalityRestriction) {
				MinCardinalityRestriction afr = (MinCardinalityRestriction) oc;
				return dao.createMinCardinalityClass(translateProperty(afr
						.getOWLOnProperty()), Integer.parseInt(afr
								.getOWLMinCardinality().getLexicalForm()));
			} else if (oc instanceof MaxCardinalityRestriction) {
				MaxCardinalityRestriction afr = (MaxCardinalityRestriction) oc;
				return dao.createMaxCardinalityClass(translateProperty(afr
						.getOWLOnProperty()), Integer.parseInt(afr
								.getOWLMaxCardinality().getLexicalForm()));
			} else if (oc instanceof HasValueRestriction) {
				HasValueRestriction afr = (HasValueRestriction) oc;
	
				// A hasValue filler is either a literal or an individual. Plain literals keep
				// their language, with a missing language stored as "". Typed literals keep their
				// datatype with an empty language. Any other literal gets neither.
				if (afr.getOWLHasValue() instanceof RDFSLiteral) {
					if (afr.getOWLHasValue() instanceof PlainLiteral) {
						PlainLiteral l = (PlainLiteral) afr.getOWLHasValue();
						return dao.createHasValueClass(translateProperty(afr
								.getOWLOnProperty()), dao.createLiteral(l
								.getLexicalForm(),
								l.getLanguage() == null ? "" : l.getLanguage(),
								null));
					} else if (afr.getOWLHasValue() instanceof TypedLiteral) {
						TypedLiteral l = (TypedLiteral) afr.getOWLHasValue();
						return dao.createHasValueClass(translateProperty(afr
								.getOWLOnProperty()), dao.createLiteral(l
								.getLexicalForm(), "", dao.createDatatype(l
										.getDatatype().getURI())));
					} else {
						RDFSLiteral l = (RDFSLiteral) afr.getOWLHasValue();
						return dao
								.createHasValueClass(translateProperty(afr
										.getOWLOnProperty()), dao
										.createLiteral(l.getLexicalForm(), "",
												null));
					}
				} else
					return dao.createHasValueClass(translateProperty(afr
							.getOWLOnProperty()), dao.createIndividual(afr
									.getOWLHasValue().getURI()));
			} else if (oc instanceof IntersectionClass) {
				IntersectionClass afr = (IntersectionClass) oc;
				// Members are gathered in a HashSet, so members that translate to equal concepts
				// are stored once and the member order is not kept.
				HashSet memberSet = new HashSet();
	
				EList elist = afr.getOWLIntersectionOf();
				for (int i = 0; i < elist.size(); i++)
					memberSet.add(translateClass((RDFSClass) elist.get(i)));
				return dao.createIntersectionClass(memberSet);
			} else if (oc instanceof UnionClass) {
				UnionClass afr = (UnionClass) oc;
				HashSet memberSet = new HashSet();
				EList elist = afr.getOWLUnionOf();
				for (int i = 0; i < elist.size(); i++)
					memberSet.add(translateClass((RDFSClass) elist.get(i)));
				return dao.createUnionClass(memberSet);
			} else if (oc instanceof ComplementClass) {
				ComplementClass afr = (ComplementClass) oc;
				return dao.createComplementClass(translateClass(afr
						.getOWLComplementOf()));
			} else if (oc instanceof EnumeratedClass) {
				EnumeratedClass afr = (EnumeratedClass) oc;
				HashSet memberSet = new HashSet();
				EList elist = afr.getOWLOneOf();
				for (int i = 0; i < elist.size(); i++)
					memberSet.add(dao.createIndividual(((Individual) elist.get(i))
							.getURI()));
				return dao.createEnumeratedClass(memberSet);
			}
			else if (oc.getURI().startsWith("http://bnode.ibm.com#"))
				return null;
	
			else
				return translateClass(oc);
		}catch (SQLException e) {
			throw new SORException("Database error", e);
		}
	}

	/**
	 * Encodes the property's kind and characteristics as bit flags and creates or finds the stored
	 * property by URI with those flags.
	 */
	private Property translateProperty(RDFProperty op)
			throws SORException {
		// Null input is logged and returned as null, and callers pass that null on to the client
		// unchanged.
		if (op == null) {
			log.error("The property is null!");
			return null;
		}

		// Flags: 0x20 object property, 0x10 datatype property, 4 functional, 8 inverse functional,
		// 2 symmetric, 1 transitive. For example, a functional transitive object property gives
		// 0x20|4|1 = 0x25 (37). A plain RDF property keeps 0.
		short pType = 0;
		if (op instanceof org.eclipse.eodm.owl.OWLObjectProperty) {
			pType = (short) (pType | 0x20);
			org.eclipse.eodm.owl.OWLObjectProperty oop = (org.eclipse.eodm.owl.OWLObjectProperty) op;
			// Each characteristic is a Boolean that may be null, meaning unset; null counts as
			// false.
			if (oop.getFunctional() != null && oop.getFunctional())
				pType = (short) (pType | 4);
			if (oop.getInverseFunctional() != null && oop.getInverseFunctional())
				pType = (short) (pType | 8);
			if (oop.getSymmetric() != null && oop.getSymmetric())
				pType = (short) (pType | 2);
			if (oop.getTransitive() != null && oop.getTransitive())
				pType = (short) (pType | 1);
		} else if (op instanceof org.eclipse.eodm.owl.OWLDatatypeProperty) {
			pType = (short) (pType | 0x10);
			org.eclipse.eodm.owl.OWLDatatypeProperty odp = (org.eclipse.eodm.owl.OWLDatatypeProperty) op;
			if (odp.getFunctional() != null && odp.getFunctional())
				pType = (short) (pType | 4);
		}

		try{
			return dao.createProperty(op.getURI(), pType);
		}catch (SQLException e) {
			throw new SORException("Database error", e);
		}
	}

	/**
	 * Sends a property's sub-property, domain, range, equivalence and inverse axioms to the
	 * client; the property and every related property or class are created on demand through the
	 * translate methods.
	 */
	private void translatePropertyAxioms(RDFProperty op)
			throws SORException {
		Property p = translateProperty(op);

		Iterator it = op.getRDFSSubPropertyOf().iterator();
		while (it.hasNext()) {
			RDFProperty opsuper = (RDFProperty) it.next();
			client.dealwithSubPropertyOf(p,
					translateProperty(opsuper), 0);
		}
		it = op.getRDFSDomain().iterator();
		while (it.hasNext()) {
			RDFSClass oc = (RDFSClass) it.next();
			client.dealwithPropertyDomain(p,
					translateClass(oc));
		}

		// Ranges depend on the property kind: object properties take classes, and datatype
		// properties take a named datatype or an enumerated data range. A range of any other type,
		// or any range of a plain RDF property, is dropped.
		it = op.getRDFSRange().iterator();
		while (it.hasNext()) {
			Object range = it.next();
			if (op instanceof org.eclipse.eodm.owl.OWLObjectProperty)
				client.dealwithPropertyRange(p,
						translateClass((RDFSClass) range));
			else if (op instanceof org.eclipse.eodm.owl.OWLDatatypeProperty) {
				if (range instanceof RDFSDatatype)
					try {
						client.dealWithDatatypePropertyRange(p, dao
								.createDatatype(((RDFSDatatype) range).getURI()));
					} catch (SQLException e) {
						throw new SORException("Database error", e);
					}
				else if (range instanceof OWLDataRange)
					client.dealWithDatatypePropertyRange(p,
							translateDataRange((OWLDataRange) range));
			}
		}

		// Equivalent properties are only read when the property is an OWL Property.
		if (op instanceof org.eclipse.eodm.owl.Property) {
			it = ((org.eclipse.eodm.owl.Property) op).getOWLEquivalentProperty()
					.iterator();
			while (it.hasNext()) {
				client.dealwithEquivalentProperties(p,
						translateProperty((RDFProperty) it.next()));
			}
		}

		if (op instanceof org.eclipse.eodm.owl.OWLObjectProperty) {
			// Inverses are read through the reverse side of the inverseOf link, so each object
			// property pairs with the properties that declare themselves its inverse.
			it = ((org.eclipse.eodm.owl.OWLObjectProperty) op).getInvOWLInverseOf()
					.iterator();
			while (it.hasNext()) {
				client.dealwithInverseProperties(p,
						translateProperty((RDFProperty) it.next()));
			}
		}
	}

	/**
	 * Runs the three TBox passes over the main ontology, each pass followed by the same pass over
	 * new imports. Because each stage finishes before the next starts, every named class and
	 * property exists before expressions and axioms refer to it. It then translates the ABox of
	 * the new imports.
	 */
	private void translateWholeTBox(OWLOntology onto) throws SORException {
		log.info("translate whole TBox ... ");
		
		translateTBox(onto);

		EList list = onto.getOWLImports();
		// Stored URIs are loaded once, before any pass, so imports written during this call still
		// count as new in the later stages. Example: with imports A and B where A is already
		// stored, every stage handles the main ontology and then B only.
		List listOnto = dbOnto.loadOntologyURIs();
		boolean flag = false;
		int i;
		for (i = 0; i < list.size(); i++) {
			flag = false;
			Iterator iter = listOnto.iterator();
			OWLOntology ontoimp = (OWLOntology) list.get(i);
			while (iter.hasNext()) {
				// Linear scan over the stored URIs; a match sets flag and skips that import for
				// this stage.
				if (iter.next().equals(ontoimp.getURI())) {
					flag = true;
					break;
				}
			}
			if (flag)
				continue;

			translateTBox(ontoimp);
		}

		translateTBoxClassExpression(onto);
		flag = false;
		for (i = 0; i < list.size(); i++) {
			flag = false;
			Iterator iter = listOnto.iterator();
			OWLOntology ontoimp = (OWLOntology) list.get(i);
			while (iter.hasNext()) {
				if (iter.next().equals(ontoimp.getURI())) {
					flag = true;
					break;
				}
			}
			if (flag)
				continue;

			translateTBoxClassExpression(ontoimp);
		}

		translateTBoxAxioms(onto);
		flag = false;
		for (i = 0; i < list.size(); i++) {
			flag = false;
			Iterator iter = listOnto.iterator();
			OWLOntology ontoimp = (OWLOntology) list.get(i);
			while (iter.hasNext()) {
				if (iter.next().equals(ontoimp.getURI())) {
					flag = true;
					break;
				}
			}
			if (flag)
				continue;

			translateTBoxAxioms(ontoimp);
		}

		flag = false;
		for (i = 0; i < list.size(); i++) {
			flag = false;
			Iterator iter = listOnto.iterator();
			OWLOntology ontoimp = (OWLOntology) list.get(i);
			while (iter.hasNext()) {
				if (iter.next().equals(ontoimp.getURI())) {
					flag = true;
					break;
				}
			}
			if (flag)
				continue;
			translateABox(ontoimp);
		}
	}

	/**
	 * With bPureAbox set, no TBox pass has run yet, so the three TBox passes run here over the new
	 * imports; the main ontology's own TBox is not translated in that case. The ABox of each new
	 * import, then of the main ontology, is always translated.
	 */
	private void translateWholeABox(OWLOntology onto, boolean bPureAbox)
			throws SORException {
		log.info("translate whole ABox ... ");
		
		EList list = onto.getOWLImports();
		List listOnto = dbOnto.loadOntologyURIs();
		int i;
		for (i = 0; i < list.size(); i++) {
			OWLOntology ontoimp = (OWLOntology) list.get(i);
			// An import counts as new when its URI is not in the list of stored ontology URIs
			// loaded above.
			if (!listOnto.contains(ontoimp.getURI())){
				if(bPureAbox){
					translateTBox(ontoimp);
				}
			}
		}

		for (i = 0; i < list.size(); i++) {
			OWLOntology ontoimp = (OWLOntology) list.get(i);
			if (!listOnto.contains(ontoimp.getURI())){
				if(bPureAbox){
					translateTBoxClassExpression(ontoimp);
				}
			}
		}
		
		for (i = 0; i < list.size(); i++) {
			OWLOntology ontoimp = (OWLOntology) list.get(i);
			if (!listOnto.contains(ontoimp.getURI())){
				if(bPureAbox){
					translateTBoxAxioms(ontoimp);
				}
			}
		}

		for (i = 0; i < list.size(); i++) {
			OWLOntology ontoimp = (OWLOntology) list.get(i);
			if (!listOnto.contains(ontoimp.getURI())){
				translateABox(ontoimp);
			}
		}
		
		translateABox(onto);
	}

	/**
	 * First TBox pass: creates the ontology record, makes it current, then declares every property
	 * and every named class. Datatypes and data ranges are left out, and anonymous classes wait
	 * for the expression pass.
	 */
	private void translateTBox(OWLOntology onto) throws SORException {
		try {
			Iterator it;
			log.info(new StringBuffer("Translate TBox properties and named classes of ").append(onto.getURI()).toString());

			it = onto.getContains().iterator();

			// A blank or all-whitespace ontology URI is rejected before anything is written.
			if (onto.getURI().trim().equals(""))
				throw new SORException(
						"please specify the URI of the ontology");
			else
				dao.setCurrentOntology(dao.createOntology(onto.getURI()));
			while (it.hasNext()) {
				Object obj = it.next();
				if (obj instanceof RDFProperty)
					client.defineProperty(translateProperty((RDFProperty) obj));
				else if (obj instanceof RDFSClass) {
					if (!(obj instanceof RDFSDatatype)
							&& !(obj instanceof OWLDataRange)) {
						RDFSClass c = (RDFSClass) obj;

						if (!c.getURI().startsWith("http://bnode.ibm.com#")) {
							Concept concept = dao.createPrimitiveClass(c.getURI());

							// The cast relies on createPrimitiveClass returning an AtomicConcept
							// for a named class.
							client.defineConcept((AtomicConcept) concept);
						}
					}
				}
			}
			
		} catch (SQLException e) {
			throw new SORException("Database error", e);
		}
	}

	/**
	 * Second pass: for each named class defined by an expression (an intersection, union,
	 * restriction and so on under a class URI), stores the named class as equivalent to that
	 * expression.
	 */
	private void translateTBoxClassExpression(OWLOntology onto)
			throws SORException {
		try{
			Iterator it;
			log.info(new StringBuffer("Translate TBox restrictions of ").append(onto.getURI()).toString());

			it = onto.getContains().iterator();
			if (onto.getURI().trim().equals(""))
				throw new SORException(
						"please specify the URI of the ontology");
			else
				dao.setCurrentOntology(dao.createOntology(onto.getURI()));

			while (it.hasNext()) {
				Object obj = it.next();
				if (obj instanceof RDFSClass) {
					if (!(obj instanceof RDFSDatatype)
							&& !(obj instanceof OWLDataRange)) {
						RDFSClass c = (RDFSClass) obj;
						// A plain named class comes back from translateClassDescription as its
						// primitive class, so the AtomicConcept test below filters it out and only
						// expression-defined named classes go on.
						Concept c2 = translateClassDescription(c);
						/*
						 * in this case, equality between named classes is derived
						 */
						if (c2 instanceof AtomicConcept
								|| c.getURI().startsWith(
										"http://bnode.ibm.com#"))
							continue;

						Concept concept = dao.createPrimitiveClass(c.getURI());

						/*
						 * c2 is not necessarily complex class descriptions, they
						 * may be named classes not created in this turn i.e., they
						 * have been created when translate PropertyAxioms
						 */
						client.dealwithEquivalentConcepts(concept, c2);
					}
				}
			}
			
		} catch (SQLException e) {
			throw new SORException("Database error", e);
		}
	}

	/**
	 * Third pass: property axioms, then sub-class, disjoint and equivalent-class axioms for every
	 * class. Unlike the other passes it uses the ontology URI without the blank check.
	 */
	private void translateTBoxAxioms(OWLOntology onto)
			throws SORException {
		try{
			dao.setCurrentOntology(dao.createOntology(onto.getURI()));
			Iterator it = onto.getContains().iterator();
			Iterator itAxiom;
			log.info(new StringBuffer("Translate TBox Axioms of ").append(onto.getURI()).toString());

			while (it.hasNext()) {
				Object obj = it.next();
				if (obj instanceof RDFProperty)
					translatePropertyAxioms((RDFProperty) obj);
				else if (obj instanceof RDFSClass) {

					if (!(obj instanceof RDFSDatatype)
							&& !(obj instanceof OWLDataRange)) {

						RDFSClass c = (RDFSClass) obj;
						// Anonymous classes also reach here; translateClass rebuilds them as
						// expressions, so axioms stated on an anonymous class are kept.
						Concept concept = translateClass(c);

						itAxiom = c.getRDFSSubClassOf().iterator();
						while (itAxiom.hasNext()) {
							RDFSClass d = (RDFSClass) itAxiom.next();
							client.dealwithSubClassOf(concept,
									translateClass(d), 0);
						}
						// Disjointness and class equivalence exist only on OWL classes; an RDFS
						// class contributes sub-class axioms alone.
						if (c instanceof OWLClass) {
							OWLClass o = (OWLClass) c;
							itAxiom = o.getOWLDisjointWith().iterator();
							while (itAxiom.hasNext()) {
								RDFSClass d = (RDFSClass) itAxiom.next();
								client.dealwithDisjointConcepts(concept,
										translateClass(d));
							}
							itAxiom = o.getOWLEquivalentClass().iterator();
							while (itAxiom.hasNext()) {
								RDFSClass d = (RDFSClass) itAxiom.next();
								client.dealwithEquivalentConcepts(concept,
										translateClass(d));
							}
						}
					}
				}
			}
		} catch (SQLException e) {
			throw new SORException("Database error", e);
		}
	}

	/**
	 * Same literal mapping as hasValue fillers: typed literals keep their datatype with language
	 * "", plain literals keep their language or "", and others get neither.
	 */
	private Literal translateLiteral(RDFSLiteral l) throws SORException {
		try{
			if (l instanceof TypedLiteral) {
				TypedLiteral tl = (TypedLiteral) l;
				return dao.createLiteral(tl.getLexicalForm(), "", dao
						.createDatatype(tl.getDatatype().getURI()));
			} else if (l instanceof PlainLiteral) {
				PlainLiteral tl = (PlainLiteral) l;
				return dao.createLiteral(l.getLexicalForm(), tl.getLanguage() == null ? ""
						: tl.getLanguage(), null);
			} else
				return dao.createLiteral(l.getLexicalForm(), "", null);
		} catch (SQLException e) {
			throw new SORException("Database error", e);
		}
	}
	
	/**
	 * Stores everything asserted about one individual: its types, its object and datatype property
	 * values, sameAs and differentFrom links, and the RDF/RDFS annotation values.
	 */
	private void translateFact(Individual ind) throws SORException{
		try{
			// The subject is created or found by URI before any assertion uses it.
			com.ibm.iodt.sor.element.Individual i = dao.createIndividual(ind.getURI());
	
			Iterator it = ind.getRDFType().iterator();
			while (it.hasNext()) {
				client.dealwithInstanceOf(new ConceptAssertion(i,
						translateClass((RDFSClass) it.next())));
			}
	
			it = ind.getObjectSlot().iterator();
			while (it.hasNext()) {
				ObjectSlot os = (ObjectSlot) it.next();
				Iterator content = os.getContent().iterator();
				while (content.hasNext()) {
					com.ibm.iodt.sor.element.Individual j = dao
							.createIndividual(((Individual) content.next()).getURI());
					// The slot's property is translated again for each value, so a slot with three
					// values makes three lookups of the same property.
					Property p = translateProperty(os.getProperty());
	
					client.dealwithRelationshipAssertion(new RoleAssertion(i, p, j));
				}
			}
	
			it = ind.getDatatypeSlot().iterator();
			while (it.hasNext()) {
				DatatypeSlot ds = (DatatypeSlot) it.next();
				Iterator content = ds.getContent().iterator();
				while (content.hasNext()) {
					Object obj = content.next();
					// Datatype slot content is cast to RDFSLiteral; other content raises
					// ClassCastException.
					Literal l = translateLiteral((RDFSLiteral) obj);
	
					Property p = translateProperty(ds.getProperty());
	
					client.dealwithRelationshipAssertion(new RoleAssertion(i, p, l));
				}
			}
	
			it = ind.getOWLSameAs().iterator();
			while (it.hasNext()) {
				Individual in = (Individual) it.next();
				client.dealwithSameIndividual(i,
						dao.createIndividual(in.getURI()));
			}
	
			it = ind.getOWLDifferentFrom().iterator();
			while (it.hasNext()) {
				Individual in = (Individual) it.next();
				client.dealwithDifferentIndividual(i, dao.createIndividual(in
						.getURI()));
			}
	
			/* utility annotation property */
			UtilityPropAssertion assertion = null;
	
			it = ind.getRDFValue().iterator();
			// Annotation properties are built from the namespace constant plus a local name and
			// flagged Property.NONE, so they carry no object, datatype or characteristic bits.
			Property p = dao.createProperty(new StringBuffer(String.valueOf(Vocabulary.RDF_NS)).append("value").toString(),
					Property.NONE);
			while (it.hasNext()) {
				// rdf:value, seeAlso, isDefinedBy and member values go through translateResource
				// and may be any resource; label and comment values must be literals.
				assertion = new UtilityPropAssertion(i, p, translateResource((RDFSResource) it
						.next()));
				client.dealWithUtilityPropAssertion(assertion);
			}
	
			it = ind.getRDFSLabel().iterator();
			p = dao.createProperty(new StringBuffer(String.valueOf(Vocabulary.RDFS_NS)).append("label").toString(),
					Property.NONE);
			while (it.hasNext()) {
				assertion = new UtilityPropAssertion(i, p, translateLiteral((RDFSLiteral) it.next()));
				client.dealWithUtilityPropAssertion(assertion);
			}
	
			it = ind.getRDFSComment().iterator();
			p = dao.createProperty(new StringBuffer(String.valueOf(Vocabulary.RDFS_NS)).append("comment").toString(),
					Property.NONE);
			while (it.hasNext()) {
				assertion = new UtilityPropAssertion(i, p, translateLiteral((RDFSLiteral) it.next()));
				client.dealWithUtilityPropAssertion(assertion);
			}
	
			it = ind.getRDFSSeeAlso().iterator();
			p = dao.createProperty(new StringBuffer(String.valueOf(Vocabulary.RDFS_NS)).append("seeAlso").toString(),
					Property.NONE);
			while (it.hasNext()) {
				assertion = new UtilityPropAssertion(i, p, translateResource((RDFSResource) it.next()));
				client.dealWithUtilityPropAssertion(assertion);
			}
	
			it = ind.getRDFSIsDefinedBy().iterator();
			p = dao.createProperty(new StringBuffer(String.valueOf(Vocabulary.RDFS_NS)).append("isDefinedBy").toString(),
					Property.NONE);
			while (it.hasNext()) {
				assertion = new UtilityPropAssertion(i, p, translateResource((RDFSResource) it.next()));
				client.dealWithUtilityPropAssertion(assertion);
			}
	
			it = ind.getRDFSMember().iterator();
			p = dao.createProperty(new StringBuffer(String.valueOf(Vocabulary.RDFS_NS)).append("member").toString(),
					Property.NONE);
			while (it.hasNext()) {
				assertion = new UtilityPropAssertion(i, p, translateResource((RDFSResource) it.next()));
				client.dealWithUtilityPropAssertion(assertion);
			}
		} catch (SQLException e) {
			throw new SORException("Database error", e);
		}
	}
	
	/**
	 * ABox pass for one ontology: individuals become facts, and classes and properties get their
	 * annotation values. After the loop the ontology's own version links and annotations are
	 * stored.
	 */
	private void translateABox(OWLOntology onto) throws SORException {
		try{
			log.info(new StringBuffer("Translate ABox of ").append(onto.getURI()).toString());

			if (onto.getURI().trim().equals(""))
				throw new SORException(
						"please specify the URI of the ontology");
			else
				dao.setCurrentOntology(dao.createOntology(onto.getURI()));
	
			Iterator it = onto.getContains().iterator();
			while (it.hasNext()) {
				Object obj = it.next();
				if (obj instanceof org.eclipse.eodm.owl.Individual) {
					org.eclipse.eodm.owl.Individual i = (org.eclipse.eodm.owl.Individual) obj;
	
					translateFact(i);
				}
				// This check is not an else of the individual check, so an object that is both an
				// individual and a class or property is handled by both.
				if(obj instanceof org.eclipse.eodm.rdfs.RDFSClass || obj instanceof org.eclipse.eodm.rdfs.RDFProperty)
				translateUtilityProperty((RDFSResource)obj);
			}
	
			translateOntoProperty(onto);
			translateUtilityProperty(onto);
			
		} catch (SQLException e) {
			throw new SORException("Database error", e);
		}
	}

	/**
	 * Lookup only: returns the stored ontology entity for the URI, or whatever the client returns
	 * when none is stored; callers treat null as not found.
	 */
	private Entity translateOntology(OWLOntology onto) throws SORException {
		Entity o = client.findOntologyByURI(onto.getURI());
		return o;
	}
	
	/**
	 * Finds a stored resource by URI and creates one only when the lookup returns null, so
	 * repeated references share one entity.
	 */
	private Entity translateResource(RDFSResource res) throws SORException {
		try{
			Entity r = client.findResourceByURI(res.getURI());
			if (r == null) {
				r = dao.createResource(res.getURI());
			}
			return r;
		}catch(SQLException e){
			// The SQL cause is not attached here, unlike the other wrappers.
			throw new SORException("Database error");
		}
	}

	/**
	 * Only the oneOf literal list of a data range is translated; the ArrayList keeps the literals
	 * in source order, including duplicates.
	 */
	private DataRange translateDataRange(OWLDataRange owlDataRange)
			throws SORException {
		try{
			ArrayList literals = new ArrayList();
			Iterator it = owlDataRange.getOWLOneOf().iterator();
			while (it.hasNext()) {
				literals.add(translateLiteral((RDFSLiteral) it.next()));
			}
	
			return dao.createDataRange(literals);
		}catch (SQLException e) {
			throw new SORException("Database error", e);
		}
	}

	//
	// OWL: versionInfo, priorVersion, backwardCompatibleWith,
	// incompatibleWith
	//
	public void translateOntoProperty(OWLOntology onto) throws SORException {
		try{
			// The subject is the stored ontology entity for this URI, which translateTBox or
			// translateABox created earlier in the same run. versionInfo values are literals, and
			// the annotation property is created again for each value.
			Entity o = translateOntology(onto);
			Iterator it = onto.getOWLVersionInfo().iterator();
			while (it.hasNext()) {
				UtilityPropAssertion assertion = new UtilityPropAssertion(o, dao
						.createProperty(new StringBuffer(String.valueOf(Vocabulary.OWL_NS)).append("versionInfo")
								.toString(), Property.NONE), translateLiteral((RDFSLiteral) it
								.next()));
				client.dealWithUtilityPropAssertion(assertion);
			}
	
			it = onto.getOWLPriorVersion().iterator();
			while (it.hasNext()) {
				RDFSResource res = (RDFSResource) it.next();
				// Each linked resource is cast to OWLOntology and looked up as a stored ontology
				// first; when none is stored it falls back to a generic resource by URI.
				Entity obj = translateOntology((OWLOntology)res);
				if (obj == null) {
					obj = translateResource(res);
				}
	
				UtilityPropAssertion assertion = new UtilityPropAssertion(o, dao
						.createProperty(new StringBuffer(String.valueOf(Vocabulary.OWL_NS)).append("priorVersion")
								.toString(), Property.NONE), obj);
				client.dealWithUtilityPropAssertion(assertion);
			}
	
			it = onto.getOWLBackwardCompatibleWith().iterator();
			while (it.hasNext()) {
				RDFSResource res = (RDFSResource) it.next();
				Entity obj = translateOntology((OWLOntology)res);
				if (obj == null) {
					obj = translateResource(res);
				}
	
				UtilityPropAssertion assertion = new UtilityPropAssertion(o, dao
						.createProperty(new StringBuffer(String.valueOf(Vocabulary.OWL_NS)).append(
								"backwardCompatibleWith").toString(), Property.NONE),
						obj);
				client.dealWithUtilityPropAssertion(assertion);
			}
	
			it = onto.getOWLIncompatibleWith().iterator();
			while (it.hasNext()) {
				RDFSResource res = (RDFSResource) it.next();
				Entity obj = translateOntology((OWLOntology)res);
				if (obj == null) {
					obj = translateResource(res);
				}
				UtilityPropAssertion assertion = new UtilityPropAssertion(o, dao
						.createProperty(new StringBuffer(String.valueOf(Vocabulary.OWL_NS)).append(
								"incompatibleWith").toString(), Property.NONE), obj);
				client.dealWithUtilityPropAssertion(assertion);
			}
		} catch (SQLException e) {
			throw new SORException("Database error", e);
		}
	}


	//
	// RDF: value
	// RDFS: label, comment, seeAlso, isDefinedBy, member
	//
	public void translateUtilityProperty(RDFSResource resource)
			throws SORException {
		try{
			// Bnode resources are skipped by comparing the namespace URI exactly, rather than
			// testing the resource URI prefix as the class translators do.
			if(resource.getNamespace().getURI().equals("http://bnode.ibm.com#"))
				return;
			
			// Same annotation set as translateFact, but the subject is a generic resource looked
			// up or created by URI rather than an individual.
			Entity res = translateResource(resource);
			Iterator it = resource.getRDFValue().iterator();
			Property p = dao.createProperty(new StringBuffer(String.valueOf(Vocabulary.RDF_NS)).append("value").toString(),
					Property.NONE);
			while (it.hasNext()) {
				UtilityPropAssertion assertion = new UtilityPropAssertion(res, p,
						translateResource((RDFSResource) it.next()));
				client.dealWithUtilityPropAssertion(assertion);
			}
	
			it = resource.getRDFSLabel().iterator();
			p = dao.createProperty(new StringBuffer(String.valueOf(Vocabulary.RDFS_NS)).append("label").toString(),
					Property.NONE);
			while (it.hasNext()) {
				UtilityPropAssertion assertion = new UtilityPropAssertion(res, p,
						translateLiteral((RDFSLiteral) it.next()));
				client.dealWithUtilityPropAssertion(assertion);
			}
	
			it = resource.getRDFSComment().iterator();
			p = dao.createProperty(new StringBuffer(String.valueOf(Vocabulary.RDFS_NS)).append("comment").toString(),
					Property.NONE);
			while (it.hasNext()) {
				UtilityPropAssertion assertion = new UtilityPropAssertion(res, p,
						translateLiteral((RDFSLiteral) it.next()));
				client.dealWithUtilityPropAssertion(assertion);
			}
	
			it = resource.getRDFSSeeAlso().iterator();
			p = dao.createProperty(new StringBuffer(String.valueOf(Vocabulary.RDFS_NS)).append("seeAlso").toString(),
					Property.NONE);
			while (it.hasNext()) {
				UtilityPropAssertion assertion = new UtilityPropAssertion(res, p,
						translateResource((RDFSResource) it.next()));
				client.dealWithUtilityPropAssertion(assertion);
			}
	
			it = resource.getRDFSIsDefinedBy().iterator();
			p = dao.createProperty(new StringBuffer(String.valueOf(Vocabulary.RDFS_NS)).append("isDefinedBy").toString(),
					Property.NONE);
			while (it.hasNext()) {
				UtilityPropAssertion assertion = new UtilityPropAssertion(res, p,
						translateResource((RDFSResource) it.next()));
				client.dealWithUtilityPropAssertion(assertion);
			}
	
			it = resource.getRDFSMember().iterator();
			p = dao.createProperty(new StringBuffer(String.valueOf(Vocabulary.RDFS_NS)).append("member").toString(),
					Property.NONE);
			while (it.hasNext()) {
				UtilityPropAssertion assertion = new UtilityPropAssertion(res, p,
						translateResource((RDFSResource) it.next()));
				client.dealWithUtilityPropAssertion(assertion);
			}
		} catch (SQLException e) {
			throw new SORException("Database error", e);
		}
	}

	/**
	 * Loads a file, parses it with knowledge of the stored ontologies, translates it and returns
	 * the parsed ontology's URI.
	 */
	public String addOWLDocument(String fileName, String publicURI, boolean bPureABox)
			throws SORException {

		OWLDocument ontology = new OWLDocumentImpl(fileName, publicURI, true);

		// The stored ontologies and their URIs are passed to the parser so that imports already in
		// the store are resolved from it rather than reloaded.
		List ontolist = dbOnto.loadDBOntology();
		List URIs = dbOnto.loadOntologyURIs();

		parser.setOntologyURIList(ontolist, URIs);
		parser.addOWLDocument(ontology, ontolist, URIs);

		onto = parser.parseOWLDocument(ontology);

		// The URI is read before translation, so it is known even though later passes may throw.
		String uri = onto.getURI();
		
		// Only a structural TBox engine is handed the parsed model; other engines configured in
		// Config are left untouched.
		if(Config.getTBoxInferenceEngine() instanceof StructuralTBoxInferenceEngine)
		((StructuralTBoxInferenceEngine) (Config.getTBoxInferenceEngine())).setOntology(onto);
		// For a pure-ABox load the TBox passes are skipped, and translateWholeABox handles the
		// TBox of new imports instead.
		if(!bPureABox){
			translateWholeTBox(onto);
			log.info("The translation of TBox finished.");
		}
		translateWholeABox(onto, bPureABox);
		log.info("The translation of ABox finished.");
		
		// Clearing the parser drops the parsed document so the next call starts from the stored
		// state; it is reached only when no exception occurs.
		parser.clear();
		return uri;
	}
	
	/**
	 * Translates an already-built EODM model without the parser. A SORException is logged and
	 * reported as false; other exceptions propagate.
	 */
	public boolean addEODMModel(OWLOntology onto, boolean bPureABox){
		if(Config.getTBoxInferenceEngine() instanceof StructuralTBoxInferenceEngine)
			((StructuralTBoxInferenceEngine) (Config.getTBoxInferenceEngine())).setOntology(onto);
			
			try{
			if(!bPureABox){
				translateWholeTBox(onto);
				log.info("The translation of TBox finished.");
			}
			translateWholeABox(onto, bPureABox);
			log.info("The translation of ABox finished.");
			
		}catch(SORException e){
			log.error("Error occured when translating EODM model.", e);
			return false;
		}
			
		return true;
		}
	
	/**
	 * Stream variant of addOWLDocument. It sets the default base URI before the document is added,
	 * so relative references in the stream resolve against xmlBase.
	 */
	public String addOWLDocument(InputStream stream, String xmlBase, String publicURI, boolean bPureABox)
			throws SORException {

		OWLDocument ontology = new OWLDocumentImpl(stream);

		List ontolist = dbOnto.loadDBOntology();
		List URIs = dbOnto.loadOntologyURIs();

		parser.setOntologyURIList(ontolist, URIs);
		ontology.setDefaultBaseURI(xmlBase);
		parser.addOWLDocument(ontology, ontolist, URIs);


		onto = parser.parseOWLDocument(ontology);

		String uri = onto.getURI();
		
		if(Config.getTBoxInferenceEngine() instanceof StructuralTBoxInferenceEngine)
		((StructuralTBoxInferenceEngine) (Config.getTBoxInferenceEngine())).setOntology(onto);
		if(!bPureABox){
			translateWholeTBox(onto);
			log.info("The translation of TBox finished.");
		}
		
		translateWholeABox(onto, bPureABox);
		log.info("The translation of ABox finished.");
		
		parser.clear();
		return uri;
	}

}
