/*
 * Moves the rows selected in sourceList into tagList, but only after ListMover.moveSelected
 * accepts the change from scratch and tags to storeNames and storeIds. MoveToYJListener makes the
 * opposite move.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveJToYListener implements ActionListener {

    private final EntryDialog owner;

    MoveJToYListener(EntryDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (ListMover.moveSelected(owner.scratch, owner.tags,
                owner.storeNames, owner.storeIds, owner.sourceList)) {
            ListTransfer.moveSelected(owner.sourceList, owner.tagList);
        }
    }
}
