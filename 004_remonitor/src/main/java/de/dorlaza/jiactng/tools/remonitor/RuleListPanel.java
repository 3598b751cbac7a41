/*
 * Shows the rules of one rule engine in a list and lets the user act on them through a context
 * menu. The refresh method fills the list by asking the engine's management API for its rules.
 * setRuleEngine stores the engine and refreshes at once, and until then the list is empty. The
 * menu's Undeploy, Enable and Disable items call the matching management method on the selected
 * rule and then refresh, so the list and its gray coloring of disabled rules follow the engine's
 * new state. Failures of any management call are passed to the monitor instead of being thrown.
 */
package de.dorlaza.jiactng.tools.remonitor;

import de.dorlaza.jiactng.calnelio.rulesengine.IJiacRule;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

/**
 * A panel showing the rule lists.
 */
public class RuleListPanel extends JPanel {

	private static final long	serialVersionUID	= 8575523674025699048L;

	// The rule list.
	private JList ruleList;

	// The rule engine.
	private RuleEngine ruleEngine;

	// The associated rule engine monitor.
	private RuleEngineMonitor monitor;

	/**
	 * Constructor.
	 */
	public RuleListPanel(RuleEngineMonitor monitor) {
		this.monitor = monitor;
		init();
	}

	/**
	 * Initialize this panel.
	 */
	private void init() {
		// Set the layout.
		setLayout(new BorderLayout());
		// Set a border.
		setBorder(new TitledBorder("Rules:"));

		// Create the list and set the selection mode.
		ruleList = new JList();
		// A contiguous range of rows may be selected, but the menu below acts only on the first
		// selected rule, because getSelectedIndex and getSelectedValue report the lowest selected
		// index; selecting rows 2 to 4 acts on row 2 alone.
		ruleList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		ruleList.addMouseListener(new MouseAdapter() {

			// the popup trigger is the press on some platforms, the release on others
			@Override
			public void mousePressed(MouseEvent e) {
				mouseReleased(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				// The menu opens only when the event is the platform's popup trigger.
				if (e.isPopupTrigger()) {
					// A fresh menu is built on each trigger, so whether it offers Enable or
					// Disable follows isEnabled as last loaded by refresh.
					JPopupMenu menu = new JPopupMenu();
					JMenuItem mi = new JMenuItem("Refresh");

					mi.addActionListener(new ActionListener() {

						@Override
						public void actionPerformed(ActionEvent e) {
							refresh();
						}

					});
					menu.add(mi);

					// The click position only places the menu; the rule acted on is the current
					// selection, not the cell under the pointer. With nothing selected, index is
					// -1 and the menu holds only Refresh.
					final int index = ruleList.getSelectedIndex();
					if (index > -1) {
						// The rule is captured when the menu opens, so a later refresh does not
						// change which rule an item acts on.
						final IJiacRule rule = (IJiacRule) ruleList
								.getSelectedValue();

						menu.add(new JSeparator());

						mi = new JMenuItem("Undeploy");
						mi.addActionListener(new ActionListener() {

							@Override
							public void actionPerformed(ActionEvent e) {
								undeploy(rule);
							}
						});
						menu.add(mi);

						if (rule.isEnabled()) {
							mi = new JMenuItem("Disable");
							mi.addActionListener(new ActionListener() {

								@Override
								public void actionPerformed(ActionEvent e) {
									disable(rule);
								}

							});
							menu.add(mi);
						} else {
							mi = new JMenuItem("Enable");
							mi.addActionListener(new ActionListener() {

								@Override
								public void actionPerformed(ActionEvent e) {
									enable(rule);
								}

							});
							menu.add(mi);
						}
					}
					menu.show(ruleList, e.getX(), e.getY());
				}
			}

		});
		ruleList.setCellRenderer(new DefaultListCellRenderer() {

			private static final long	serialVersionUID	= -7356567538810871669L;

			@Override
			public Component getListCellRendererComponent(JList list,
					Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				Component component = super.getListCellRendererComponent(list,
						value, index, isSelected, cellHasFocus);
				// The cast requires every list entry to be an IJiacRule, which holds because
				// refresh sets data only from getRules or an empty array.
				if (!((IJiacRule) value).isEnabled()) {
					component.setForeground(Color.GRAY);
				}
				return component;
			}

		});

		// Add the list to a scroll pane.
		add(new JScrollPane(ruleList), BorderLayout.CENTER);
	}

	/**
	 * Set the rule engine.
	 */
	public void setRuleEngine(RuleEngine re) {
		ruleEngine = re;
		refresh();
	}

	/**
	 * Refresh the panel.
	 */
	public void refresh() {
		if (ruleEngine == null) {
			// With no engine the list is cleared, so rules from an earlier engine do not remain.
			ruleList.setListData(new Object[0]);
		} else {
			try {
				IJiacRule[] rules = ruleEngine.getManagementAPI().getRules();
				ruleList.setListData(rules);
			} catch (Exception exception) {
				monitor.handleException(exception);
			}
		}
	}

	/**
	 * Undeploy a rule.
	 */
	private void undeploy(IJiacRule rule) {
		try {
			ruleEngine.getManagementAPI().undeploy(rule);
		} catch (Exception exception) {
			monitor.handleException(exception);
		}
		// Refresh runs even when the call failed, so the list shows the engine's current state
		// either way.
		refresh();
	}

	/**
	 * Enable a rule.
	 */
	private void enable(IJiacRule rule) {
		try {
			ruleEngine.getManagementAPI().enable(rule);
		} catch (Exception exception) {
			monitor.handleException(exception);
		}
		refresh();
	}

	/**
	 * Disable a rule.
	 */
	private void disable(IJiacRule rule) {
		try {
			ruleEngine.getManagementAPI().disable(rule);
		} catch (Exception exception) {
			monitor.handleException(exception);
		}
		refresh();
	}

}
