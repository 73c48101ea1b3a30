/*
 * Drives a picker dialog from the keyboard: every key release reruns the search, and pressing
 * Enter confirms.
 */
package calypso;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyHandler extends KeyAdapter {
    private final PickerDialog panel;

    EnterKeyHandler(PickerDialog panel) {
        this.panel = panel;
    }

    @Override
    public void keyReleased(KeyEvent event) {
        PickerDialog.searchFor(this.panel);
    }

    @Override
    public void keyPressed(KeyEvent event) {
        // Key code 10 is KeyEvent.VK_ENTER, and it is checked on press, so confirming happens
        // before the release triggers a search.
        if (event.getKeyCode() == 10) {
            PickerDialog.confirmFor(this.panel);
        }
    }
}
