/*
 * When the record dialog window first opens, moves keyboard focus to its close button.
 */
package calypso.tools.nvision;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowOpenFocusListener extends WindowAdapter {
	private final RecordEditDialog owner;

	WindowOpenFocusListener(RecordEditDialog owner) {
		this.owner = owner;
	}

	public void windowOpened(WindowEvent e) {
		owner.closeButton.requestFocus();
	}
}
