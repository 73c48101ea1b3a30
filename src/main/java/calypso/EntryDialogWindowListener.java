package calypso;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class EntryDialogWindowListener extends WindowAdapter {
	private final EntryDialog owner;

	EntryDialogWindowListener(EntryDialog owner) {
		this.owner = owner;
	}

	@Override
	public void windowOpened(WindowEvent event) {
		owner.nameField.setCaretPosition(0);
		owner.nameField.requestFocus();
	}
}
