/*
 * Moves every row of rightList into leftList once ListMover.moveAll accepts the change from
 * folderNames and folderIds to tempList and flagList. It is the whole-list form of
 * MoveToVListener.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReverseMoveWVListener implements ActionListener {

    private final EntryDialog owner;

    ReverseMoveWVListener(EntryDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (ListMover.moveAll(owner.folderNames, owner.folderIds,
                owner.tempList, owner.flagList, owner.rightList)) {
            ListTransfer.moveAll(owner.rightList, owner.leftList);
        }
    }
}
