/*
 * Handles an edit combo action: a command equal to the selected item is ignored, and a value
 * accepted by validateValueOf marks the dialog modified.
 */
package calypso.tools.nvision;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComboActionListener implements ActionListener {
	private final RecordEditDialog owner;

	ComboActionListener(RecordEditDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		// Captured up front so the selection can be put back when validation fails or skipFlag is
		// non-zero.
		int previousIndex = owner.editCombo.getSelectedIndex();
		if (e.getActionCommand().equals(owner.editCombo.getSelectedItem())) {
			return;
		}
		if (RecordEditDialog.validateValueOf(owner, e.getActionCommand(), owner.editCombo.getSelectedIndex())) {
			owner.markModified();
			if (RecordEditDialog.skipFlag == 0) {
				return;
			}
		}
		owner.editCombo.setSelectedIndex(previousIndex);
	}
}
