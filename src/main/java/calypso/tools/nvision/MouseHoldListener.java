/*
 * Sets the dialog's loading flag while a mouse button is held down and clears it on release or
 * click, so ComboEditListener skips its updates during the press.
 */
package calypso.tools.nvision;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

class MouseHoldListener implements MouseListener {
	private final RecordEditDialog owner;

	MouseHoldListener(RecordEditDialog owner) {
		this.owner = owner;
	}

	public void mouseClicked(MouseEvent e) {
		owner.loading = false;
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
		owner.loading = true;
	}

	public void mouseReleased(MouseEvent e) {
		owner.loading = false;
	}
}
