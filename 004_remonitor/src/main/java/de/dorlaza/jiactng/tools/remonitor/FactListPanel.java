/*
 * Shows the facts held by one selected rule engine in a single-selection list and lets the user
 * refresh, add, update or remove them from a right-click menu. The monitor hands in the engine
 * through setRuleEngine, which triggers refresh. After each add, update or remove, the panel calls
 * the engine's ManagementAPI and then refresh, so the list is reread from the remote fact base.
 * Failures in remote calls go to the monitor's handleException instead of propagating.
 */
package de.dorlaza.jiactng.tools.remonitor;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

public class FactListPanel extends JPanel {

	private static final long serialVersionUID = -2991497179271194250L;
	
	private JList factList;
	/**
	 * Null until setRuleEngine is called; refresh treats null as "no engine" and shows an empty
	 * list.
	 */
	private RuleEngine ruleEngine; 
	private RuleEngineMonitor monitor;

	public FactListPanel(RuleEngineMonitor monitor) {
		this.monitor = monitor;		
		init();
	}

	private void init() {
		setLayout(new BorderLayout());

		setBorder(new TitledBorder("Facts:"));

		factList = new JList();
		factList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		factList.addMouseListener(new MouseAdapter() {
			// the popup trigger is the press on some platforms, the release on others
			@Override
			public void mousePressed(MouseEvent e) {
				mouseReleased(e);
			}

			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger()) {
					// The menu is rebuilt on every trigger, so Update and Remove appear only when
					// a row is selected at that moment.
					JPopupMenu menu = new JPopupMenu();					
					JMenuItem mi = new JMenuItem("Refresh");
					mi.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							refresh();
						}
					});
					menu.add(mi);
					menu.add(new JSeparator());
					mi = new JMenuItem("Add");
					mi.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							addFact();
						}
					});
					menu.add(mi);
					
					if(factList.getSelectedIndex() > -1) {
						// The value is captured when the menu opens, so the chosen action acts on
						// that fact even if the selection changes before the click.
						final Object fact = factList.getSelectedValue();
						mi = new JMenuItem("Update");
						mi.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent e) {
								updateFact(fact);
							}
						});
						menu.add(mi);

						mi = new JMenuItem("Remove");
						mi.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent e) {
								removeFact(fact);
							}
						});
						menu.add(mi);
					}
					menu.show(factList, e.getX(), e.getY());
				}
			}
		});
		add(new JScrollPane(factList), BorderLayout.CENTER);
	}
	
	public void setRuleEngine(RuleEngine re) {
		ruleEngine = re;
		refresh();
	}

	public void refresh() {
		if(ruleEngine == null) {
			// Clearing with an empty array keeps the list from showing a previous engine's facts.
			factList.setListData(new Object[0]);
		} else {
			try {
				Object[] facts = ruleEngine.getManagementAPI().getFacts();
				factList.setListData(facts);
			} catch (Exception exception) {
				// If reading fails, setListData is skipped and the list keeps its earlier
				// contents.
				monitor.handleException(exception);
			}			
		}
	}

	private void addFact() {
		SimpleFactDialog dialog = new SimpleFactDialog(monitor);
		dialog.setVisible(true);
		// A null fact from the dialog means nothing is sent and no refresh happens.
		if(dialog.getFact() != null) {
			try {
				ruleEngine.getManagementAPI().addFact(dialog.getFact());
			} catch (Exception exception) {
				monitor.handleException(exception);
			}			
			// Runs even after a failed add, so the list is resynchronised with the engine either
			// way.
			refresh();
		}		
	}

	private void updateFact(Object fact) {
		try {
			// Sends back the same object taken from the list, so the engine receives the instance
			// it reported.
			ruleEngine.getManagementAPI().updateFact(fact);
		} catch (Exception exception) {
			monitor.handleException(exception);
		}
		refresh();
	}

	private void removeFact(Object fact) {
		try {
			ruleEngine.getManagementAPI().removeFact(fact);
		} catch (Exception exception) {
			monitor.handleException(exception);
		}
		refresh();
	}


}
