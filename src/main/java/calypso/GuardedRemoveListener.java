/*
 * Moves the rows selected in secondGroupList back into firstGroupList when
 * ListMover.moveSelectedInto accepts the change. After a successful move it lowers the dialog's
 * counter and sends the collected items to userPanel. The wait cursor is shown during the move.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

class GuardedRemoveListener implements ActionListener {

    private final AccountCreateDialog owner;

    GuardedRemoveListener(AccountCreateDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        AccountCreateDialog.setWaitCursorFor(owner, true);
        Vector removed = new Vector(0);
        // Read before any list changes, while the selection still holds what the user picked. With
        // three rows selected, the counter later drops by three.
        int total = owner.secondGroupList.getSelectedIndices().length;
        if (ListMover.moveSelectedInto(owner.userSelection, owner.userIds,
                owner.groupNameCache, owner.groupValues, owner.secondGroupList,
                removed)) {
            ListTransfer.moveSelected(owner.secondGroupList, owner.firstGroupList);
            AccountCreateDialog.addToCounterFor(owner, -1 * total);
            // Passes false and 0, unlike the true or false and 1 used by the alt-group moves.
            owner.userPanel.applyEntries(removed, false, 0);
        }
        AccountCreateDialog.setWaitCursorFor(owner, false);
    }
}
