/*
 * Forwards every action to RecordEditDialog.editEntryOf for the owning dialog, without looking at
 * the event.
 */
package calypso.tools.nvision;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportActionListener implements ActionListener {
	private final RecordEditDialog owner;

	ExportActionListener(RecordEditDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent ev) {
		RecordEditDialog.editEntryOf(owner);
	}
}
