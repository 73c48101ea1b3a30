/*
 * Moves the rows selected in thirdGroupList into secondGroupList, but only after
 * ListMover.moveSelected accepts the change for the backing collections. The wait cursor is shown
 * during the move. The collections are passed in the reverse order from GuardedMoveSListener.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GuardedMoveGListener implements ActionListener {

    private final AccountCreateDialog owner;

    GuardedMoveGListener(AccountCreateDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        AccountCreateDialog.setWaitCursorFor(owner, true);
        if (ListMover.moveSelected(owner.userRows, owner.userNameList,
                owner.userSelection, owner.userIds, owner.thirdGroupList)) {
            ListTransfer.moveSelected(owner.thirdGroupList, owner.secondGroupList);
        }
        AccountCreateDialog.setWaitCursorFor(owner, false);
    }
}
