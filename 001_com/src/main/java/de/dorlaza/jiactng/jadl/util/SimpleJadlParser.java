package de.dorlaza.jiactng.jadl.util;

import com.google.inject.Injector;

import de.dorlaza.jiactng.JadlStandaloneSetup;
import de.dorlaza.jiactng.jadl.Agent;
import de.dorlaza.jiactng.jadl.ontology.JadlParseException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.xtext.parsetree.reconstr.compat.SerializerUtil;
import org.eclipse.xtext.parsetree.reconstr.XtextSerializationException;
import org.eclipse.xtext.resource.XtextResource;
import org.eclipse.xtext.resource.XtextResourceSet;

/**
 * Einfache Klasse zum Parsen von JADL Agenten.
 * Benutzungsbeispiel:<br/>
 * <pre>
 * <code>
 * 	SimpleJadlParser jp = new SimpleJadlParser();
 * 	try {
 * 		Agent a1 = jp.parse(sourcecode);
 * 		System.out.println(jp.serialize(a1));
 * 		Agent a2 = jp.parse(jp.serialize(a1));
 * 	} catch (JadlParseException e) {
 * 		System.out.println(e);
 * 	}
 *	System.out.println(jp.getWarnings().size() + " warnings");
 *	System.out.println(jp.getErrors().size() + " errors");
 * </code>
 * </pre>
 * 
 */
public class SimpleJadlParser {
	
	private Resource resource = null;
	private SerializerUtil serializer = null;
	private final XtextResourceSet xtextResourceSet;
	private final Map<?, ?> xtextOptions;
	/**
	 * A fixed URI for the resource each parse loads into. The .jadl extension lets the
	 * resource set pick the JADL resource factory registered by the standalone setup.
	 */
	private final static URI jadlURI = URI.createURI("platform:/resource/dummy.jadl");
	

	/**
	 * Standard Konstruktor der außerhalb von Eclipse verwendet werden kann.
	 */
	public SimpleJadlParser() {
		
		// Registers the JADL language with EMF outside Eclipse; it must run before createResource.
		Injector injector = new JadlStandaloneSetup().createInjectorAndDoEMFRegistration();
		xtextResourceSet = injector.getInstance(XtextResourceSet.class);
		// Makes every cross-reference resolve during load. Unresolved links then show up as errors
		// before parse returns.
		xtextResourceSet.addLoadOption(XtextResource.OPTION_RESOLVE_ALL, Boolean.TRUE);
		xtextOptions = xtextResourceSet.getLoadOptions();
		resource = xtextResourceSet.createResource(jadlURI);
		serializer = injector.getInstance(SerializerUtil.class);
	}

	/**
	 * @return Liefert die Warnungen die beim letzten Parsen vom Parser ausgegeben wurden.
	 */
	public List<Resource.Diagnostic> getWarnings() {
		return resource.getWarnings();
	}

	/**
	 * @return Liefert die Fehler die beim letzten Parsen vom Parser ausgegeben wurden.
	 */
	public List<Resource.Diagnostic> getErrors() {
		return resource.getErrors();
	}

	/**
	 * Methode um ein Agentensourcecode zu parsen.
	 * @param jadlSourceCode String mit dem Sourcecode des Agenten.
	 * @return Ein, in das EMF-Modell überführter Agent dessen Typ genau mit dem in Eclipse Xtext vorgestellten Agenten übereinstimmt.
	 * @throws JadlParseException falls dem Code Fehler auffallen wird diese Exception geworfen. Ist eine Fehliste in der Exception enthalten.
	 */
	public Agent parse(String jadlSourceCode) throws JadlParseException {
		JadlParseException jpe = new JadlParseException();
		try {
			// Each call loads a new resource, since loading a loaded resource does nothing; so the
			// contents, getWarnings and getErrors describe the most recent call, and the agents of
			// earlier calls stay as they were. The bytes use the platform default charset.
			xtextResourceSet.getResources().remove(resource);
			resource = xtextResourceSet.createResource(jadlURI);
			resource.load(new ByteArrayInputStream(jadlSourceCode.getBytes()), xtextOptions);

			// copy all warnings from the resource to the exception
			for (Resource.Diagnostic warn : resource.getWarnings()) {
				jpe.addException(warn.getLine(), warn.getColumn(), warn.getMessage());
			}

			// copy all errors from the resource to the exception
			for (Resource.Diagnostic err : resource.getErrors()) {
				jpe.addException(err.getLine(), err.getColumn(), err.getMessage());
			}
			
		} catch (IOException e) {
			// An IOException has no position, so it is recorded at line 0, column 0 and thrown at
			// once.
			jpe.addException(0, 0, e.getMessage());
			throw jpe;
		}

		// if errors occurred -> throw exception
		if (resource.getErrors().size() > 0) {
			throw jpe;
		}
		
		// Only reached when the load produced no errors. The first root of the resource is taken
		// as the agent; empty contents would throw IndexOutOfBoundsException, and a non-Agent root
		// would throw ClassCastException.
		Agent ret = (Agent) resource.getContents().get(0);
		return ret;
	}
	
	/**
	 * Methode um ein in der JADL-Sprache geschriebene  Objekt als String zu serialisieren.
	 * @param eo Das Objekt das in String repräsentiert werden soll.
	 * @return String der den Agenten beinhaltet .
	 * @throws JadlParseException falls dem Agent Fehler auffallen wird diese Exception geworfen. Ist eine Fehliste in der Exception enthalten.
	 */
	public String serializeShort(EObject eo) throws JadlParseException {
		JadlParseException jpe = new JadlParseException();
		if(eo == null) {
			jpe.addException(0, 0, "cannot serialize a <null> object");
		}
		if(this.serializer == null) {
			jpe.addException(0, 0, "serializer was not inited!");
		}
		
		// Both the null check and the serializer check are collected first, so one exception can
		// report both problems.
		if(jpe.getExceptions().size() > 0) {
			throw jpe;
		}
		// The second argument is false here and true in serialize; that flag is the only
		// difference between the two calls.
		return serializer.serialize(eo, false);
	}

	/**
	 * Methode um ein in der JADL-Sprache geschriebene  Objekt als String zu serialisieren.
	 * @param eo Das Objekt das in String repräsentiert werden soll.
	 * @return String der den Agenten beinhaltet .
	 * @throws JadlParseException falls dem Agent Fehler auffallen wird diese Exception geworfen. Ist eine Fehliste in der Exception enthalten.
	 */
	public String serialize(EObject eo) throws JadlParseException, XtextSerializationException {
		JadlParseException jpe = new JadlParseException();
		if(eo == null) {
			jpe.addException(0, 0, "cannot serialize a <null> object");
			throw jpe;
		}
		if(this.serializer == null) {
			jpe.addException(0, 0, "serializer was not inited!");
			throw jpe;
		}
		
		return serializer.serialize(eo, true);
	}
}
