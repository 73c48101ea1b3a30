/*
 * Moves the rows selected in altThirdGroupList into altSecondGroupList, but only after
 * ListMover.moveSelected accepts the change for the key collections. The wait cursor is shown
 * during the move. GuardedMoveWListener makes the opposite move.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GuardedMoveZListener implements ActionListener {

    private final AccountCreateDialog owner;

    GuardedMoveZListener(AccountCreateDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        AccountCreateDialog.setWaitCursorFor(owner, true);
        if (ListMover.moveSelected(owner.keyNameCache, owner.keyIdList,
                owner.keyRows, owner.keyList, owner.altThirdGroupList)) {
            ListTransfer.moveSelected(owner.altThirdGroupList, owner.altSecondGroupList);
        }
        AccountCreateDialog.setWaitCursorFor(owner, false);
    }
}
