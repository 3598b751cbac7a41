/*
 * Holds rule source, typed in or loaded from a file, and sends it to the monitor for deployment.
 * Open File replaces the text pane's content with the chosen file. Deploy passes the whole current
 * text to RuleEngineMonitor.deployRule, which deploys it to the engine selected there. The GridBag
 * layout gives the text area three columns over five rows; the bottom row holds a stretching empty
 * label and then the two buttons.
 */
package de.dorlaza.jiactng.tools.remonitor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.border.TitledBorder;

public class RuleEditorPanel extends JPanel {
	private static final long serialVersionUID = 3766901980323855467L;
	private RuleEngineMonitor monitor;
	private JTextPane textPane;

	public RuleEditorPanel(RuleEngineMonitor monitor) {
		this.monitor = monitor;
		init();
	}

	private void init() {
		setBorder(new TitledBorder("RuleEditor:"));

		GridBagLayout layout = new GridBagLayout();
		setLayout(layout);
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.anchor = GridBagConstraints.WEST;
		// Spanning three columns makes the text area as wide as the button row at gridy 5 beneath
		// it.
		constraints.gridheight = 5;
		constraints.gridwidth = 3;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(5, 5, 5, 5);
		textPane = new JTextPane();
		JScrollPane scrollPane = new JScrollPane(textPane);
		add(scrollPane, constraints);
		
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 5;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(5, 5, 5, 5);
		// Having weightx 1.0 while the buttons have 0.0, this empty label takes all extra width
		// and pushes both buttons to the right.
		JLabel label = new JLabel();
		add(label, constraints);

		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 5;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(5, 5, 5, 5);
		JButton openButton = new JButton("Open File");
		openButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				openFile();
			}
		});
		add(openButton, constraints);
		
		constraints = new GridBagConstraints();
		constraints.gridx = 2;
		constraints.gridy = 5;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(5, 5, 5, 5);
		JButton deployButton = new JButton("Deploy");
		deployButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The text goes out unchanged, including when it is empty; errors are handled
				// inside deployRule.
				monitor.deployRule(textPane.getText());
			}
		});
		add(deployButton, constraints);
		
	}

	private void openFile() {
		JFileChooser fc = new JFileChooser();
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// Only an approved choice loads a file; cancelling leaves the current text untouched.
		if(fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			try {
				BufferedReader reader = new BufferedReader(new FileReader(file));
				StringBuffer content = new StringBuffer();
				String line = null;
				while ((line = reader.readLine()) != null) {
					// Lines are joined with "\n", so the editor gets the same normalised text that
					// ManagementAPI.deployRule(File) would build.
					content.append(line+"\n");
				}
				// Runs only after the whole file has been read, so a read error leaves the
				// previous text in place.
				textPane.setText(content.toString());
			} catch (Exception exception) {
				monitor.handleException(exception);
			}
		}
	}
}
