/*
 * Shows a node's rule engine beans in a single-selection list; picking one tells the monitor to
 * show that engine. setBeans replaces the content of the list and selects the same bean again if
 * it is still there.
 */
package de.dorlaza.jiactng.tools.remonitor;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Lists the rule engine beans of a node. Selecting one makes the monitor show its rules and
 * facts; the selection is kept when the list is refreshed.
 */
public class RuleEngineBeansPanel extends JPanel {

	private static final long serialVersionUID = 3604436279398457711L;

	private JList beanList;

	private RuleEngineMonitor monitor;

	public RuleEngineBeansPanel(RuleEngineMonitor monitor) {
		this.monitor = monitor;
		setLayout(new BorderLayout());
		setBorder(new TitledBorder("Rule engines:"));
		beanList = new JList();
		beanList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		beanList.setVisibleRowCount(3);
		beanList.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Skips events fired while the selection is still changing, and the null selection
				// left when the list data is replaced, so the monitor only ever gets a settled
				// engine.
				if (!e.getValueIsAdjusting() && beanList.getSelectedValue() != null) {
					RuleEngineBeansPanel.this.monitor.setRuleEngine((RuleEngine) beanList.getSelectedValue());
				}
			}
		});
		add(new JScrollPane(beanList), BorderLayout.CENTER);
	}

	public void setBeans(List<RuleEngine> beans) {
		// The selection is read before setListData clears it. setSelectedValue finds the bean by
		// equality, scrolls to it and fires the listener again; if the bean is gone, nothing stays
		// selected.
		Object selected = beanList.getSelectedValue();
		beanList.setListData(beans.toArray());
		if (selected != null) {
			beanList.setSelectedValue(selected, true);
		}
	}
}
