/*
 * When the DeleteItemDialog window first opens, requests keyboard focus for its closeButton.
 */
package calypso;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class PaneFocusOnOpen extends WindowAdapter {
	private final DeleteItemDialog owner;

	PaneFocusOnOpen(DeleteItemDialog owner) {
		this.owner = owner;
	}

	@Override
	public void windowOpened(WindowEvent e) {
		owner.closeButton.requestFocus();
	}
}
