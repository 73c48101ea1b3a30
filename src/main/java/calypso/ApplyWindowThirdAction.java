/*
 * Button handler for an AccountDialog3. It calls ListMover.moveSelected from group3Keys and
 * group3Values to group5Keys and group5Values, passing list2. Only when that returns true does it
 * call ListTransfer.moveSelected from list2 to list3, and a false result skips that step.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyWindowThirdAction implements ActionListener {
    private final AccountDialog3 window;

    ApplyWindowThirdAction(AccountDialog3 window) {
        this.window = window;
    }

    /** Moves the selected entries from list three to list five. */
    public void actionPerformed(ActionEvent e) {
        boolean ok = ListMover.moveSelected(window.group3Keys, window.group3Values,
                window.group5Keys, window.group5Values, window.list2);
        if (ok) {
            ListTransfer.moveSelected(window.list2, window.list3);
        }
    }
}
