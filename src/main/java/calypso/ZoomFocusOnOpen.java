/*
 * When AccountDialog3 first opens, moves the caret of nameField to position 0 and then requests
 * keyboard focus for it.
 */
package calypso;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ZoomFocusOnOpen extends WindowAdapter {
	private final AccountDialog3 owner;

	ZoomFocusOnOpen(AccountDialog3 owner) {
		this.owner = owner;
	}

	@Override
	public void windowOpened(WindowEvent event) {
		owner.nameField.setCaretPosition(0);
		owner.nameField.requestFocus();
	}
}
