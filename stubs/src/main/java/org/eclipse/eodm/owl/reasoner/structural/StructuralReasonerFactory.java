/*
 * Stand-in for the OWL object model library, which no registry serves: only what this project
 * calls.
 */
package org.eclipse.eodm.owl.reasoner.structural;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.eodm.owl.IntersectionClass;
import org.eclipse.eodm.owl.OWLClass;
import org.eclipse.eodm.owl.OWLOntology;
import org.eclipse.eodm.owl.reasoner.OWLTaxonomyReasoner;
import org.eclipse.eodm.rdfs.RDFSClass;
import org.eclipse.eodm.rdfs.RDFSResource;

/**
 * Creates reasoners that read the taxonomy off the told axioms: a class is below each class it
 * is a told subclass of, each class it is equivalent to, and each member of an intersection it
 * is.
 */
public class StructuralReasonerFactory {

	private static final StructuralReasonerFactory INSTANCE = new StructuralReasonerFactory();

	public static StructuralReasonerFactory instance() {
		return INSTANCE;
	}

	public OWLTaxonomyReasoner createOWLTaxonmyReasoner() {
		return new OWLTaxonomyReasoner() {

			/** each class and class expression to the classes directly above it, by URI */
			private final Map<String, Set<String>> supers = new HashMap<String, Set<String>>();
			private final Map<String, OWLClass> classes = new HashMap<String, OWLClass>();

			private void above(RDFSClass sub, RDFSClass sup) {
				this.supers.computeIfAbsent(sub.getURI(), k -> new HashSet<String>()).add(sup.getURI());
			}

			@Override
			public void initialize(OWLOntology ontology) {
				for (RDFSResource resource : ontology.getContains()) {
					if (!(resource instanceof OWLClass))
						continue;
					final OWLClass owlClass = (OWLClass) resource;
					this.classes.put(owlClass.getURI(), owlClass);
					for (RDFSClass sup : owlClass.getRDFSSubClassOf())
						above(owlClass, sup);
					for (RDFSClass equivalent : owlClass.getOWLEquivalentClass()) {
						above(owlClass, equivalent);
						above(equivalent, owlClass);
					}
					if (owlClass instanceof IntersectionClass)
						for (RDFSClass member : ((IntersectionClass) owlClass).getOWLIntersectionOf())
							above(owlClass, member);
				}
				for (OWLOntology imported : ontology.getOWLImports())
					if (imported != ontology)
						initialize(imported);
			}

			@Override
			public List<OWLClass> getDescendantClasses(OWLClass owlClass) {
				final Set<String> below = new LinkedHashSet<String>();
				for (String uri : this.classes.keySet())
					if (!uri.equals(owlClass.getURI()) && reaches(uri, owlClass.getURI(), new HashSet<String>()))
						below.add(uri);
				final List<OWLClass> descendants = new ArrayList<OWLClass>();
				for (String uri : below)
					if (!uri.startsWith("http://bnode.ibm.com#"))
						descendants.add(this.classes.get(uri));
				return descendants;
			}

			private boolean reaches(String from, String to, Set<String> seen) {
				if (from.equals(to))
					return true;
				if (!seen.add(from))
					return false;
				for (String sup : this.supers.getOrDefault(from, new HashSet<String>()))
					if (reaches(sup, to, seen))
						return true;
				return false;
			}
		};
	}
}
