/*
 * Moves the rows selected in tagList into sourceList, but only after ListMover.moveSelected
 * accepts the change from storeNames and storeIds to scratch and tags. MoveJToYListener makes the
 * opposite move.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveToYJListener implements ActionListener {

    private final EntryDialog owner;

    MoveToYJListener(EntryDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (ListMover.moveSelected(owner.storeNames, owner.storeIds,
                owner.scratch, owner.tags, owner.tagList)) {
            ListTransfer.moveSelected(owner.tagList, owner.sourceList);
        }
    }
}
