/*
 * Button handler for an AccountDialog3. It calls ListMover.moveSelected from group5Keys and
 * group5Values to group4Keys and group4Values, passing list3. Only when that returns true does it
 * call ListTransfer.moveSelected from list3 to list1.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyWindowAltAction implements ActionListener {
    private final AccountDialog3 window;

    ApplyWindowAltAction(AccountDialog3 window) {
        this.window = window;
    }

    /** Moves the selected entries from list five to list four. */
    public void actionPerformed(ActionEvent e) {
        boolean ok = ListMover.moveSelected(window.group5Keys, window.group5Values,
                window.group4Keys, window.group4Values, window.list3);
        if (ok) {
            ListTransfer.moveSelected(window.list3, window.list1);
        }
    }
}
