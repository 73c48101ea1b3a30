/*
 * On a window-closing request, passes the owning AppFrame to AppFrame.handleClosing.
 */
package calypso;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class AppWindowClosingListener extends WindowAdapter {
	private final AppFrame owner;

	AppWindowClosingListener(AppFrame owner) {
		this.owner = owner;
	}

	@Override
	public void windowClosing(final WindowEvent e) {
		AppFrame.handleClosing(owner);
	}
}
