/*
 * Moves the rows selected in list4 into list5, but only after ListMover.moveSelected accepts the
 * change for the group1 and group2 collections. MoveYXListener makes the opposite move.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveXYListener implements ActionListener {

    private final AccountDialog3 owner;

    MoveXYListener(AccountDialog3 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (ListMover.moveSelected(owner.group1Keys, owner.group1Values,
                owner.group2Keys, owner.group2Values, owner.list4)) {
            ListTransfer.moveSelected(owner.list4, owner.list5);
        }
    }
}
