/*
 * Drives the search dialog from the keyboard. Every key release reruns the search, and pressing
 * Enter (key code 10, KeyEvent.VK_ENTER) confirms through handleOk.
 */
package calypso;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyListener3 extends KeyAdapter {
	EnterKeyListener3(SearchDialog2 dialog) {
		owner = dialog;
	}

    public void keyReleased(KeyEvent event) {
    	SearchDialog2.handleSearch(owner);
    }

	public void keyPressed(KeyEvent event) {
        if(event.getKeyCode() == 10)
            SearchDialog2.handleOk(owner);
    }

	private final SearchDialog2 owner;
}
