/*
 * Saves the current entry of the record dialog while the busy state is on, passing false to
 * setButtonsOf only after a successful save. Any exception is logged through the dialog and
 * printed before the busy state is turned off.
 */
package calypso.tools.nvision;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExecuteActionListener implements ActionListener {
	private final RecordEditDialog owner;

	ExecuteActionListener(RecordEditDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		RecordEditDialog.setBusyOf(owner, true);
		try {
			if (RecordEditDialog.saveEntryOf(owner)) {
				RecordEditDialog.setButtonsOf(owner, false);
			}
		} catch (Exception exc) {
			// Catching here lets the busy state below still be reset; the exception message is
			// appended to a prefix before logging.
			RecordEditDialog.logInfoOf(owner, xorDecode("") + exc.getMessage());
			exc.printStackTrace();
		}
		RecordEditDialog.setBusyOf(owner, false);
	}

	/**
	 * Same XOR scheme with a five-position key cycle; skip alternates between the bound check and
	 * transforming one character.
	 */
	private static String xorDecode(String input) {
		char[] arr = input.toCharArray();
		if (arr.length == 0) return "";
		int len = arr.length;
		boolean skip = len > 1;
		int i = 0;
		while (true) {
			if (!skip) {
				char c = arr[i];
				char key;
				switch (i % 5) {
					case 0: key = 68; break;
					case 1: key = 33; break;
					case 2: key = 105; break;
					case 3: key = 13; break;
					default: key = 8; break;
				}
				arr[i] = (char) (c ^ key);
				i++;
				skip = len != 0;
				continue;
			}
			if (i >= len) {
				return new String(arr);
			}
			skip = false;
		}
	}
}
