/*
 * When the AccountCreateDialog first opens, requests keyboard focus for usernameField so typing
 * starts there.
 */
package calypso;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class LinkFocusOnOpen extends WindowAdapter {
	private final AccountCreateDialog owner;

	LinkFocusOnOpen(AccountCreateDialog owner) {
		this.owner = owner;
	}

	@Override
	public void windowOpened(WindowEvent event) {
		owner.usernameField.requestFocus();
	}
}
