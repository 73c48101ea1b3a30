package calypso;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyListener3 extends KeyAdapter {
	EnterKeyListener3(SearchDialog2 searchdialog) {
		owner = searchdialog;
	}

    public void keyReleased(KeyEvent keyevent) {
    	SearchDialog2.handleSearch(owner);
    }

	public void keyPressed(KeyEvent keyEvent) {
        if(keyEvent.getKeyCode() == 10)
            SearchDialog2.handleOk(owner);
    }

	private final SearchDialog2 owner;
}
