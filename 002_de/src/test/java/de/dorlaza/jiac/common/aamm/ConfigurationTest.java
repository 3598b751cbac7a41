/*
 * Checks the binding and processing of a sample configuration file. Reading resolves imports and
 * references, children take over their parent's properties, clone copies deeply, and a written
 * file reads back to the same XML. Each test reads the file afresh under NS, so changes made in
 * one test cannot reach another.
 */
package de.dorlaza.jiac.common.aamm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

import de.dorlaza.jiac.common.aamm.ext.SingleFileConfiguration;

public class ConfigurationTest {

	/**
	 * Given to read as the file's own namespace; a ref without an import alias resolves to it.
	 */
	static final String NS = "http://example.org/sample";

	static SingleFileConfiguration read() throws Exception {
		// The path is relative, so the tests must run from the directory that holds examples.
		return SingleFileConfiguration.read(new File("examples/sample-configuration.xml").toURI().toURL(), NS);
	}

	/**
	 * Returns null when no property has that name, so a missing property shows up as a
	 * NullPointerException at its first use.
	 */
	static IPropertyType property(IComplexType element, String name) {
		for (IPropertyType property : element.getProperties())
			if (property.getName().equals(name))
				return property;
		return null;
	}

	/**
	 * write runs prepareMarshalling first, so the text shows the references as they stand at this
	 * moment.
	 */
	static String xml(SingleFileConfiguration config) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		config.write(out);
		return out.toString("UTF-8");
	}

	@Test
	public void unmarshalsEveryKindOfElement() throws Exception {
		SingleFileConfiguration config = read();
		assertEquals(FrameworkType.JIAC_V, config.getFramework());
		assertEquals("base", config.getImports().get(0).getAs());
		// The local identifier is filled in from the ref by prepareProcessing during read.
		assertEquals("node1", config.getApplication().getNodeRefs().get(0).getLocalIdentifier());
		assertEquals(2, config.getAgents().size());
		assertEquals(2, config.getAgentElements().size());
		ReferencableAgentType worker = config.getAgents().get(1);
		assertEquals("baseAgent", worker.getParent().getLocalIdentifier());
		ReferencePropertyType store = (ReferencePropertyType) property(worker, "store");
		// The store's ref carries the import alias, so it resolves to the imported namespace
		// rather than NS.
		assertEquals("http://example.org/base", store.getNamespace());
		assertEquals("sharedStore", store.getLocalIdentifier());
		// The visitor stored the configuration as metadata on this property too.
		assertSame(config, store.getConfiguration());
		ObjectPropertyType initializer = (ObjectPropertyType) property(config.getAgentElements().get(1), "initializer");
		assertTrue(initializer.getClazz().endsWith("RuleEngineInitializer"));
		MapPropertyType values = (MapPropertyType) property(config.getObjects().get(0), "values");
		assertTrue(values.getEntries().get(0) instanceof ObjectEntryType);
		assertTrue(values.getEntries().get(1) instanceof RefEntryType);
		ListPropertyType flags = (ListPropertyType) property(config.getObjects().get(0), "flags");
		assertEquals(JavaBaseType.BOOLEAN, ((ValueItemType) flags.getItems().get(0)).getType());
		assertTrue(flags.getItems().get(1) instanceof ObjectItemType);
	}

	@Test
	public void childInheritsAppendsAndOverridesParentProperties() throws Exception {
		ReferencableAgentType worker = read().getAgents().get(1);
		// This is the worker's value after its parent's properties were merged into it.
		assertEquals("500", ((SimplePropertyType) property(worker, "executionInterval")).getValue());
		List<IItemType> beans = ((ListPropertyType) property(worker, "agentBeans")).getItems();
		assertEquals(2, beans.size());
		assertEquals("memory", ((RefItemType) beans.get(0)).getRef());
		assertEquals("rules", ((RefItemType) beans.get(1)).getRef());
		List<IEntryType> settings = ((MapPropertyType) property(worker, "settings")).getEntries();
		assertEquals(1, settings.size());
		assertEquals("careful", ((ValueEntryType) settings.get(0)).getValue());
	}

	@Test
	public void cloneIsDeep() throws Exception {
		SingleFileConfiguration config = read();
		SingleFileConfiguration copy = (SingleFileConfiguration) config.clone();
		assertNotSame(config.getAgents(), copy.getAgents());
		assertEquals(NS, copy.getNamespace());
		ReferencableAgentType copiedWorker = copy.getAgents().get(1);
		// Clearing the copy's properties and repointing its parent must leave the original
		// unchanged.
		copiedWorker.getProperties().clear();
		copiedWorker.getParent().setRef("other");
		assertEquals("baseAgent", config.getAgents().get(1).getParent().getRef());
		assertEquals(4, config.getAgents().get(1).getProperties().size());
		// The original still marshals to the same XML as a fresh read, so cloning did not touch
		// it.
		assertEquals(xml(read()), xml(config));
	}

	@Test
	public void marshalledConfigurationReadsInAgainEqual() throws Exception {
		SingleFileConfiguration config = read();
		ReferencePropertyType store = (ReferencePropertyType) property(config.getAgents().get(1), "store");
		// Only the local identifier changes; prepareMarshalling, called through xml, rebuilds the
		// ref with the import's alias.
		store.setLocalIdentifier("otherStore");
		String written = xml(config);
		// Passing written as the message prints the whole XML when the check fails.
		assertTrue(written, written.contains("ref=\"base:otherStore\""));
		File file = File.createTempFile("configuration", ".xml");
		Files.write(file.toPath(), written.getBytes("UTF-8"));
		URL url = file.toURI().toURL();
		// Reading the written file back under the same namespace must give identical XML, so
		// writing and reading undo each other.
		SingleFileConfiguration again = SingleFileConfiguration.read(url, NS);
		assertEquals(url, again.getFileUrl());
		assertEquals(written, xml(again));
	}
}
