/*
 * Moves the rows selected in secondGroupList into thirdGroupList, but only after
 * ListMover.moveSelected accepts the change for userSelection, userIds, userRows and userNameList.
 * The wait cursor is shown during the move. GuardedMoveGListener makes the opposite move.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GuardedMoveSListener implements ActionListener {

    private final AccountCreateDialog owner;

    GuardedMoveSListener(AccountCreateDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        AccountCreateDialog.setWaitCursorFor(owner, true);
        if (ListMover.moveSelected(owner.userSelection, owner.userIds,
                owner.userRows, owner.userNameList, owner.secondGroupList)) {
            ListTransfer.moveSelected(owner.secondGroupList, owner.thirdGroupList);
        }
        AccountCreateDialog.setWaitCursorFor(owner, false);
    }
}
