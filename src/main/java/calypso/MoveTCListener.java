/*
 * Moves the rows selected in list3 into list1, but only after ListMover.moveSelected accepts the
 * change for the group5 and group4 collections. MoveCTListener makes the opposite move.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveTCListener implements ActionListener {

    private final AccountDialog3 owner;

    MoveTCListener(AccountDialog3 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (ListMover.moveSelected(owner.group5Keys, owner.group5Values,
                owner.group4Keys, owner.group4Values, owner.list3)) {
            ListTransfer.moveSelected(owner.list3, owner.list1);
        }
    }
}
