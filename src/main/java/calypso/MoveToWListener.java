/*
 * Moves the rows selected in tagList into copyList, but only after ListMover.moveSelected accepts
 * the change from storeNames and storeIds to ids and values. MoveWToYListener makes the opposite
 * move.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveToWListener implements ActionListener {

    private final EntryDialog owner;

    MoveToWListener(EntryDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (ListMover.moveSelected(owner.storeNames, owner.storeIds,
                owner.ids, owner.values, owner.tagList)) {
            ListTransfer.moveSelected(owner.tagList, owner.copyList);
        }
    }
}
