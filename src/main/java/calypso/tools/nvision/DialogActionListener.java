/*
 * Action handler for the rename dialog that forwards every action to RenameDialog.openHelpOf,
 * ignoring the event.
 */
package calypso.tools.nvision;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogActionListener implements ActionListener {
	private final RenameDialog owner;

	DialogActionListener(RenameDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent actionEvent) {
		RenameDialog.openHelpOf(owner);
	}
}
