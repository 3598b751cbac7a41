/*
 * Modal dialog that turns typed text into a single value of a chosen basic type. The user enters
 * text and picks one of seven types with radio buttons. OK converts the text into the matching
 * wrapper object and stores it in fact, Cancel stores null, and both hide the dialog. Because the
 * dialog is modal, setVisible(true) returns only after it is hidden, so a caller reads the result
 * with getFact afterwards. Conversion errors are passed to the monitor and leave the result null.
 */
package de.dorlaza.jiactng.tools.remonitor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Dialog for entering simple facts.
 */
public class SimpleFactDialog extends JDialog {
	
	private static final long	serialVersionUID	= 3322145463096569605L;

	// The text field for entering the simple fact
	private JTextField textField;
	
	// The radio buttons for selecting the fact type.
	private JRadioButton stringButton, charButton, integerButton;
	private JRadioButton byteButton, floatButton, doubleButton;
	private JRadioButton booleanButton;
	
	// The entered object.
	private Object fact = null;
	
	// The rule engine monitor.
	private RuleEngineMonitor monitor;
	
	/**
	 * Constructor.
	 */
	public SimpleFactDialog(RuleEngineMonitor monitor) {
		super(monitor, "SimpleFactDialog", true);
		this.monitor = monitor;
		init();
	}

	/**
	 * Initialize the dialog.
	 */
	private void init() {
		// Set the size
		setSize(300,300);
		
		// Get the content panel and set a grid bag layout.
		JPanel contentPanel = new JPanel();
		GridBagLayout layout = new GridBagLayout();
		contentPanel.setLayout(layout);
		getContentPane().add(contentPanel);
		
		// Add the fact panel on top of the dialog.
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridheight = 5;
		constraints.gridwidth = 3;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(5,5,5,5);
		// getFactPanel creates textField and the radio buttons, so it must run before the OK
		// listener can read them; this cell spans five rows and three columns and takes all
		// vertical weight, leaving row 5 for the buttons.
		contentPanel.add(getFactPanel(), constraints);
		
		// Add the buttons at the bottom.
		// Create the dummy label.
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 5;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(5,5,5,5);
		// The empty label takes all horizontal slack through weightx 1.0, pushing OK and Cancel to
		// the right edge of row 5.
		JLabel label = new JLabel();
		contentPanel.add(label, constraints);
		
		// Create the OK button.
		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 5;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(5,5,5,5);
		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Clearing first makes a failed parse or empty input yield null rather than the
				// value from a previous OK.
				fact = null;
				String value = textField.getText();
				// String keeps the text as typed, even when empty; every other type needs at least
				// one character, and an empty field leaves fact null.
				if (stringButton.isSelected())
					fact = value;
				else if (value.length() > 0) {
					try {
						// Char keeps only the first character, so "abc" gives 'a'. The numeric
						// parsers do not trim, so " 5" fails, and Byte accepts only -128 to 127,
						// so "200" fails with a NumberFormatException. Boolean never fails: any
						// text other than "true", in any letter case, gives false.
						if (charButton.isSelected())
							fact = new Character(value.charAt(0));
						else if (integerButton.isSelected())
							fact = Integer.parseInt(value);
						else if (byteButton.isSelected())
							fact = Byte.parseByte(value);
						else if (floatButton.isSelected())
							fact = Float.parseFloat(value);
						else if (doubleButton.isSelected())
							fact = Double.parseDouble(value);
						else if (booleanButton.isSelected())
							fact = Boolean.parseBoolean(value);
					} catch (Exception exception) {
						// fact is assigned only after a parse succeeds, so it stays null here and
						// the dialog still closes below.
						monitor.handleException(exception);
					}
				}
				// Hiding the modal dialog lets the caller's setVisible(true) return.
				setVisible(false);
			}
			
		});
		contentPanel.add(okButton, constraints);

		// Create the cancel button.
		constraints = new GridBagConstraints();
		constraints.gridx = 2;
		constraints.gridy = 5;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(5,5,5,5);
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				fact = null;
				setVisible(false);
			}
			
		});
		contentPanel.add(cancelButton, constraints);
	}

	/**
	 * Get the panel for the simple facts.
	 */
	private JPanel getFactPanel() {
		// Create a panel and set a grid bag layout.
		JPanel factPanel = new JPanel();
		GridBagLayout layout = new GridBagLayout();
		factPanel.setLayout(layout);
		factPanel.setBorder(new TitledBorder("SimpleFact:"));
		
		// Add a text field for the entered value.
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridheight = 1;
		// The text field spans both radio button columns.
		constraints.gridwidth = 2;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(5,5,5,5);
		textField = new JTextField();
		factPanel.add(textField, constraints);
		
		// Add the radio buttons.
		ButtonGroup group = new ButtonGroup();
		stringButton = new JRadioButton("String");
		group.add(stringButton);
		// Preselecting String and grouping all buttons means exactly one type is selected at any
		// time, so the OK handler's chain always finds a match.
		stringButton.setSelected(true);
		constraints = new GridBagConstraints();
		// Buttons sit two per row, the left column at gridx 0 and the right at gridx 1, in rows 1
		// to 4.
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(5,5,5,5);
		factPanel.add(stringButton, constraints);
		
		charButton = new JRadioButton("Char");
		group.add(charButton);
		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(5,5,5,5);
		factPanel.add(charButton, constraints);
		
		integerButton = new JRadioButton("Integer");
		group.add(integerButton);
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(5,5,5,5);
		factPanel.add(integerButton, constraints);
		
		byteButton = new JRadioButton("Byte");
		group.add(byteButton);
		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 2;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(5,5,5,5);
		factPanel.add(byteButton, constraints);
		
		floatButton = new JRadioButton("Float");
		group.add(floatButton);
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 3;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(5,5,5,5);
		factPanel.add(floatButton, constraints);
		
		doubleButton = new JRadioButton("Double");
		group.add(doubleButton);
		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 3;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(5,5,5,5);
		factPanel.add(doubleButton, constraints);
		
		booleanButton = new JRadioButton("Boolean");
		group.add(booleanButton);
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 4;
		constraints.weightx = 1.0;
		// Only this last row takes vertical weight and anchors northwest, so extra height collects
		// below it and the buttons stay packed at the top.
		constraints.weighty = 1.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(5,5,5,5);
		factPanel.add(booleanButton, constraints);

		return factPanel;
	}
	
	/**
	 * Get the entered object.
	 */
	public Object getFact() {
		// Returns the value set by the last OK or Cancel; before either, it is null.
		return fact;
	}
	
}
