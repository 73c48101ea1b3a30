/*
 * Runs the rename dialog's save and hides the dialog only when runSave returns true, so a failed
 * save leaves it open.
 */
package calypso.tools.nvision;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogCloseListener implements ActionListener {
	private final RenameDialog owner;

	DialogCloseListener(RenameDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		if (RenameDialog.runSave(owner)) {
			owner.setVisible(false);
		}
	}
}
