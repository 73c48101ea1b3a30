/*
 * Moves the rows selected in sourceList into copyList, but only after ListMover.moveSelected
 * accepts the change from scratch and tags to ids and values. MoveWToJListener makes the opposite
 * move.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveToJListener implements ActionListener {

    private final EntryDialog owner;

    MoveToJListener(EntryDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (ListMover.moveSelected(owner.scratch, owner.tags,
                owner.ids, owner.values, owner.sourceList)) {
            ListTransfer.moveSelected(owner.sourceList, owner.copyList);
        }
    }
}
