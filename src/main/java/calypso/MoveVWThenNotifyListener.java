/*
 * Moves the rows selected in leftList into rightList when ListMover.moveSelected accepts the
 * change from tempList and flagList to folderNames and folderIds, then notifies the dialog.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveVWThenNotifyListener implements ActionListener {

    private final EntryDialog owner;

    MoveVWThenNotifyListener(EntryDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (ListMover.moveSelected(owner.tempList, owner.flagList,
                owner.folderNames, owner.folderIds, owner.leftList)) {
            ListTransfer.moveSelected(owner.leftList, owner.rightList);
        }
        // Runs even when the move was refused, so the owner hears of every click.
        owner.onAction(e);
    }
}
