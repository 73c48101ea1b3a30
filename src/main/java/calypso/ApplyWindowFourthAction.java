/*
 * Button handler for an AccountDialog3. It calls ListMover.moveSelected from group1Keys and
 * group1Values to group2Keys and group2Values, passing list4. Only when that returns true does it
 * call ListTransfer.moveSelected from list4 to list5.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyWindowFourthAction implements ActionListener {
    private final AccountDialog3 window;

    ApplyWindowFourthAction(AccountDialog3 window) {
        this.window = window;
    }

    /** Moves the selected entries from list one to list two. */
    public void actionPerformed(ActionEvent e) {
        boolean ok = ListMover.moveSelected(window.group1Keys, window.group1Values,
                window.group2Keys, window.group2Values, window.list4);
        if (ok) {
            ListTransfer.moveSelected(window.list4, window.list5);
        }
    }
}
