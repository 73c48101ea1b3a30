/*
 * When the ProfileDialog first opens, focuses usernameField and, if it holds non-blank text, moves
 * the caret to the start.
 */
package calypso;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FilterFocusOnOpen extends WindowAdapter {
	private final ProfileDialog owner;

	FilterFocusOnOpen(ProfileDialog owner) {
		this.owner = owner;
	}

	@Override
	public void windowOpened(WindowEvent event) {
		owner.usernameField.requestFocus();
		if (owner.usernameField.getText().trim().length() > 0) {
			owner.usernameField.setCaretPosition(0);
		}
	}
}
