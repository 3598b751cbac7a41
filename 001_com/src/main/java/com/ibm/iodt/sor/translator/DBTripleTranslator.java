/*
 * Reads the primitive classes and properties stored in a knowledge base through a DAO and turns
 * them into EODM OWL objects. It can return them as a free-standing list (loadDBOntology) or merge
 * them into an existing ontology (addAxioms2Model). Both paths split each stored URI into
 * namespace and local name, and they reuse one Namespace object per distinct namespace URI instead
 * of creating one per resource. Classes are handled before properties, and an SQLException from
 * the DAO is rethrown as SORException. The class also lists the stored ontology URIs and can
 * record an ontology's URI together with those of its direct imports.
 */
package com.ibm.iodt.sor.translator;

import com.ibm.iodt.sor.db.DAO;
import com.ibm.iodt.sor.element.AtomicConcept;
import com.ibm.iodt.sor.element.Property;
import com.ibm.iodt.sor.utils.SORException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.eodm.owl.OWLClass;
import org.eclipse.eodm.owl.OWLFactory;
import org.eclipse.eodm.owl.OWLOntology;
import org.eclipse.eodm.rdf.resource.parser.element.URIReference;
import org.eclipse.eodm.rdfs.Namespace;
import org.eclipse.eodm.rdfs.RDFSFactory;

/**
 * Use this class when you need to load an ontology that is already in the
 * database.
 * 
 */
public class DBTripleTranslator
{
   
   /**
    * Data access object for one knowledge base; every database read and write in this class goes
    * through it.
    */
   private DAO dao;
   /**
    * Class object for OWLClass, looked up by name once in addAxioms2Model and then cached here for
    * all instances; it tells getResourceList which resources to return.
    */
   static Class owlClassType = null;
   /**
    * Class object for the common Property supertype, so a single getResourceList call returns both
    * the datatype and the object properties already in the ontology.
    */
   static Class owlPropertyType = null;
   
   /**
    * Resolves the DAO for the named knowledge base through DAO.getInstance, which may itself throw
    * SORException.
    */
   public DBTripleTranslator(String kbName) throws SORException {
      this(DAO.getInstance(kbName));
   }
   
   public DBTripleTranslator(DAO dao) {
      this.dao = dao;
   }

    /**
     * Loads the primitive concepts and the properties in the database to the
     * list returned.
     * 
     * @return A list with ontology classes (org.eclipse.eodm.owl.OWLClass) and
     *         Properties(org.eclipse.eodm.owl.OWLProperty.OWLDatatypeProperty and
     *         org.eclipse.eodm.owl.OWLProperty.OWLObjectProperty)
     */
    public List loadDBOntology() throws SORException {
      try {
         List ontoList = new ArrayList();
         
         // Namespaces created so far in this call. The list lives only for this call, so the
         // returned resources share Namespace objects with each other but not with any ontology.
         List listNamespace = new ArrayList();
         Iterator iterNamespace = listNamespace.iterator();
         boolean flag = false;
         Namespace existingnamespace = null;
         
         List classList = dao.listPrimitiveClasses();
         Iterator iter = classList.iterator();
         while (iter.hasNext()) {
            // Reset for each class; without it, a match found for an earlier class would make this
            // one reuse a namespace that does not fit.
            flag = false;
            AtomicConcept concept = (AtomicConcept) iter.next();
            URIReference uri = new URIReference(concept.getURI());
            OWLClass ontologyClass = OWLFactory.eINSTANCE.createOWLClass();
            iterNamespace = listNamespace.iterator();
            // Linear search by namespace URI. Example: if the first two classes share a namespace,
            // the first misses, creates a Namespace and adds it to listNamespace; the second then
            // finds it, so both point to the same object.
            while (iterNamespace.hasNext())
            {
               existingnamespace = (Namespace) iterNamespace.next();
               if (uri.getNamespace().equals(existingnamespace.getURI())) {
                  flag = true;
                  break;
               }
            }
            // existingnamespace still holds the last namespace inspected even when nothing
            // matched, so the flag, not the null check, decides whether it is reused.
            if( flag && existingnamespace != null ) {
               ontologyClass.setLocalName(uri.getLocalName());
               ontologyClass.setNamespace( existingnamespace );
               ontoList.add(ontologyClass);               
            }
            else {
               Namespace namespace = RDFSFactory.eINSTANCE.createNamespace();
               namespace.setURI(uri.getNamespace());
               ontologyClass.setLocalName(uri.getLocalName());
               ontologyClass.setNamespace( namespace );
               ontoList.add(ontologyClass);
               // Registering the new namespace lets later classes and properties in this call find
               // and reuse it.
               listNamespace.add( namespace );
            }
         }
         // Cleared so the property loop starts with no leftover namespace from the class loop.
         existingnamespace = null;
         List propertyList = dao.listProperties();
         
         Iterator iter1 = propertyList.iterator();
         while (iter1.hasNext()) {
            flag = false;
            Property p = (Property) iter1.next();
            org.eclipse.eodm.owl.Property pr = null;
            URIReference uri = new URIReference(p
                  .getURI());
            // Only datatype and object properties are translated. Any other property hits the
            // continue before a namespace is looked up, so it adds nothing to either list.
            if (p.isDatatypeProperty())
               pr = OWLFactory.eINSTANCE.createOWLDatatypeProperty();
            else if (p.isObjectProperty())
               pr = OWLFactory.eINSTANCE.createOWLObjectProperty();
            else
               continue;
            // Same namespace reuse as for classes, searching the namespaces created by both loops.
            iterNamespace = listNamespace.iterator();
            while (iterNamespace.hasNext())
            {
               existingnamespace = (Namespace) iterNamespace.next();
               if (uri.getNamespace().equals(existingnamespace.getURI())) {
                  flag = true;
                  break;
               }
            }
            if( flag && existingnamespace != null ) {
               pr.setLocalName(uri.getLocalName());
               pr.setNamespace( existingnamespace );
               ontoList.add(pr);               
            }
            else {
               Namespace namespace = RDFSFactory.eINSTANCE.createNamespace();
               namespace.setURI(uri.getNamespace());
               pr.setLocalName(uri.getLocalName());
               pr.setNamespace( namespace );
               ontoList.add(pr);
               listNamespace.add( namespace );
            }
            
            
         }
         
         // Classes come first in the list, followed by properties, each group in the order the DAO
         // returned them.
         return ontoList;
      } catch (SQLException se) {
         // An SQL failure from either DAO listing is wrapped, and no partial list is returned.
         throw new SORException("Database error", se);
      }
    }

    /**
     * Loads the primitive concepts / classes and the properties in the database
     * to the model. Namespace management - Namespaces are managed so as not to
     * have duplicate namespaces in the owner ontology.
     * 
     * @param onto
     *            An ontology that was created in the OWL Toolkit
     * @throws SORException
     */
    public OWLOntology addAxioms2Model(OWLOntology onto) throws SORException
    {
      try {
         // Primitive classes are read before the ontology is touched, so a database error at this
         // point leaves the ontology unchanged.
         List classList = dao.listPrimitiveClasses();
         boolean flag = false;
         Namespace existingNamespace = null;
         
         Iterator iter;
         
         // One-time lookup of the class object. A ClassNotFoundException becomes
         // NoClassDefFoundError, an Error that the SQLException handler below does not catch.
         if (owlClassType == null) {
            try {
               owlClassType = Class.forName("org.eclipse.eodm.owl.OWLClass");
            } catch (ClassNotFoundException e) {
               // Should not occur
               throw new NoClassDefFoundError(e.getMessage());
            }
         }
         
         // Snapshot of the classes the ontology holds before this call; a database class whose URI
         // equals one of them is skipped.
         List ontologyClassList = onto.getResourceList(owlClassType);
         Iterator iterClass;
         iter = classList.iterator();
         while (iter.hasNext()) {
            AtomicConcept concept = (AtomicConcept) iter.next();
            flag = false;
            iterClass = ontologyClassList.iterator();
            while (iterClass.hasNext()) {
               OWLClass thisPrimitiveClass = ((OWLClass) iterClass.next());

               // Matching uses the full URI, so the same local name in another namespace counts as
               // a different class.
               if (thisPrimitiveClass.getURI().equals(concept.getURI())) {
                  flag = true;
                  break;
               }
            }
            if (!flag)
            {
               URIReference uri = new URIReference(concept.getURI());
               // Searches the ontology's own namespaces, including those added earlier in this
               // call, so each namespace URI gets one Namespace object in the ontology.
               Iterator iterNamespace = onto.getOwnedNamespace().iterator();
               
               while (iterNamespace.hasNext()) {
                 
                  existingNamespace = (Namespace) iterNamespace.next();
                  if (existingNamespace.getURI().equals(uri.getNamespace())) {
                     flag = true;
                     break;
                  }
               }
               
               OWLClass ontologyClass = OWLFactory.eINSTANCE.createOWLClass();
               // As in loadDBOntology, the flag decides reuse, because existingNamespace keeps the
               // last namespace inspected even when none matched.
               if( flag && existingNamespace != null ) {
                  ontologyClass.setLocalName( uri.getLocalName() );
                  ontologyClass.setNamespace( existingNamespace );
                  onto.getContains().add(ontologyClass);
               }
               else {
                  Namespace namespace = RDFSFactory.eINSTANCE.createNamespace();
                  namespace.setURI( uri.getNamespace() );
                  ontologyClass.setLocalName( uri.getLocalName() );
                  ontologyClass.setNamespace(namespace);
                  // The new namespace is made owned by the ontology, so later resources in this
                  // call find it in getOwnedNamespace.
                  onto.getOwnedNamespace().add(namespace);
                  onto.getContains().add(ontologyClass);
               }
            }
         }
         
         if (owlPropertyType == null) {
            try {
               // Because the supertype covers both kinds, a datatype property is skipped when an
               // object property with the same URI exists, and the reverse.
               owlPropertyType = Class.forName("org.eclipse.eodm.owl.Property");
            } catch (ClassNotFoundException e) {
               // Should not occur
               throw new NoClassDefFoundError(e.getMessage());
            }
         }
         
         // Snapshot of the properties present before any property is added by this call.
         List ontologyPropertyList = onto.getResourceList( owlPropertyType );
         // Properties are read only after classes were added, so an SQL error here leaves this
         // call's new classes in the ontology.
         List propertyList = dao.listProperties();
         Iterator iterProperty;
         // Cleared so no namespace left over from the class loop is carried into the property
         // loop.
         existingNamespace = null;
         iter = propertyList.iterator();
         while (iter.hasNext()) {
            Property p = (Property) iter.next();
            flag = false;
            // Datatype properties take this branch. Every other property, including one that is
            // neither datatype nor object, is created as an object property in the else branch,
            // whereas loadDBOntology skips it.
            if (p.isDatatypeProperty()) {
               iterProperty = ontologyPropertyList.iterator();
               while (iterProperty.hasNext()) {
                  org.eclipse.eodm.owl.Property thisProperty = ((org.eclipse.eodm.owl.Property) iterProperty
                        .next());
                  if (thisProperty.getURI().equals(p.getURI())) {
                     flag = true;
                     break;
                  }
               }
               // Already present in the ontology, so nothing is added for this property.
               if (flag)
                  continue;
               URIReference uri = new URIReference(p.getURI());
               Iterator iterNamespace = onto.getOwnedNamespace().iterator();
               while (iterNamespace.hasNext()) {
                  existingNamespace = (Namespace) iterNamespace.next();
                  if (existingNamespace.getURI().equals(uri.getNamespace())) {
                     flag = true;
                     break;
                  }
               }
               Namespace namespace;
               org.eclipse.eodm.owl.Property pr = OWLFactory.eINSTANCE.createOWLDatatypeProperty();
               if( flag && existingNamespace != null ) {
                  pr.setLocalName(uri.getLocalName());
                  pr.setNamespace(existingNamespace);
                  onto.getContains().add(pr);
               }
               else {
                  namespace = RDFSFactory.eINSTANCE.createNamespace();
                  namespace.setURI(uri.getNamespace());
                  pr.setLocalName(uri.getLocalName());
                  pr.setNamespace(namespace);
                  onto.getOwnedNamespace().add(namespace);
                  onto.getContains().add(pr);
               }
            }
            else {
               // Same URI check and namespace reuse as the datatype branch, but the new resource
               // is an OWLObjectProperty.
               iterProperty = ontologyPropertyList.iterator();
               while (iterProperty.hasNext()) {
                  org.eclipse.eodm.owl.Property thisProperty = ((org.eclipse.eodm.owl.Property) iterProperty
                        .next());
                  if (thisProperty.getURI().equals(p.getURI())) {
                     flag = true;
                     break;
                  }
               }
               if (!flag)
               {
                  URIReference uri = new URIReference(p.getURI());
                  Iterator iterNamespace = onto.getOwnedNamespace().iterator();
                  while (iterNamespace.hasNext()) {
                     existingNamespace = (Namespace) iterNamespace.next();
                     if (existingNamespace.getURI().equals(uri.getNamespace())) {
                        flag = true;
                        break;
                     }
                  }
                  Namespace namespace;
                  org.eclipse.eodm.owl.Property pr = OWLFactory.eINSTANCE.createOWLObjectProperty();
                  if( flag && existingNamespace != null ) {
                     pr.setLocalName(uri.getLocalName());
                     pr.setNamespace(existingNamespace);
                     onto.getContains().add( pr );
                  }
                  else {
                     namespace = RDFSFactory.eINSTANCE.createNamespace();
                     namespace.setURI(uri.getNamespace());
                     pr.setLocalName(uri.getLocalName());
                     pr.setNamespace(namespace);
                     onto.getOwnedNamespace().add(namespace);
                     onto.getContains().add(pr);
                  }
               }
            }
         }
         // The given ontology is modified in place and returned.
         return onto;
      } catch (SQLException se) {
         throw new SORException("Database error", se);
      }
    }
    
 
    /**
     * Returns the DAO's list of stored ontology URIs unchanged, with SQL errors wrapped.
     */
    public List loadOntologyURIs () throws SORException {
      try {
         return dao.listOntologyURI();
      } catch (SQLException se) {
         throw new SORException("Database Error.", se);
      }
    }
 
    /**
     * @param onto
     *            The ontology whose URI and the URIs of its imports are saved
     * @throws SORException
     */
    public void saveURIs( OWLOntology onto ) throws SORException {
      try {
         // Only direct imports are read; imports of imported ontologies are not saved by this
         // loop.
         List listImportOnto = onto.getOWLImports();
         // The ontology's own URI is written before the URIs of its imports.
         dao.createOntology(onto.getURI());
         for (int i = 0; i < listImportOnto.size(); i++)
         {
            // Each import is cast to OWLOntology, so the import list must hold only ontologies.
            dao.createOntology(((OWLOntology)listImportOnto.get(i))
                  .getURI());
         }
      } catch (SQLException se) {
         throw new SORException("Database Error.", se);
      }
    }
    
}
