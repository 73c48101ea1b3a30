/*
 * Turns a window-closing request on the MainFrame into a call to its shutdown method.
 */
package calypso;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MainWindowClosingListener extends WindowAdapter {
	private final MainFrame owner;

	MainWindowClosingListener(MainFrame owner) {
		this.owner = owner;
	}

	@Override
	public void windowClosing(final WindowEvent event) {
		owner.shutdown();
	}
}
