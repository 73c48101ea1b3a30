package calypso;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ProfileFocusOnOpen extends WindowAdapter {
	private final EntryManagerDialog owner;

	ProfileFocusOnOpen(EntryManagerDialog owner) {
		this.owner = owner;
	}

	@Override
	public void windowOpened(WindowEvent e) {
		owner.closeButton.requestFocus();
	}
}
