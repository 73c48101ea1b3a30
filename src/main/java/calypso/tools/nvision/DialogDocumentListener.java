/*
 * Document listener that calls allowSaveOf on the rename dialog for every insert, removal or
 * attribute change, so each kind of document change reaches the same check.
 */
package calypso.tools.nvision;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DialogDocumentListener implements DocumentListener {
	private final RenameDialog owner;

	DialogDocumentListener(RenameDialog owner) {
		this.owner = owner;
	}

	public void insertUpdate(DocumentEvent e) {
		RenameDialog.allowSaveOf(owner);
	}

	public void removeUpdate(DocumentEvent e) {
		RenameDialog.allowSaveOf(owner);
	}

	public void changedUpdate(DocumentEvent e) {
		RenameDialog.allowSaveOf(owner);
	}
}
