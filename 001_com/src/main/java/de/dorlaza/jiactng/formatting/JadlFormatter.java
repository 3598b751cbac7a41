/*
 * Sets up Xtext's declarative formatting for the grammar by casting the grammar access to its
 * generated type and setting a wrap width. It then ties line breaks and indentation rules to
 * single grammar elements. The getters carry their element's position in the rule as a suffix, so
 * changing a grammar rule can change the getter a line here must call.
 */
package de.dorlaza.jiactng.formatting;

import de.dorlaza.jiactng.services.JadlGrammarAccess;

import org.eclipse.xtext.formatting.impl.AbstractDeclarativeFormatter;
import org.eclipse.xtext.formatting.impl.FormattingConfig;

public class JadlFormatter extends AbstractDeclarativeFormatter {
	@Override
	protected void configureFormatting(final FormattingConfig c) {

		// The cast holds only while this formatter is bound to the grammar access generated for
		// this language; otherwise it throws ClassCastException.
		JadlGrammarAccess f = (JadlGrammarAccess) getGrammarAccess();
		c.setAutoLinewrap(120);
		
		// it's usually a good idea to put a linewrap after a semicolon
		c.setLinewrap().after(f.getAtomAccess().getSemicolonKeyword_1());
		c.setLinewrap().after(f.getBreakifAccess().getSemicolonKeyword_4());
		c.setLinewrap().after(f.getReturnAccess().getSemicolonKeyword_1());
		// Multi-line comments get a break on both sides, so each stays on lines of its own.
		c.setLinewrap().before(f.getML_COMMENTRule());
		c.setLinewrap().after(f.getML_COMMENTRule());
		c.setLinewrap().after(f.getHeaderAccess().getSemicolonKeyword_1());
		

		// indent the contents of curly-bracket blocks
		c.setIndentation(f.getSeqAccess().getLeftCurlyBracketKeyword_0(),
				f.getSeqAccess().getRightCurlyBracketKeyword_2());
		c.setIndentation(f.getParAccess().getLeftCurlyBracketKeyword_1(),
				f.getParAccess().getRightCurlyBracketKeyword_3());
		c.setIndentation(f.getProtectAccess().getLeftCurlyBracketKeyword_1(),
				f.getProtectAccess().getRightCurlyBracketKeyword_3());

		// Breaking after each opening brace puts the first indented statement on a fresh line.
		c.setLinewrap().after(f.getParAccess().getLeftCurlyBracketKeyword_1());
		c.setLinewrap().after(f.getProtectAccess().getLeftCurlyBracketKeyword_1());
		c.setLinewrap().after(f.getSeqAccess().getLeftCurlyBracketKeyword_0());
		c.setLinewrap().after(f.getSeqAccess().getRightCurlyBracketKeyword_2());
		

		// Two line breaks leave one empty line before each service declaration.
		c.setLinewrap(2).before(f.getServiceAccess().getServiceKeyword_1());
		
		c.setLinewrap().before(f.getSwitchAccess().getSwitchKeyword_0());
		c.setLinewrap().after(f.getSwitchAccess().getRightCurlyBracketKeyword_3());
		c.setIndentation(f.getSwitchAccess().getLeftCurlyBracketKeyword_1(),
				f.getSwitchAccess().getRightCurlyBracketKeyword_3());
		
		c.setLinewrap().before(f.getCaseAccess().getCaseKeyword_0());
	}

}
