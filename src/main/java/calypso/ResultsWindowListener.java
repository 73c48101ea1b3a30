/*
 * For SelectionDialog2, a close request calls hideDialog, and the first opening calls
 * keepCenteredFrom and then focuses secondaryButton.
 */
package calypso;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ResultsWindowListener extends WindowAdapter {
	private final SelectionDialog2 owner;

	ResultsWindowListener(SelectionDialog2 owner) {
		this.owner = owner;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		SelectionDialog2.hideDialog(owner);
	}

	@Override
	public void windowOpened(WindowEvent e) {
		SelectionDialog2.keepCenteredFrom(owner);
		owner.secondaryButton.requestFocus();
	}
}
