/*
 * Button handler for an AccountDialog3. It calls ListMover.moveAll from group2Keys and
 * group2Values to group1Keys and group1Values, passing list5. Only when that returns true does it
 * call ListTransfer.moveAll from list5 to list4.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReverseWindowEntryAction implements ActionListener {
    private final AccountDialog3 window;

    ReverseWindowEntryAction(AccountDialog3 window) {
        this.window = window;
    }

    /** Moves all entries from list two to list one. */
    public void actionPerformed(ActionEvent e) {
        boolean ok = ListMover.moveAll(window.group2Keys, window.group2Values,
                window.group1Keys, window.group1Values, window.list5);
        if (ok) {
            ListTransfer.moveAll(window.list5, window.list4);
        }
    }
}
