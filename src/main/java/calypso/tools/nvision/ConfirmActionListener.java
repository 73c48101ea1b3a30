/*
 * Confirm handler for the record dialog: it validates the edit combo's text when it differs from
 * the stored value for the selected type, then saves everything, hiding the dialog on success and
 * showing an error otherwise. The busy state is switched on at the start and switched off on every
 * exit path.
 */
package calypso.tools.nvision;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmActionListener implements ActionListener {
	private final RecordEditDialog owner;

	ConfirmActionListener(RecordEditDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		// skipFlag is read once, so changes made to it during validation or saving do not alter
		// which branch runs.
		int count = RecordEditDialog.skipFlag;
		RecordEditDialog.setBusyOf(owner, true);
		String editValue = owner.editCombo.getEditor().getItem().toString().trim();
		int index = owner.typeCombo.getSelectedIndex();
		// Validation runs only when a type is selected and the text differs from entryValues at
		// that index; unchanged text, or no selection, goes straight to saving.
		if (index != -1 && !editValue.equals(owner.entryValues.get(index))) {
			if (!RecordEditDialog.validateValueOf(owner, editValue, index)) {
				RecordEditDialog.setBusyOf(owner, false);
				// loading is cleared on each early return so ComboEditListener handles later combo
				// events.
				owner.loading = false;
				return;
			}
			owner.markModified();
			if (count != 0) {
				RecordEditDialog.setBusyOf(owner, false);
				owner.loading = false;
				return;
			}
		}
		if (RecordEditDialog.saveAllOf(owner)) {
			RecordEditDialog.setBusyOf(owner, false);
			owner.setVisible(false);
			if (count != 0) {
				RecordEditDialog.setBusyOf(
						owner,
						false);
				RecordEditDialog.showErrorOf(
						owner,
						RecordEditDialog.lookupValue(owner, xorDecode(""), xorDecode("")),
						RecordEditDialog.lookupValue(owner, xorDecode(""), xorDecode("")));
			}
		} else {
			RecordEditDialog.setBusyOf(owner, false);
			RecordEditDialog.showErrorOf(
					owner,
					RecordEditDialog.lookupValue(owner, xorDecode(""), xorDecode("")),
					RecordEditDialog.lookupValue(owner, xorDecode(""), xorDecode("")));
		}
	}

	/**
	 * Builds a string by XORing each character with a key chosen by its position modulo 5 from a
	 * five-entry cycle; j switches between the bound check and transforming one character, so the
	 * loop ends once every index has been processed.
	 */
	private static String xorDecode(String str) {
		int i = 0;
		int j;
		char[] cs = str.toCharArray();
		if (cs.length == 0) return "";
		int length = cs.length;
		char[] cs2 = cs;
		if (length <= 1) {
			j = 0;
		} else {
			j = 1;
		}
		while (true) {
			if (j != 0) {
				if (i < length) {
					j = 0;
				} else {
					return new String(cs);
				}
			} else {
				char ch = cs2[i];
				char key;
				switch (i % 5) {
					case 0: key = 115; break;
					case 1: key = 24; break;
					case 2: key = 74; break;
					case 3: key = 26; break;
					default: key = 62; break;
				}
				cs2[i] = (char) (ch ^ key);
				i++;
				if (length != 0) {
					j = 1;
				} else {
					cs2 = cs;
				}
			}
		}
	}
}
