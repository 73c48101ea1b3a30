/*
 * Shows a selection dialog over name/value rows from a CommandSession, sorted on the first column;
 * the user can type text to jump to a matching name. On confirmation, the chosen row's value is
 * parsed into result. The primary flag picks the source: fetchItems when true, queryRowsSynced
 * otherwise. The names and values vectors stay index-aligned with the list model. result stays 0
 * until a row is confirmed, and callers read it through getResult once the dialog is hidden.
 */
package calypso;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import calypso.Utilities.AppUtilities;
import calypso.Utilities.RowComparator;

public class SearchDialog2 extends BaseDialog {

	CommandSession session;

	JPanel panel = new JPanel();

	int result;

	Vector values, names;

	JLabel label = new JLabel();

	JTextField searchField = new JTextField();

	JScrollPane scrollPane = new JScrollPane();

	JList list = new JList(new DefaultListModel());

	BorderLayout outerLayout = new BorderLayout();

	GridBagLayout gridLayout = new GridBagLayout();

	JPanel buttonPanel = new JPanel();

	JButton cancelButton = new JButton();

	JButton okButton = new JButton();

	private boolean primary = true;

	public SearchDialog2(JFrame owner, Session settings, boolean modal) throws InitException {
		super(owner, settings, new Dimension(296, 301), modal);
		try {
			initComponents();
			session = new CommandSession((KeyStore2) settings);
			loadItems();
			pack();
			centerOnScreen();
			addSelectionListener();
		}
		catch (Exception ex) {
			throw new InitException(ex.getMessage());
		}
	}

	/**
	 * primary is assigned before loadItems because loadItems reads it to choose the data source.
	 * The selection listener is registered last, once the items are loaded and the layout is
	 * packed.
	 */
	public SearchDialog2(JFrame owner, Session settings, boolean modal, boolean primary) throws InitException {
		super(owner, settings, new Dimension(296, 301), modal);
		try {
			this.primary = primary;
			initComponents();
			session = new CommandSession((KeyStore2) settings);
			loadItems();
			pack();
			centerOnScreen();
			addSelectionListener();
		}
		catch (Exception ex) {
			throw new InitException(ex.getMessage());
		}
	}

	/**
	 * result starts at 0 and OK starts disabled, so nothing can be confirmed until a row is
	 * selected.
	 */
	void initComponents() throws Exception {
		setResizable(true);
		getContentPane().setLayout(outerLayout);
		setTitle(Messages.getString(63));
		cancelButton.addActionListener(new ResetVisibleAction(this));
		cancelButton.setText(Messages.getString(41));
		okButton.addActionListener(new CommitAction(this));
		okButton.setText(Messages.getString(40));
		getContentPane().add(panel, BorderLayout.CENTER);
		label.setText(Messages.getString(62));
		searchField.addKeyListener(new SearchEnterReleaseKeyListener(this));
		scrollPane.getViewport().add(list, null);
		list.addMouseListener(new SearchDoubleClickListener(this));
		list.addKeyListener(new SearchEnterKeyListener(this));
		// Single selection matches confirmSelection, which reads only one selected index.
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		panel.setLayout(gridLayout);
		panel.setMaximumSize(new Dimension(296, 301));
		panel.setMinimumSize(new Dimension(296, 301));
		panel.setPreferredSize(new Dimension(296, 301));
		panel.add(label, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(8, 7, 0, 7), 49, 3));
		panel.add(searchField, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 7, 0, 7), 275, 0));
		panel.add(scrollPane, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 7, 0, 7), 19, 79));
		panel.add(buttonPanel, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 100, 20));
		buttonPanel.add(okButton, null);
		buttonPanel.add(cancelButton, null);
		result = 0;
		okButton.setEnabled(false);
	}

	private void addSelectionListener() {
		list.getSelectionModel().addListSelectionListener(new SelectionEnableListener2(this));

	}

	private void loadItems() throws InitException {
		new Vector(0);
		Vector items;

		try {
			names = new Vector(0);
			values = new Vector(0);
			DefaultListModel listModel = (DefaultListModel) list.getModel();
			if (primary) {
				items = session.fetchItems();
			}
			else {
				items = session.queryRowsSynced();
			}
			// Sorting happens before the three collections are filled, so a list index, names and
			// values all refer to the same row. For example, [["b","2"],["a","1"]] becomes a at
			// index 0 with value "1". Only InitException is caught and rewrapped here; other
			// exceptions reach the constructor's handler.
			Collections.sort(items, new RowComparator(0));
			for (int counter = 0; counter < items.size(); counter++) {
				Vector row = (Vector) items.get(counter);
				names.add((String) row.get(0));
				values.add((String) row.get(1));
				listModel.addElement(row.get(0));
			}
		}
		catch (InitException ex) {
			throw new InitException(ex.getMessage());
		}
	}

	public int getResult() {
		return result;
	}

	private void searchItems() {
		// indexOfPrefix returns -1 when nothing matches. On a match, the row is selected, scrolled
		// into view and OK is enabled; otherwise the selection is cleared and OK is disabled.
		int matchingIndex = VectorSearch.indexOfPrefix(searchField.getText(), names);
		if (matchingIndex != -1) {
			list.setSelectedIndex(matchingIndex);
			list.ensureIndexIsVisible(matchingIndex);
			okButton.setEnabled(true);
		}
		else {
			list.clearSelection();
			okButton.setEnabled(false);
		}
	}

	private void confirmSelection() {
		// With no selection the index is -1, so nothing happens and the dialog stays open.
		// Otherwise a selected value of "42" sets result to 42 and hides the dialog.
		if (list.getSelectedIndex() >= 0) {
			result = Integer.parseInt(values.get(list.getSelectedIndex()).toString());
			setVisible(false);
		}
	}

	private void centerOnScreen() {
		AppUtilities utils = new AppUtilities();
		utils.keepDialogCentered(this);
	}

	void onOkAction(ActionEvent event) {
	}

	void onCancelAction(ActionEvent event) {
	}

	/**
	 * Static entry points that forward to the private confirm and search methods.
	 */
	static void handleOk(SearchDialog2 dialog) {
		dialog.confirmSelection();
	}

	static void handleSearch(SearchDialog2 dialog) {
		dialog.searchItems();
	}

	// XOR-decodes a string constant with a fixed five-value key
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 10;
					break;
				case 1:
					key = 9;
					break;
				case 2:
					key = 121;
					break;
				case 3:
					key = 20;
					break;
				default:
					key = 11;
					break;
			}
			// Applying the same key twice gives back the input, since XOR with a fixed value
			// undoes itself.
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars);
	}
}
