/*
 * Moves every row of list4 into list5 once ListMover.moveAll accepts the change for the group1 and
 * group2 collections. It is the whole-list form of MoveXYListener.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReverseMoveXYListener implements ActionListener {

    private final AccountDialog3 owner;

    ReverseMoveXYListener(AccountDialog3 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (ListMover.moveAll(owner.group1Keys, owner.group1Values,
                owner.group2Keys, owner.group2Values, owner.list4)) {
            ListTransfer.moveAll(owner.list4, owner.list5);
        }
    }
}
