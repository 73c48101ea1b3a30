/*
 * Button handler for an AccountDialog3. It calls ListMover.moveSelected from group4Keys and
 * group4Values to group5Keys and group5Values, passing list1. Only when that returns true does it
 * call ListTransfer.moveSelected from list1 to list3.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyWindowSixthAction implements ActionListener {
    private final AccountDialog3 window;

    ApplyWindowSixthAction(AccountDialog3 window) {
        this.window = window;
    }

    /** Moves the selected entries from list four to list five. */
    public void actionPerformed(ActionEvent e) {
        boolean ok = ListMover.moveSelected(window.group4Keys, window.group4Values,
                window.group5Keys, window.group5Values, window.list1);
        if (ok) {
            ListTransfer.moveSelected(window.list1, window.list3);
        }
    }
}
