/*
 * Document listener for the record dialog that calls setButtonsOf(owner, true) on inserts,
 * removals and attribute changes alike; unlike DocumentEditListener, attribute-only changes also
 * trigger it.
 */
package calypso.tools.nvision;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentChangeListener implements DocumentListener {
	private final RecordEditDialog owner;

	DocumentChangeListener(RecordEditDialog owner) {
		this.owner = owner;
	}

	public void changedUpdate(DocumentEvent e) {
		RecordEditDialog.setButtonsOf(owner, true);
	}

	public void removeUpdate(DocumentEvent e) {
		RecordEditDialog.setButtonsOf(owner, true);
	}

	public void insertUpdate(DocumentEvent e) {
		RecordEditDialog.setButtonsOf(owner, true);
	}
}
