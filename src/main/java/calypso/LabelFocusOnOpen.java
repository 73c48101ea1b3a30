/*
 * When the ItemSendDialog window first opens, requests keyboard focus for its closeButton.
 */
package calypso;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class LabelFocusOnOpen extends WindowAdapter {
	private final ItemSendDialog owner;

	LabelFocusOnOpen(ItemSendDialog owner) {
		this.owner = owner;
	}

	@Override
	public void windowOpened(WindowEvent event) {
		owner.closeButton.requestFocus();
	}
}
