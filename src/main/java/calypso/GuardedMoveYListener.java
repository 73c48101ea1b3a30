/*
 * Moves the rows selected in altThirdGroupList back into altFirstGroupList when
 * ListMover.moveSelectedInto accepts the change. The wait cursor is shown during the move. The
 * collected items then go to userPanel.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

class GuardedMoveYListener implements ActionListener {

    private final AccountCreateDialog owner;

    GuardedMoveYListener(AccountCreateDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        AccountCreateDialog.setWaitCursorFor(owner, true);
        Vector moved = new Vector(0);
        if (ListMover.moveSelectedInto(owner.keyNameCache, owner.keyIdList,
                owner.userIdCache, owner.userValues, owner.altThirdGroupList, moved)) {
            ListTransfer.moveSelected(owner.altThirdGroupList, owner.altFirstGroupList);
            // Passes false, where the moves into altSecondGroupList and altThirdGroupList pass
            // true.
            owner.userPanel.applyEntries(moved, false, 1);
        }
        AccountCreateDialog.setWaitCursorFor(owner, false);
    }
}
