/*
 * Moves the rows selected in altFirstGroupList into altThirdGroupList when
 * ListMover.moveSelectedInto accepts the change, with keyNameCache and keyIdList as its second
 * pair. The wait cursor is shown during the move. The items it collects then go to userPanel.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

class GuardedMoveVListener implements ActionListener {

    private final AccountCreateDialog owner;

    GuardedMoveVListener(AccountCreateDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        AccountCreateDialog.setWaitCursorFor(owner, true);
        // Starts empty, so only this click's items reach applyEntries.
        Vector moved = new Vector(0);
        if (ListMover.moveSelectedInto(owner.userIdCache, owner.userValues,
                owner.keyNameCache, owner.keyIdList, owner.altFirstGroupList, moved)) {
            ListTransfer.moveSelected(owner.altFirstGroupList, owner.altThirdGroupList);
            owner.userPanel.applyEntries(moved, true, 1);
        }
        AccountCreateDialog.setWaitCursorFor(owner, false);
    }
}
