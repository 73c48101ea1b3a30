/*
 * When the DeleteItemDialog window first opens, requests keyboard focus for its closeButton.
 */
package calypso;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ScopeFocusOnOpen extends WindowAdapter {
	private final DeleteItemDialog owner;

	ScopeFocusOnOpen(DeleteItemDialog owner) {
		this.owner = owner;
	}

	@Override
	public void windowOpened(WindowEvent event) {
		owner.closeButton.requestFocus();
	}
}
