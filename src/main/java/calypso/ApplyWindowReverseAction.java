/*
 * Button handler for an AccountDialog3. It calls ListMover.moveSelected from group4Keys and
 * group4Values to group3Keys and group3Values, passing list1. Only when that returns true does it
 * call ListTransfer.moveSelected from list1 to list2, and a false result skips that step.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyWindowReverseAction implements ActionListener {
    private final AccountDialog3 window;

    ApplyWindowReverseAction(AccountDialog3 window) {
        this.window = window;
    }

    /** Moves the selected entries from list four to list three. */
    public void actionPerformed(ActionEvent e) {
        boolean ok = ListMover.moveSelected(window.group4Keys, window.group4Values,
                window.group3Keys, window.group3Values, window.list1);
        if (ok) {
            ListTransfer.moveSelected(window.list1, window.list2);
        }
    }
}
