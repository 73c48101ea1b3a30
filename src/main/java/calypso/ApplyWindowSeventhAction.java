/*
 * Button handler for an AccountDialog3. It calls ListMover.moveSelected from group2Keys and
 * group2Values to group1Keys and group1Values, passing list5. Only when that returns true does it
 * call ListTransfer.moveSelected from list5 to list4, and a false result skips that step.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyWindowSeventhAction implements ActionListener {
    private final AccountDialog3 window;

    ApplyWindowSeventhAction(AccountDialog3 window) {
        this.window = window;
    }

    /** Moves the selected entries from list two to list one. */
    public void actionPerformed(ActionEvent e) {
        boolean ok = ListMover.moveSelected(window.group2Keys, window.group2Values,
                window.group1Keys, window.group1Values, window.list5);
        if (ok) {
            ListTransfer.moveSelected(window.list5, window.list4);
        }
    }
}
