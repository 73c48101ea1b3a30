/*
 * On every key press in the watched component, passes false to the dialog's setAddOf.
 */
package calypso.tools.nvision;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyPressListener extends KeyAdapter {
	private final RecordEditDialog owner;

	KeyPressListener(RecordEditDialog owner) {
		this.owner = owner;
	}

	public void keyPressed(KeyEvent e) {
		RecordEditDialog.setAddOf(owner, false);
	}
}
