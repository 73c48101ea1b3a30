/*
 * Hides the owning EntryDialog on a click, without the validation that CloseIfDoneListener runs
 * first.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideListener2 implements ActionListener {

    private final EntryDialog owner;

    HideListener2(EntryDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.setVisible(false);
    }
}
