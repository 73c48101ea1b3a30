/*
 * Moves the rows selected in list1 into list3, but only after ListMover.moveSelected accepts the
 * change for the group4 and group5 collections. MoveTCListener makes the opposite move.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveCTListener implements ActionListener {

    private final AccountDialog3 owner;

    MoveCTListener(AccountDialog3 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (ListMover.moveSelected(owner.group4Keys, owner.group4Values,
                owner.group5Keys, owner.group5Values, owner.list1)) {
            ListTransfer.moveSelected(owner.list1, owner.list3);
        }
    }
}
