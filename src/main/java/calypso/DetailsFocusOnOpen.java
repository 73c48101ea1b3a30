/*
 * When the PickerDialog window first opens, requests keyboard focus for its cancelButton.
 */
package calypso;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DetailsFocusOnOpen extends WindowAdapter {
	private final PickerDialog owner;

	DetailsFocusOnOpen(PickerDialog owner) {
		this.owner = owner;
	}

	@Override
	public void windowOpened(WindowEvent e) {
		owner.cancelButton.requestFocus();
	}
}
