/*
 * Button handler for an EntryDialog. It calls ListMover.moveSelected from scratch and tags to ids
 * and values, passing sourceList. Only if that returns true does it call ListTransfer.moveSelected
 * from sourceList to copyList.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyMixedReverseAction implements ActionListener {
    private final EntryDialog frame;

    ApplyMixedReverseAction(EntryDialog frame) {
        this.frame = frame;
    }

    /** Moves the selected extra values to the second column. */
    public void actionPerformed(ActionEvent e) {
        boolean ok = ListMover.moveSelected(frame.scratch, frame.tags,
                frame.ids, frame.values, frame.sourceList);
        if (ok) {
            ListTransfer.moveSelected(frame.sourceList, frame.copyList);
        }
    }
}
