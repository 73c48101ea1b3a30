/*
 * Shows a resizable dialog listing items fetched through a SyncTask built on the session, and lets
 * the user delete the selected ones. Display names go into the JList model, and the ids vector
 * holds the matching id at the same index, so the two must always be changed together. The static
 * handleDelete entry point runs deleteSelected, which deletes each selected id through its own
 * SyncTask and drops a row only when the delete reports success. The public changed flag tells the
 * caller afterwards whether anything was removed.
 */
package calypso;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import calypso.Utilities.AppUtilities;

public class DeleteItemDialog extends BaseDialog {

	/**
	 * Parallel to the list model: the element at index i is the id of the row shown at list index
	 * i.
	 */
	Vector ids = new Vector(0);

	/**
	 * Set to true on the first successful delete and never reset here.
	 */
	public boolean changed = false;

	SyncTask syncTask;

	JPanel panel = new JPanel();

	JLabel label = new JLabel();

	JList list = new JList(new DefaultListModel());

	JButton closeButton = new JButton();

	JButton deleteButton = new JButton();

	JScrollPane scrollPane = new JScrollPane();

	BorderLayout outerLayout = new BorderLayout();

	GridBagLayout gridLayout = new GridBagLayout();

	public DeleteItemDialog(JFrame frame, Session model, boolean modal) throws InitException {
		// The order below matters: the list must exist before loadEntries fills it, and syncTask
		// is created before loadEntries because that method reads it. Any failure is rethrown as
		// InitException carrying the exception's toString text.
		super(frame, model, new Dimension(220, 300), modal);
		try {
			initComponents();
			syncTask = new SyncTask((KeyStore2) this.model);
			loadEntries();
			pack();
			centerOnScreen();
		}
		catch (Exception ex) {
			throw new InitException(ex.toString());
		}
	}

	void initComponents() throws Exception {
		setResizable(true);
		setTitle(Messages.getString(140));
		getContentPane().setLayout(outerLayout);
		getContentPane().add(panel, BorderLayout.CENTER);
		label.setText(Messages.getString(141));
		scrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
		deleteButton.setMargin(new Insets(2, 2, 2, 2));
		deleteButton.setText(Messages.getString(142));
		deleteButton.addActionListener(new ConfirmDeleteListener(this));
		closeButton.setMargin(new Insets(2, 2, 2, 2));
		closeButton.setText(Messages.getString(42));
		closeButton.addActionListener(new HideListenerDeleteDialog(this));
		panel.setLayout(gridLayout);
		panel.setMaximumSize(new Dimension(400, 400));
		panel.setMinimumSize(new Dimension(200, 200));
		panel.setPreferredSize(new Dimension(220, 300));
		panel.add(label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(7,
				12, 0, 0), 29, 0));
		panel.add(deleteButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 12, 12, 8), 1, 0));
		panel.add(closeButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 23, 12, 16), 36, 0));
		// The scroll pane spans both columns and is the only component with weights, so it absorbs
		// all extra space when the dialog is resized.
		panel.add(scrollPane, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(6, 12, 10, 16), -63, 97));
		scrollPane.getViewport().add(list, null);
		addWindowListener(new PaneFocusOnOpen(this));
	}

	private void loadEntries() throws InitException {
		try {
			new Vector(0);
			DefaultListModel model = (DefaultListModel) list.getModel();
			// Each row is a Vector: element 0 is displayed and element 1 is the id. For example,
			// the row ["Alpha", "7"] appended at position 3 shows Alpha at list index 3 and stores
			// "7" at ids index 3.
			Vector items = syncTask.fetchItems();
			for (int counter = 0; counter < items.size(); counter++) {
				Vector row = (Vector) items.get(counter);
				model.addElement(row.get(0));
				ids.addElement(row.get(1));
			}
		}
		catch (Exception ex) {
			throw new InitException(ex.toString());
		}
	}

	private void deleteSelected() {
		int indexes[] = list.getSelectedIndices();
		// Walks the selected indices from last to first so that each removal cannot shift rows
		// still waiting to be processed. With {1, 3} selected, index 3 goes first and index 1
		// still points at the right row. With no selection, counter starts at -1 and only the
		// final empty-list check runs.
		int counter = indexes.length - 1;

		while (true) {
			if (!(counter >= 0))
				break;

			int index = indexes[counter];

			// The stored id is converted to an int through its string form.
			int id = Integer.parseInt(ids.get(index).toString());

			try {
				SyncTask task = new SyncTask((KeyStore2) model, id);

				// A failed delete leaves both the list and ids untouched and reports the task's
				// name. An InitException from building the task is logged and shown, and the loop
				// continues with the next index.
				if (task.delete()) {
					DefaultListModel listModel = (DefaultListModel) list.getModel();
					listModel.remove(index);
					ids.remove(index);
					if (listModel.getSize() > 0)
						list.setSelectedIndex(0);

					changed = true;
				}
				else
					JOptionPane.showMessageDialog(this, Messages.getString(115) + task.getName(), Messages.getString(116),
							JOptionPane.ERROR_MESSAGE);
			}
			catch (InitException ex) {
				System.err.println(decode("") + ex);
				JOptionPane.showMessageDialog(this, decode("") + Messages.getErrorString(1), Messages.getErrorString(6),
						JOptionPane.ERROR_MESSAGE);
			}
			counter = counter - 1;
		}

		DefaultListModel listModel = (DefaultListModel) list.getModel();

		// Once the list is empty, Delete is disabled and focus moves to Close.
		if (listModel != null)
			if (listModel.getSize() < 1) {
				deleteButton.setEnabled(false);
				closeButton.requestFocus();
			}
	}

	private void centerOnScreen() {
		AppUtilities utils = new AppUtilities();
		utils.keepDialogCentered(this);
	}

	static void handleDelete(DeleteItemDialog dialog) {
		dialog.deleteSelected();
	}

	// XOR-decodes a string constant with a fixed five-value key
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 83;
					break;
				case 1:
					key = 13;
					break;
				case 2:
					key = 108;
					break;
				case 3:
					key = 10;
					break;
				default:
					key = 75;
					break;
			}
			// Each character is XORed on its own, so the output has the same length as the input.
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars);
	}
}
