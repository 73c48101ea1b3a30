/*
 * Key listener for a ListPickerDialog that calls selectMatchOf after each key release, and
 * confirmSelectionOf when Enter (key code 10, KeyEvent.VK_ENTER) is pressed.
 */
package calypso;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ReleaseEnterKeyAdapter extends KeyAdapter {
    private final ListPickerDialog screen;

    ReleaseEnterKeyAdapter(ListPickerDialog screen) {
        this.screen = screen;
    }

    /**
     * Every released key reruns the search; Enter confirms.
     */
    public void keyReleased(KeyEvent e) {
        // Enter is released after it is pressed, so for that key selectMatchOf runs after
        // confirmSelectionOf.
        ListPickerDialog.selectMatchOf(screen);
    }

    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == 10) {
            ListPickerDialog.confirmSelectionOf(screen);
        }
    }
}
