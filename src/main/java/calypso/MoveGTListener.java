/*
 * Moves the rows selected in list2 into list3, but only after ListMover.moveSelected accepts the
 * change for the group3 and group5 collections. MoveTGListener makes the opposite move.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveGTListener implements ActionListener {

    private final AccountDialog3 owner;

    MoveGTListener(AccountDialog3 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (ListMover.moveSelected(owner.group3Keys, owner.group3Values,
                owner.group5Keys, owner.group5Values, owner.list2)) {
            ListTransfer.moveSelected(owner.list2, owner.list3);
        }
    }
}
