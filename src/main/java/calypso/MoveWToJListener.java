/*
 * Moves the rows selected in copyList into sourceList, but only after ListMover.moveSelected
 * accepts the change from ids and values to scratch and tags. MoveToJListener makes the opposite
 * move.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveWToJListener implements ActionListener {

    private final EntryDialog owner;

    MoveWToJListener(EntryDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (ListMover.moveSelected(owner.ids, owner.values,
                owner.scratch, owner.tags, owner.copyList)) {
            ListTransfer.moveSelected(owner.copyList, owner.sourceList);
        }
    }
}
