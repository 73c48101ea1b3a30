/*
 * Passes each resize event of the observed component unchanged to MainPanelFrame.onResized.
 */
package calypso;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class PanelResizeListener extends ComponentAdapter {
	private final MainPanelFrame owner;

	PanelResizeListener(MainPanelFrame owner) {
		this.owner = owner;
	}

	@Override
	public void componentResized(final ComponentEvent e) {
		owner.onResized(e);
	}
}
