/*
 * Lets the Enter key confirm an ItemPickerDialog2; all other keys are ignored.
 */
package calypso;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyListener2 extends KeyAdapter {

    private final ItemPickerDialog2 owner;

    EnterKeyListener2(ItemPickerDialog2 owner) {
        this.owner = owner;
    }

    public void keyPressed(KeyEvent e) {
        // The character '\n' has the value 10, the same as KeyEvent.VK_ENTER.
        if (e.getKeyCode() == '\n') {
            ItemPickerDialog2.confirm(owner);
        }
    }
}
