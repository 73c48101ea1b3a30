/*
 * Button handler for an AccountDialog3. It calls ListMover.moveSelected from group3Keys and
 * group3Values to group4Keys and group4Values, passing list2. Only when that returns true does it
 * call ListTransfer.moveSelected from list2 to list1.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyWindowAction implements ActionListener {
    private final AccountDialog3 window;

    ApplyWindowAction(AccountDialog3 window) {
        this.window = window;
    }

    /** Moves the selected entries from list three to list four. */
    public void actionPerformed(ActionEvent e) {
        boolean ok = ListMover.moveSelected(window.group3Keys, window.group3Values,
                window.group4Keys, window.group4Values, window.list2);
        if (ok) {
            ListTransfer.moveSelected(window.list2, window.list1);
        }
    }
}
