/*
 * When the MainPanelFrame window first opens, requests keyboard focus for its mainPanel.
 */
package calypso;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class PanelFocusOnOpen extends WindowAdapter {
	private final MainPanelFrame owner;

	PanelFocusOnOpen(MainPanelFrame owner) {
		this.owner = owner;
	}

	@Override
	public void windowOpened(final WindowEvent e) {
		owner.mainPanel.requestFocus();
	}
}
