/*
 * Binds one configuration file through JAXB and keeps the references between its elements in a
 * resolved form while the model is worked on. read unmarshals the file and records its URL and
 * namespace. It then runs prepareProcessing, which tags every element with this configuration,
 * splits each ref into a namespace and a local identifier using the file's imports, and merges
 * parent properties into the children of this file. write first runs prepareMarshalling, which
 * turns the resolved form back into ref text, and then marshals formatted XML.
 */
package de.dorlaza.jiac.common.aamm.ext;

import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

import de.dorlaza.jiac.common.aamm.ConfigurationType;
import de.dorlaza.jiac.common.aamm.IModelBase;
import de.dorlaza.jiac.common.aamm.IPropertyType;
import de.dorlaza.jiac.common.aamm.IReferencableComplexType;
import de.dorlaza.jiac.common.aamm.ISingleFileConfiguration;
import de.dorlaza.jiac.common.aamm.ImportType;
import de.dorlaza.jiac.common.aamm.ObjectFactory;
import de.dorlaza.jiac.common.aamm.ReferenceType;

/**
 * The configuration read from one file, under the namespace that other files import it by.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SingleFileConfiguration")
public class SingleFileConfiguration extends ConfigurationType implements ISingleFileConfiguration {

	/**
	 * Neither this nor namespace appears in the XML; in this class only read assigns them.
	 */
	@XmlTransient
	private URL fileUrl;

	@XmlTransient
	private String namespace;

	/**
	 * Reads the configuration file and prepares it for processing.
	 */
	@SuppressWarnings("unchecked")
	public static SingleFileConfiguration read(URL fileUrl, String namespace) throws JAXBException {
		// The root comes back wrapped in a JAXBElement; its value must be a
		// SingleFileConfiguration, or the assignment throws ClassCastException.
		final SingleFileConfiguration config = ((JAXBElement<SingleFileConfiguration>) JAXBContext
				.newInstance(ObjectFactory.class).createUnmarshaller().unmarshal(fileUrl)).getValue();
		config.fileUrl = fileUrl;
		config.namespace = namespace;
		// This must run after namespace is set, because the visitor copies namespace into every
		// element and reference.
		config.prepareProcessing(new ObjectFactory());
		return config;
	}

	/**
	 * Prepares the configuration for marshalling and writes it as XML.
	 */
	public void write(OutputStream out) throws JAXBException {
		final ObjectFactory factory = new ObjectFactory();
		// This must come before marshalling, because the XML is written from ref. Changes made to
		// a reference's namespace or local identifier reach the output only once ref has been
		// rebuilt from them.
		prepareMarshalling(factory);
		final Marshaller marshaller = JAXBContext.newInstance(ObjectFactory.class).createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		marshaller.setProperty(Marshaller.JAXB_SCHEMA_LOCATION, JAXB_SCHEMA_LOCATION);
		marshaller.marshal(factory.createConfiguration(this), out);
	}

	@Override
	public String getNamespace() {
		return namespace;
	}

	@Override
	public URL getFileUrl() {
		return fileUrl;
	}

	/**
	 * Marks every element with this configuration and its namespace, resolves each reference to
	 * a namespace and local identifier, and merges the properties of each element's parent of
	 * this file into it.
	 */
	@Override
	public void prepareProcessing(ObjectFactory factory) {
		apply(new IModelVisitor() {
			@Override
			public void visitModel(IModelBase model) {
				// Every visited element gets this configuration and namespace as metadata, so it
				// can later find where it came from.
				model.setMetaData(KEY_SOURCE_CONFIG, SingleFileConfiguration.this);
				model.setMetaData(KEY_NAMESPACE, namespace);
				if (model instanceof ReferenceType && ((ReferenceType) model).getRef() != null) {
					final ReferenceType reference = (ReferenceType) model;
					final String ref = reference.getRef();
					// Example: if base is an import's alias, the ref base:sharedStore gets that
					// import's namespace and the local identifier sharedStore. The ref baseAgent,
					// or a prefix that names no import, keeps this file's namespace and uses the
					// whole ref as the local identifier.
					final int colon = ref.indexOf(':');
					// Because the namespace argument is null, the import can only be found by its
					// alias.
					final ImportType imported = colon < 0 ? null : findImport(ref.substring(0, colon), null);
					reference.setNamespace(imported == null ? namespace : imported.getNamespace());
					reference.setLocalIdentifier(imported == null ? ref : ref.substring(colon + 1));
				}
			}
		});
		// Merging runs after the visitor, so every parent reference already has its namespace and
		// local identifier.
		final List<IReferencableComplexType> all = getReferencables();
		// merged keeps an element from being merged twice when it is both listed and reached as
		// another element's parent. It also ends a parent cycle: for A under B under A, the second
		// visit to A returns at once.
		final Set<IReferencableComplexType> merged = new HashSet<IReferencableComplexType>();
		for (IReferencableComplexType element : all) {
			merge(element, all, merged);
		}
	}

	/**
	 * Writes each resolved reference back as <code>id</code> or <code>alias:id</code>.
	 */
	@Override
	public void prepareMarshalling(ObjectFactory factory) {
		apply(new IModelVisitor() {
			@Override
			public void visitModel(IModelBase model) {
				// References without a local identifier keep their ref text unchanged.
				if (model instanceof ReferenceType && ((ReferenceType) model).getLocalIdentifier() != null) {
					final ReferenceType reference = (ReferenceType) model;
					final String local = reference.getLocalIdentifier();
					// The same namespace as this file gives a bare id; Objects.equals also treats
					// two null namespaces as equal.
					if (Objects.equals(namespace, reference.getNamespace())) {
						reference.setRef(local);
					} else {
						// Example: the import base with local identifier otherStore gives
						// base:otherStore. If no import covers the namespace, ref keeps its old
						// text.
						final ImportType imported = findImport(null, reference.getNamespace());
						if (imported != null) {
							reference.setRef(imported.getAs() + ":" + local);
						}
					}
				}
			}
		});
	}

	private ImportType findImport(String alias, String importedNamespace) {
		for (ImportType imported : getImports()) {
			// Returns the first import that matches by alias or by namespace. Passing null for
			// either one turns that test off, because equals(null) is false.
			if (imported.getAs().equals(alias) || imported.getNamespace().equals(importedNamespace)) {
				return imported;
			}
		}
		return null;
	}

	/**
	 * Holds the four kinds of element that carry an id and may name a parent, in this order.
	 */
	private List<IReferencableComplexType> getReferencables() {
		final List<IReferencableComplexType> all = new ArrayList<IReferencableComplexType>();
		all.addAll(getNodes());
		all.addAll(getAgents());
		all.addAll(getAgentElements());
		all.addAll(getObjects());
		return all;
	}

	private void merge(IReferencableComplexType child, List<IReferencableComplexType> all,
			Set<IReferencableComplexType> merged) {
		final ReferenceType parentRef = child.getParent();
		// Stops for an element that was already merged, one without a parent, or one whose parent
		// lies in another namespace, since only this file's elements are searched.
		if (!merged.add(child) || parentRef == null || !Objects.equals(namespace, parentRef.getNamespace())) {
			return;
		}
		for (IReferencableComplexType parent : all) {
			// The parent must carry the referenced id and be of exactly the child's class, so an
			// agent never inherits from an object that has the same id.
			if (parent.getId().equals(parentRef.getLocalIdentifier())
					&& parent.getClass() == child.getClass()) {
				// The parent is merged with its own parent first, so a grandparent's properties
				// pass through it to the child.
				merge(parent, all, merged);
				for (IPropertyType property : parent.getProperties()) {
					// Each property decides for itself how it combines with the child's
					// properties.
					property.mergeIntoChildProperties(child);
				}
				// Only the first matching parent is used.
				return;
			}
		}
	}
}
