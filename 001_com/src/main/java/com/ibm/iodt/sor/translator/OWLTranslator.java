package com.ibm.iodt.sor.translator;

import com.ibm.iodt.sor.utils.SORException;

/**
 * The interface used to achieve translation from various syntaxes (supply an
 * instance of this) to the OWL stored internally.
 */
public interface OWLTranslator {
   /**
    * Adds an OWL document.
    * 
    * @param ontologyURI
    *           The input URI string of the ontology or the name of the file
    * @throws SORException
    */

   public String addOWLDocument(String ontologyURI, String namespace,
         boolean UriString) throws SORException;

}
