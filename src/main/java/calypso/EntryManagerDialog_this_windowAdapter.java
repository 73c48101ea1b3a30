package calypso;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class EntryManagerDialog_this_windowAdapter extends WindowAdapter {
	private final EntryManagerDialog owner;

	EntryManagerDialog_this_windowAdapter(EntryManagerDialog owner) {
		this.owner = owner;
	}

	@Override
	public void windowOpened(WindowEvent e) {
		owner.closeButton.requestFocus();
	}
}
