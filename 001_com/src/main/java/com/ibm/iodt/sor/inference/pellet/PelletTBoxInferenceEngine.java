/*
 * Builds a Pellet knowledge base from ontology axioms handed in through the define and dealwith
 * callbacks, then classifies it and writes the inferred subclass links back through a DAO. One
 * shared instance holds a single KnowledgeBase, and init swaps in an empty one. The term methods
 * recursively turn each Concept into a Pellet expression, and they register every translated class
 * in the knowledge base along the way. doTBoxInference classifies whatever axioms the knowledge
 * base holds when it is called, so the callbacks must run first.
 */
package com.ibm.iodt.sor.inference.pellet;

import aterm.ATermAppl;
import aterm.ATermList;

import com.ibm.iodt.sor.db.DAO;
import com.ibm.iodt.sor.element.AtomicConcept;
import com.ibm.iodt.sor.element.BooleanConcept;
import com.ibm.iodt.sor.element.CardinalityConcept;
import com.ibm.iodt.sor.element.Concept;
import com.ibm.iodt.sor.element.ConceptAssertion;
import com.ibm.iodt.sor.element.DataRange;
import com.ibm.iodt.sor.element.Datatype;
import com.ibm.iodt.sor.element.EnumeratedConcept;
import com.ibm.iodt.sor.element.Individual;
import com.ibm.iodt.sor.element.Property;
import com.ibm.iodt.sor.element.RestrictionConcept;
import com.ibm.iodt.sor.element.RoleAssertion;
import com.ibm.iodt.sor.element.UtilityPropAssertion;
import com.ibm.iodt.sor.inference.TBoxInferenceEngine;
import com.ibm.iodt.sor.utils.SORRuntimeException;
import com.ibm.iodt.sor.utils.Vocabulary;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.mindswap.pellet.KnowledgeBase;
import org.mindswap.pellet.Literal;
import org.mindswap.pellet.Role;
import org.mindswap.pellet.utils.ATermUtils;

/**
 * <p>
 * PelletTBoxInferenceEngine reasons the T-Box of an ontology with the help of
 * Pellet reasoner.
 * </p>
 * 
 * @see com.ibm.iodt.sor.inference.TBoxInferenceEngine
 */
public class PelletTBoxInferenceEngine implements TBoxInferenceEngine {

	/**
	 * Every callback adds its axioms to this knowledge base, and doTBoxInference classifies it;
	 * init replaces it with an empty one.
	 */
	private KnowledgeBase kb;

	private static PelletTBoxInferenceEngine engine;

	/**
	 * Creates the single engine on the first call and returns that same object on every later
	 * call.
	 */
	public static PelletTBoxInferenceEngine getInstance() {
		if (engine == null)
			engine = new PelletTBoxInferenceEngine();
		return engine;
	}

	private PelletTBoxInferenceEngine() {
		init();
	}

	/**
	 * Discards all axioms added so far, because a fresh knowledge base replaces the old one.
	 */
	public void init() {
		kb = new KnowledgeBase();
	}

	/**
	 * Flattens Pellet's set of sets into one list of names. Roles give the string name of their
	 * name term, literals give their value, and other terms give their name only when they are
	 * atomic and are neither TOP nor BOTTOM.
	 */
	private List translatePelletSet(Set set) {
		List result = new ArrayList();
		for (Iterator iter = set.iterator(); iter.hasNext();) {
			Set entitySet = (Set) iter.next();
			for (Iterator iterS = entitySet.iterator(); iterS.hasNext();) {
				Object obj = iterS.next();
				if (obj instanceof Role) {
					Object p = ((Role) obj).getName().getName();
					if (p != null)
						result.add(p);
				} else if (obj instanceof Literal) {
					Literal lit = (Literal) obj;
					// The literal's value is added as Pellet returns it.
					result.add(lit.getValue());
				} else {
					ATermAppl a = (ATermAppl) obj;
					// Thing and Nothing are dropped so they are not written back as a subclass or
					// superclass of every class.
					if (!a.equals(ATermUtils.TOP)
							&& !a.equals(ATermUtils.BOTTOM)) {
						// Only arity-zero terms are named classes; compound expressions have
						// arguments and are skipped.
						if (a.getArity() == 0) {
							Object res = a.getName();
							if (res != null)
								result.add(res);
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Classifies first, then walks every class the DAO lists. For each class it asks Pellet for
	 * its subclasses and superclasses and stores each pair through addSubClassOf with 1 as the
	 * last argument.
	 */
	public boolean doTBoxInference(DAO dao) {
		kb.classify();

		try {
			List l = dao.listClasses();

			Iterator iter = l.iterator();
			while (iter.hasNext()) {
				Concept c = (Concept) iter.next();
				// owl:Thing is skipped, since every class would come back as its subclass.
				if (c instanceof AtomicConcept
						&& ((AtomicConcept) c).getURI().equals(
								Vocabulary.OWL_NS + "Thing"))
					continue;
				Set temp;
				// term(c) rebuilds the Pellet expression for a stored concept, so a complex class
				// is looked up by the same structure it was loaded with.
				temp = kb.getSubClasses(term(c));
				List li = translatePelletSet(temp);

				Iterator it = li.iterator();
				while (it.hasNext()) {
					// The cast holds because the names kept by translatePelletSet are strings.
					String uri = (String) it.next();
					Concept d = dao.createPrimitiveClass(uri);
					// A failed insert is only logged, so the remaining pairs for this and later
					// classes are still written.
					try {
						dao.addSubClassOf(d, c, 1);
					} catch (SQLException ex) {
						log.warn(
								"Encounting database error when add subclassof relationship.",
								ex);
					}
				}

				// Reverses the direction: c is recorded as a subclass of each superclass Pellet
				// reports.
				li = translatePelletSet(kb.getSuperClasses(term(c)));
				it = li.iterator();
				while (it.hasNext()) {
					String uri = (String) it.next();
					Concept d = dao.createPrimitiveClass(uri);
					try {
						dao.addSubClassOf(c, d, 1);
					} catch (SQLException ex) {
						log.warn(
								"Encounting database error when add subclassof relationship.",
								ex);
					}
				}
			}
		} catch (Exception e) {
			log.warn("Encounting database error when doing tbox inference.", e);
			return false;
		}
		log.info("Inference by Pellet finished.");
		return true;
	}

	public void dealwithEquivalentConcepts(Concept c1, Concept c2) {
		ATermAppl cc1 = term(c1);
		ATermAppl cc2 = term(c2);
		kb.addEquivalentClass(cc1, cc2);
	}

	public void dealwithDisjointConcepts(Concept c1, Concept c2) {
		kb.addDisjointClass(term(c1), term(c2));
	}

	/**
	 * The inferred flag is ignored, so asserted and inferred subclass axioms reach Pellet the same
	 * way.
	 */
	public void dealwithSubClassOf(Concept c1, Concept c2, int inferred) {
		ATermAppl cc1 = term(c1);
		ATermAppl cc2 = term(c2);
		kb.addSubClass(cc1, cc2);
	}

	/**
	 * Properties are passed to Pellet as plain terms built from their URIs, not translated like
	 * concepts.
	 */
	public void dealwithSubPropertyOf(Property p1, Property p2, int inferred) {
		ATermAppl cc1 = term(p1.getURI());
		ATermAppl cc2 = term(p2.getURI());
		kb.addSubProperty(cc1, cc2);
	}

	public void dealwithEquivalentProperties(Property p1, Property p2) {
		ATermAppl cc1 = term(p1.getURI());
		ATermAppl cc2 = term(p2.getURI());
		kb.addEquivalentProperty(cc1, cc2);
	}

	public void dealwithPropertyDomain(Property p, Concept c) {
		ATermAppl cc1 = term(p.getURI());
		ATermAppl cc2 = term(c);
		kb.addDomain(cc1, cc2);
	}

	public void dealwithPropertyRange(Property p, Concept c) {
		ATermAppl cc1 = term(p.getURI());
		ATermAppl cc2 = term(c);
		kb.addRange(cc1, cc2);
	}

	public void dealwithInverseProperties(Property p1, Property p2) {
		ATermAppl cc1 = term(p1.getURI());
		ATermAppl cc2 = term(p2.getURI());
		kb.addInverseProperty(cc1, cc2);
	}

	/**
	 * This callback and the next three have empty bodies, so individual-level facts never reach
	 * the knowledge base and only the T-Box is classified.
	 */
	public void dealwithInstanceOf(ConceptAssertion a) {
	}

	public void dealwithRelationshipAssertion(RoleAssertion a) {
	}

	public void dealwithSameIndividual(Individual i1, Individual i2) {
	}

	public void dealwithDifferentIndividual(Individual i1, Individual i2) {
	}

	/**
	 * Declares only the named class; its axioms arrive through the other callbacks.
	 */
	public void defineConcept(AtomicConcept c) {
		ATermAppl eq = term(c.getURI());
		kb.addClass(eq);
	}

	/**
	 * Declares the property as a datatype or object property first. Each characteristic is then
	 * tested on its own, so one property can be, for example, both functional and transitive.
	 */
	public void defineProperty(Property pr) {
		ATermAppl p = term(pr.getURI());
		if (pr.isDatatypeProperty())
			kb.addDatatypeProperty(p);
		else
			kb.addObjectProperty(p);

		if (pr.isFunctional())
			kb.addFunctionalProperty(p);

		if (pr.isInverseFunctional())
			kb.addInverseFunctionalProperty(p);

		if (pr.isSymmetric())
			kb.addSymmetricProperty(p);

		if (pr.isTransitive())
			kb.addTransitiveProperty(p);
	}

	/**
	 * The body is empty; init is what resets the knowledge base.
	 */
	public void clearKB() {
	}

	/**
	 * Dispatches on the code from getOWLClassType. owl:Thing and owl:Nothing return TOP and BOTTOM
	 * at once, skipping addClass. Every other result is registered with addClass, and because the
	 * helpers recurse through this method, nested subexpressions are registered too.
	 */
	public ATermAppl term(Concept clazz) {
		ATermAppl ans = null;
		switch (this.getOWLClassType(clazz)) {

		case OWL_PRIMITIVE:
			if (((AtomicConcept) clazz).getURI().equals(THING))
				return ATermUtils.TOP;

			if (((AtomicConcept) clazz).getURI().equals(NOTHING))
				return ATermUtils.BOTTOM;
			ans = term(((AtomicConcept) clazz).getURI());
			break;
		case OWL_UNION:
			ans = termUnion((BooleanConcept) clazz);
			break;
		case OWL_INTERSECTION:
			ans = termIntersection((BooleanConcept) clazz);
			break;
		case OWL_SOME_VALUE_FORM:
			ans = termSomeValueFrom((RestrictionConcept) clazz);
			break;
		case OWL_ALL_VALUE_FROM:
			ans = termAllValueFrom((RestrictionConcept) clazz);
			break;
		case OWL_HAS_VALUE:
			ans = termHasValue((RestrictionConcept) clazz);
			break;
		case OWL_CARDINARITY:
			ans = termCardinality((CardinalityConcept) clazz);
			break;
		case OWL_MAX_CARDINARITY:
			ans = termMaxCardinality((CardinalityConcept) clazz);
			break;
		case OWL_MIN_CARDINARITY:
			ans = termMinCardinality((CardinalityConcept) clazz);
			break;
		case OWL_COMPLEMENT:
			ans = termComplement((BooleanConcept) clazz);
			break;
		case OWL_ONE_OF:
			ans = termEnumerated((EnumeratedConcept) clazz);
			break;
		default:
			throw new SORRuntimeException("Unexpected concept type");
		}
		kb.addClass(ans);
		return ans;
	}

	public ATermAppl term(Individual i) {
		return term(i.getURI());
	}

	/**
	 * Builds a constant term named by the URI string; class, property and individual names all go
	 * through here.
	 */
	public ATermAppl term(String s) {
		return ATermUtils.makeTermAppl(s);
	}

	/**
	 * insert prepends, so members A, B give the list [B, A]; the order does not change the meaning
	 * of a union.
	 */
	public ATermAppl termUnion(BooleanConcept clazz) {
		ATermList ops = ATermUtils.EMPTY_LIST;

		for (int i = 0; i < clazz.getMemberSize(); i++) {
			ATermAppl c = term(clazz.getMemberConcept(i));
			ops = ops.insert(c);
		}

		return ATermUtils.makeOr(ops);
	}

	public ATermAppl termIntersection(BooleanConcept clazz) {
		ATermList ops = ATermUtils.EMPTY_LIST;

		for (int i = 0; i < clazz.getMemberSize(); i++) {
			ATermAppl c = term(clazz.getMemberConcept(i));
			ops = ops.insert(c);
		}

		return ATermUtils.makeAnd(ops);
	}

	/**
	 * The property becomes a plain term, and the filler class is translated recursively through
	 * term(Concept).
	 */
	public ATermAppl termSomeValueFrom(RestrictionConcept clazz) {
		ATermAppl p = term(clazz.getProperty().getURI());
		ATermAppl c = term(clazz.getRangeClass());
		return ATermUtils.makeSomeValues(p, c);
	}

	public ATermAppl termAllValueFrom(RestrictionConcept clazz) {
		ATermAppl p = term(clazz.getProperty().getURI());
		ATermAppl c = term(clazz.getRangeClass());
		return ATermUtils.makeAllValues(p, c);
	}

	/**
	 * A literal value takes precedence over an individual when both are set; either becomes the
	 * value of an existential restriction.
	 */
	public ATermAppl termHasValue(RestrictionConcept clazz) {
		ATermAppl p = term(clazz.getProperty().getURI());
		ATermAppl ind;
		// The literal goes through the Literal overload of term; the individual goes through
		// term(Individual), which uses its URI.
		if (clazz.getHasValueLiteral() != null) {
			ind = term(clazz.getHasValueLiteral());
			return ATermUtils.makeSomeValues(p, ATermUtils.makeValue(ind));
		} else {
			ind = term(clazz.getHasValueIndividual());
			return ATermUtils.makeSomeValues(p, ATermUtils.makeValue(ind));
		}
	}

	/**
	 * The cardinality restrictions use the property and the number, qualified by the top class (or
	 * the top literal for a datatype property).
	 */
	public ATermAppl termCardinality(CardinalityConcept clazz) {
		ATermAppl p = term(clazz.getProperty().getURI());

		int n = clazz.getCardinality();
		return ATermUtils.makeCard(p, n, top(clazz));

	}

	public ATermAppl termMaxCardinality(CardinalityConcept clazz) {
		ATermAppl p = term(clazz.getProperty().getURI());

		int n = clazz.getCardinality();
		return ATermUtils.makeMax(p, n, top(clazz));
	}

	public ATermAppl termMinCardinality(CardinalityConcept clazz) {
		ATermAppl p = term(clazz.getProperty().getURI());

		int n = clazz.getCardinality();
		return ATermUtils.makeMin(p, n, top(clazz));
	}

	/**
	 * For a datatype property the count ranges over literals (TOP_LIT), and for an object property
	 * it ranges over all individuals (TOP).
	 */
	private ATermAppl top(CardinalityConcept clazz) {
		return clazz.getProperty().isDatatypeProperty() ? ATermUtils.TOP_LIT : ATermUtils.TOP;
	}

	/**
	 * Only member 0 is negated; any further members are not read.
	 */
	public ATermAppl termComplement(BooleanConcept clazz) {
		ATermAppl c = term(clazz.getMemberConcept(0));
		return ATermUtils.makeNot(c);
	}

	/**
	 * Each individual is also added to the knowledge base as an individual. The result is a union
	 * of one-value terms, so {a, b} becomes or(value(b), value(a)).
	 */
	public ATermAppl termEnumerated(EnumeratedConcept clazz) {
		ATermList ops = ATermUtils.EMPTY_LIST;

		for (Iterator iter = clazz.getIndividuals().iterator(); iter.hasNext();) {
			ATermAppl i = term((Individual) iter.next());
			kb.addIndividual(i);
			ops = ops.insert(ATermUtils.makeValue(i));
		}

		return ATermUtils.makeOr(ops);
	}

	/**
	 * With no datatype the literal is plain, carrying the language tag only when the tag is
	 * non-empty. Otherwise it is typed with the datatype's URI.
	 */
	public ATermAppl term(com.ibm.iodt.sor.element.Literal l) {
		if (l.getDatatype() == null) {
			if (l.getLangTag().equals(""))
				return ATermUtils.makePlainLiteral(l.getLexicalForm());
			else
				return ATermUtils.makePlainLiteral(l.getLexicalForm(), l
						.getLangTag());
		} else {
			return ATermUtils.makeTypedLiteral(l.getLexicalForm(), l
					.getDatatype().getURI());
		}
	}

	/**
	 * Codes returned by getOWLClassType and switched on in term(Concept).
	 */
	public final int OWL_PRIMITIVE = -1;

	public final int OWL_UNION = 0;

	public final int OWL_INTERSECTION = 1;

	public final int OWL_SOME_VALUE_FORM = 2;

	public final int OWL_ALL_VALUE_FROM = 3;

	public final int OWL_HAS_VALUE = 4;

	public final int OWL_CARDINARITY = 5;

	public final int OWL_MAX_CARDINARITY = 6;

	public final int OWL_MIN_CARDINARITY = 7;

	public final int OWL_COMPLEMENT = 8;

	public final int OWL_ONE_OF = 9;

	public final int OWL_DATA_RANGE = 10; // not used;

	public final int RDFS_DATATYPE = 11; // not used

	/**
	 * Tests the concept's subtype in turn and maps its sub-kind to a code. A type value that
	 * matches no case falls through to the later checks and ends at OWL_PRIMITIVE.
	 */
	public int getOWLClassType(Concept c) {
		if (c instanceof BooleanConcept) {
			BooleanConcept bc = (BooleanConcept) c;
			switch (bc.getType()) {
			case BooleanConcept.INTERSECTION:
				return OWL_INTERSECTION;
			case BooleanConcept.UNION:
				return OWL_UNION;
			case BooleanConcept.COMPLEMENT:
				return OWL_COMPLEMENT;
			}
		}
		if (c instanceof RestrictionConcept) {
			RestrictionConcept rc = (RestrictionConcept) c;
			switch (rc.getType()) {
			case RestrictionConcept.ALL_VALUES_FROM:
				return OWL_ALL_VALUE_FROM;
			case RestrictionConcept.SOME_VALUES_FROM:
				return OWL_SOME_VALUE_FORM;
			case RestrictionConcept.HAS_VALUE:
				return OWL_HAS_VALUE;
			}
		}
		if (c instanceof CardinalityConcept) {
			CardinalityConcept cc = (CardinalityConcept) c;
			switch (cc.getType()) {
			case CardinalityConcept.CARDINALITY:
				return OWL_CARDINARITY;
			case CardinalityConcept.MIN_CARDINALITY:
				return OWL_MIN_CARDINARITY;
			case CardinalityConcept.MAX_CARDINALITY:
				return OWL_MAX_CARDINARITY;
			}
		}
		if (c instanceof EnumeratedConcept) {
			return OWL_ONE_OF;
		}
		return OWL_PRIMITIVE;
	}

	/**
	 * term(Concept) compares atomic concept URIs against these two strings to map them to BOTTOM
	 * and TOP.
	 */
	public final String NOTHING = "http://www.w3.org/2002/07/owl#Nothing";

	public final String THING = "http://www.w3.org/2002/07/owl#Thing";

	private static final Logger log = Logger
			.getLogger(PelletTBoxInferenceEngine.class);

	public void dealWithUtilityPropAssertion(UtilityPropAssertion upa) {
	}

	/**
	 * Both datatype range callbacks have empty bodies, so datatype property ranges are not added
	 * to the knowledge base.
	 */
	public void dealWithDatatypePropertyRange(Property p, Datatype dt) {
	}

	public void dealWithDatatypePropertyRange(Property p, DataRange dr) {
	}
}
