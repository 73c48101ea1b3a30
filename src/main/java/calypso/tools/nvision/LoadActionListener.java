/*
 * Forwards every action to RecordEditDialog.searchOf for the owning dialog; the event is not
 * inspected.
 */
package calypso.tools.nvision;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoadActionListener implements ActionListener {
	private final RecordEditDialog owner;

	LoadActionListener(RecordEditDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		RecordEditDialog.searchOf(owner);
	}
}
