/*
 * Forwards every action to RecordEditDialog.openHelpOf for the owning dialog; the event is not
 * used.
 */
package calypso.tools.nvision;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportActionListener implements ActionListener {
	private final RecordEditDialog owner;

	ImportActionListener(RecordEditDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent ev) {
		RecordEditDialog.openHelpOf(owner);
	}
}
