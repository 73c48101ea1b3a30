/*
 * Moves every row of leftList into rightList once ListMover.moveAll accepts the change for the
 * backing collections. It is the whole-list form of MoveVWThenNotifyListener, without the
 * notification.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReverseMoveVWListener implements ActionListener {

    private final EntryDialog owner;

    ReverseMoveVWListener(EntryDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (ListMover.moveAll(owner.tempList, owner.flagList,
                owner.folderNames, owner.folderIds, owner.leftList)) {
            ListTransfer.moveAll(owner.leftList, owner.rightList);
        }
    }
}
