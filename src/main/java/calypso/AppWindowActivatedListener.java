/*
 * When the observed window is activated, calls StatusPopup.setActive with its owner and false.
 */
package calypso;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class AppWindowActivatedListener extends WindowAdapter {
	private final StatusPopup owner;

	AppWindowActivatedListener(StatusPopup owner) {
		this.owner = owner;
	}

	@Override
	public void windowActivated(final WindowEvent e) {
		StatusPopup.setActive(owner, false);
	}
}
