/*
 * Moves the rows selected in rightList into leftList, but only after ListMover.moveSelected
 * accepts the change from folderNames and folderIds to tempList and flagList.
 * MoveVWThenNotifyListener makes the opposite move.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveToVListener implements ActionListener {

    private final EntryDialog owner;

    MoveToVListener(EntryDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (ListMover.moveSelected(owner.folderNames, owner.folderIds,
                owner.tempList, owner.flagList, owner.rightList)) {
            ListTransfer.moveSelected(owner.rightList, owner.leftList);
        }
    }
}
