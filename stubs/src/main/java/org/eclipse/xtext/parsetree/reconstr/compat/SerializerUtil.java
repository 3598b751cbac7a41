/*
 * Stand-in for the serializer facade of an old Xtext version, which no registry serves: it hands
 * on to the serializer of the current Xtext. It cannot live in its old package, which the signed
 * Xtext jar seals.
 */
package org.eclipse.xtext.parsetree.reconstr.compat;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.parsetree.reconstr.XtextSerializationException;
import org.eclipse.xtext.resource.SaveOptions;
import org.eclipse.xtext.serializer.ISerializer;

import com.google.inject.Inject;

public class SerializerUtil {

	@Inject
	private ISerializer serializer;

	/**
	 * @return the text of the model, formatted when asked
	 * @throws XtextSerializationException when the model cannot be serialized
	 */
	public String serialize(EObject object, boolean format) {
		try {
			return serializer.serialize(object,
					format ? SaveOptions.newBuilder().format().getOptions() : SaveOptions.defaultOptions());
		} catch (XtextSerializationException e) {
			throw e;
		} catch (RuntimeException e) {
			throw new XtextSerializationException(String.valueOf(e.getMessage()));
		}
	}
}
