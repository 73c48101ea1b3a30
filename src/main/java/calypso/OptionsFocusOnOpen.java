/*
 * When the CacheSettingsDialog window first opens, requests keyboard focus for its cancelButton.
 */
package calypso;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class OptionsFocusOnOpen extends WindowAdapter {
	private final CacheSettingsDialog owner;

	OptionsFocusOnOpen(CacheSettingsDialog owner) {
		this.owner = owner;
	}

	@Override
	public void windowOpened(WindowEvent e) {
		owner.cancelButton.requestFocus();
	}
}
