/*
 * Mirrors the edit combo's selection onto the type combo and copies the selected item's text into
 * the edit combo's editor, unless the dialog is refreshing or loading.
 */
package calypso.tools.nvision;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

class ComboEditListener implements ActionListener {
	private final RecordEditDialog owner;

	ComboEditListener(RecordEditDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		// refreshing is set while the dialog fills the combos, so changes made then get no
		// reaction here.
		if (owner.refreshing) {
			return;
		}
		int editIndex = owner.editCombo.getSelectedIndex();
		int typeIndex = owner.typeCombo.getSelectedIndex();
		String editText = owner.editCombo.getSelectedItem().toString();
		String editorText = ((JTextField) owner.editCombo.getEditor().getEditorComponent()).getText();
		String entryValuesText = owner.entryValues.get(typeIndex).toString();
		if (!owner.loading) {
			// Index -1 means typed text matching no list entry, so nothing is mirrored; otherwise
			// the same index goes to typeCombo, which requires both combos to list entries in the
			// same order.
			if (owner.editCombo.getSelectedIndex() != -1) {
				owner.typeCombo.setSelectedIndex(owner.editCombo.getSelectedIndex());
				((JTextField) owner.editCombo.getEditor().getEditorComponent())
						.setText(owner.editCombo.getSelectedItem().toString());
				owner.loading = false;
			}
		}
	}
}
