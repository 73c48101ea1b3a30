/*
 * Hides the rename dialog on any action without saving or checking anything first.
 */
package calypso.tools.nvision;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogHideListener implements ActionListener {
	private final RenameDialog owner;

	DialogHideListener(RenameDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.setVisible(false);
	}
}
