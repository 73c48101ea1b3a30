/*
 * Moves the rows selected in list5 into list4, but only after ListMover.moveSelected accepts the
 * change for the group2 and group1 collections. MoveXYListener makes the opposite move.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveYXListener implements ActionListener {

    private final AccountDialog3 owner;

    MoveYXListener(AccountDialog3 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (ListMover.moveSelected(owner.group2Keys, owner.group2Values,
                owner.group1Keys, owner.group1Values, owner.list5)) {
            ListTransfer.moveSelected(owner.list5, owner.list4);
        }
    }
}
