/*
 * Forwards every action to RecordEditDialog.loadSubItemsOf for the owning dialog, without
 * inspecting the event.
 */
package calypso.tools.nvision;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveActionListener implements ActionListener {
	private final RecordEditDialog owner;

	SaveActionListener(RecordEditDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent ae) {
		RecordEditDialog.loadSubItemsOf(owner);
	}
}
