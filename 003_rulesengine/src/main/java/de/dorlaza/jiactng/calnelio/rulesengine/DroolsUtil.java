/*
 * Static helpers that compile DRL text into a Drools package and split a rule handle into its
 * package name and rule name.
 */
package de.dorlaza.jiactng.calnelio.rulesengine;

import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

import org.drools.compiler.DroolsParserException;
import org.drools.compiler.PackageBuilder;
import org.drools.compiler.PackageBuilderConfiguration;
import org.drools.rule.Package;

public class DroolsUtil {

	public static Package readRulePackage(Reader reader) throws DroolsParserException, IOException {
		// create knowledge package
		// rule consequences are compiled with Janino, which reads the running JDK's classes
		Properties properties = new Properties();
		properties.setProperty("drools.dialect.java.compiler", "JANINO");
		PackageBuilder builder = new PackageBuilder(new PackageBuilderConfiguration(properties));
		builder.addPackageFromDrl(reader);
		// The builder collects compile problems instead of throwing them, so they are raised here
		// as one DroolsParserException with the error list text, and deploy never adds the
		// package.
		if (builder.hasErrors()) {
			throw new DroolsParserException(builder.getErrors().toString());
		}
		return builder.getPackage();
	}
	
	public static String getRulePackageName(IJiacRule rule) {
		if (rule instanceof DroolsRule) {
			return ((DroolsRule) rule).getRulePackageName();
		}
		// For other handles the ID is split at its first colon: "p:r" gives package "p", and an ID
		// without a colon is used whole.
		String id = rule.getID();
		if (id.indexOf(':') > -1) {
			return id.substring(0, id.indexOf(':'));
		} else {
			return id;
		}
	}
	
	public static String getRuleName(IJiacRule rule) {
		if (rule instanceof DroolsRule) {
			return ((DroolsRule) rule).getRuleName();
		} else {
			// Takes everything after the first colon, so "a:b:c" gives rule "b:c"; without a colon
			// the rule name is empty.
			String id = rule.getID();
			if (id.indexOf(':') > -1) {
				return id.substring(id.indexOf(':') + 1);
			} else {
				return "";
			}
		}
	}
}
