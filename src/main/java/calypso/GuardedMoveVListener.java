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
        Vector moved = new Vector(0);
        if (ListMover.moveSelected(owner.userIdCache, owner.userValues,
                owner.keyNameCache, owner.keyIdList, owner.sideListTwo, moved)) {
            ListTransfer.moveSelected(owner.sideListTwo, owner.sideList);
            owner.userPanel.applyEntries(moved, true, 1);
        }
        AccountCreateDialog.setWaitCursorFor(owner, false);
    }
}
