/*
 * Moves the rows selected in copyList into tagList, but only after ListMover.moveSelected accepts
 * the change from ids and values to storeNames and storeIds. MoveToWListener makes the opposite
 * move.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveWToYListener implements ActionListener {

    private final EntryDialog owner;

    MoveWToYListener(EntryDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (ListMover.moveSelected(owner.ids, owner.values,
                owner.storeNames, owner.storeIds, owner.copyList)) {
            ListTransfer.moveSelected(owner.copyList, owner.tagList);
        }
    }
}
