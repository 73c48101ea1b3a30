/*
 * When AccountDialog2 first opens, focuses nameField, moves its caret to the start if its text is
 * non-blank, and then calls AccountDialog2.prepareDialog.
 */
package calypso;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class LoginFocusOnOpen extends WindowAdapter {
	private final AccountDialog2 owner;

	LoginFocusOnOpen(AccountDialog2 owner) {
		this.owner = owner;
	}

	@Override
	public void windowOpened(WindowEvent e) {
		owner.nameField.requestFocus();
		if (owner.nameField.getText().trim().length() > 0) {
			owner.nameField.setCaretPosition(0);
		}
		AccountDialog2.prepareDialog(owner);
	}
}
