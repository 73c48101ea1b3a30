/*
 * Document listener that passes true to the rename dialog's applySaveEnabled on every insert,
 * removal or attribute change; it never passes false.
 */
package calypso.tools.nvision;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DialogEditListener implements DocumentListener {
	private final RenameDialog owner;

	DialogEditListener(RenameDialog owner) {
		this.owner = owner;
	}

	public void insertUpdate(DocumentEvent e) {
		RenameDialog.applySaveEnabled(owner, true);
	}

	public void removeUpdate(DocumentEvent e) {
		RenameDialog.applySaveEnabled(owner, true);
	}

	public void changedUpdate(DocumentEvent e) {
		RenameDialog.applySaveEnabled(owner, true);
	}
}
