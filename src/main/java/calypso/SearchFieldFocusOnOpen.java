/*
 * When AccountEditDialog2 first opens, focuses nameField and, if it holds non-blank text, moves
 * the caret to the start.
 */
package calypso;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SearchFieldFocusOnOpen extends WindowAdapter {
	private final AccountEditDialog2 owner;

	SearchFieldFocusOnOpen(AccountEditDialog2 owner) {
		this.owner = owner;
	}

	@Override
	public void windowOpened(WindowEvent e) {
		owner.nameField.requestFocus();
		if (owner.nameField.getText().trim().length() > 0) {
			owner.nameField.setCaretPosition(0);
		}
	}
}
