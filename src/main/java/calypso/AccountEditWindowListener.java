package calypso;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class AccountEditWindowListener extends WindowAdapter {
	private final AccountEditDialog2 owner;

	AccountEditWindowListener(AccountEditDialog2 owner) {
		this.owner = owner;
	}

	@Override
	public void windowOpened(WindowEvent event) {
		owner.nameField.requestFocus();
		if (owner.nameField.getText().trim().length() > 0) {
			owner.nameField.setCaretPosition(0);
		}
	}
}
