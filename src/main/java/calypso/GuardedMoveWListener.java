/*
 * Moves the rows selected in altSecondGroupList into altThirdGroupList, but only after
 * ListMover.moveSelected accepts the change for the key collections. The wait cursor is shown
 * during the move. GuardedMoveZListener makes the opposite move.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GuardedMoveWListener implements ActionListener {

    private final AccountCreateDialog owner;

    GuardedMoveWListener(AccountCreateDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        AccountCreateDialog.setWaitCursorFor(owner, true);
        if (ListMover.moveSelected(owner.keyRows, owner.keyList,
                owner.keyNameCache, owner.keyIdList, owner.altSecondGroupList)) {
            ListTransfer.moveSelected(owner.altSecondGroupList, owner.altThirdGroupList);
        }
        AccountCreateDialog.setWaitCursorFor(owner, false);
    }
}
