/*
 * Reloads the dialog's right-hand rows for the type combo's trimmed selected item on each action;
 * a null selection would throw on toString.
 */
package calypso.tools.nvision;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComboTextListener implements ActionListener {
	private final RecordEditDialog owner;

	ComboTextListener(RecordEditDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		RecordEditDialog.loadRightRowsOf(owner, owner.typeCombo.getSelectedItem().toString().trim());
	}
}
