/*
 * When the SelectionDialog window first opens, requests keyboard focus for its confirmButton.
 */
package calypso;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SettingsFocusOnOpen extends WindowAdapter {
	private final SelectionDialog owner;

	SettingsFocusOnOpen(SelectionDialog owner) {
		this.owner = owner;
	}

	@Override
	public void windowOpened(WindowEvent e) {
		owner.confirmButton.requestFocus();
	}
}
