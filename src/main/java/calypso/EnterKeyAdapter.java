/*
 * Key listener for a SearchDialog2 that runs SearchDialog2.handleOk when Enter is pressed, the
 * same handling as CommitAction.
 */
package calypso;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyAdapter extends KeyAdapter {
    private final SearchDialog2 screen;

    EnterKeyAdapter(SearchDialog2 screen) {
        this.screen = screen;
    }

    /** Enter runs the dialog's accept action. */
    public void keyPressed(KeyEvent e) {
        // 10 is the value of KeyEvent.VK_ENTER; any other key is ignored.
        if (e.getKeyCode() == 10) {
            SearchDialog2.handleOk(screen);
        }
    }
}
