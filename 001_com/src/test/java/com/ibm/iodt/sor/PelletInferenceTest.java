package com.ibm.iodt.sor;

import java.io.FileInputStream;

import org.junit.Test;

import com.ibm.iodt.sor.examples.StorageDemoLoad;
import com.ibm.iodt.sor.examples.StorageExamplesTest;
import com.ibm.iodt.sor.inference.pellet.PelletTBoxInferenceEngine;
import com.ibm.iodt.sor.utils.Config;

import static org.junit.Assert.assertTrue;

/**
 * The university data loaded with Pellet as the TBox engine (its own JVM: the engine is chosen
 * once).
 */
public class PelletInferenceTest {

	@Test
	public void univLoadedWithPellet() throws Exception {
		// The TBox engine is chosen from the configuration once, so this must come before any
		// store is loaded.
		Config.setConfigFile(new FileInputStream("configuration/sor-mysql.cfg"));
		assertTrue(Config.getTBoxInferenceEngine() instanceof PelletTBoxInferenceEngine);
		StorageDemoLoad.loadOWLDocuments();
		// The inferences must be the same as with the engine chosen by the other configurations.
		StorageExamplesTest.assertInferred("univ");
	}
}
