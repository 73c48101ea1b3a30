/*
 * Button handler for an AccountDialog3. It calls ListMover.moveAll from group1Keys and
 * group1Values to group2Keys and group2Values, passing list4. Only when that returns true does it
 * call ListTransfer.moveAll from list4 to list5.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReverseWindowAltAction implements ActionListener {
    private final AccountDialog3 window;

    ReverseWindowAltAction(AccountDialog3 window) {
        this.window = window;
    }

    /** Moves all entries from list one to list two. */
    public void actionPerformed(ActionEvent e) {
        boolean ok = ListMover.moveAll(window.group1Keys, window.group1Values,
                window.group2Keys, window.group2Values, window.list4);
        if (ok) {
            ListTransfer.moveAll(window.list4, window.list5);
        }
    }
}
