/*
 * When the SelectionDialog window first opens, requests keyboard focus for its runButton.
 */
package calypso;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ReportFocusOnOpen extends WindowAdapter {
	private final SelectionDialog owner;

	ReportFocusOnOpen(SelectionDialog owner) {
		this.owner = owner;
	}

	@Override
	public void windowOpened(WindowEvent e) {
		owner.runButton.requestFocus();
	}
}
