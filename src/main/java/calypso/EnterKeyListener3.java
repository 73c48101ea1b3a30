package calypso;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyListener3 extends KeyAdapter {
	EnterKeyListener3(SearchDialog searchdialog) {
		owner = searchdialog;
	}

    public void keyReleased(KeyEvent keyevent) {
    	SearchDialog.runSearch(owner);
    }

	public void keyPressed(KeyEvent keyEvent) {
        if(keyEvent.getKeyCode() == 10)
            SearchDialog.runAccept(owner);
    }

	private final SearchDialog owner;
}
