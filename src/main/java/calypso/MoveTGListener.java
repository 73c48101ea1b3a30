/*
 * Moves the rows selected in list3 into list2, but only after ListMover.moveSelected accepts the
 * change for the group5 and group3 collections. MoveGTListener makes the opposite move.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveTGListener implements ActionListener {

    private final AccountDialog3 owner;

    MoveTGListener(AccountDialog3 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (ListMover.moveSelected(owner.group5Keys, owner.group5Values,
                owner.group3Keys, owner.group3Values, owner.list3)) {
            ListTransfer.moveSelected(owner.list3, owner.list2);
        }
    }
}
