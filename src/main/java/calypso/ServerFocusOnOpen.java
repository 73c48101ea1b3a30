/*
 * When AccountDialog3 first opens, puts the caret of nameField at position 0 and then requests
 * focus for it.
 */
package calypso;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ServerFocusOnOpen extends WindowAdapter {
	private final AccountDialog3 owner;

	ServerFocusOnOpen(AccountDialog3 owner) {
		this.owner = owner;
	}

	@Override
	public void windowOpened(WindowEvent e) {
		owner.nameField.setCaretPosition(0);
		owner.nameField.requestFocus();
	}
}
