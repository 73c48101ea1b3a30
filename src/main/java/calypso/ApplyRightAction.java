/*
 * Button handler for an EntryDialog. It calls ListMover.moveSelected from scratch and tags to
 * storeNames and storeIds, passing sourceList. Only if that returns true does it call
 * ListTransfer.moveSelected from sourceList to tagList.
 */
package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyRightAction implements ActionListener {
    private final EntryDialog frame;

    ApplyRightAction(EntryDialog frame) {
        this.frame = frame;
    }

    /** Moves the selected extra values to the tag list. */
    public void actionPerformed(ActionEvent e) {
        boolean ok = ListMover.moveSelected(frame.scratch, frame.tags,
                frame.storeNames, frame.storeIds, frame.sourceList);
        if (ok) {
            ListTransfer.moveSelected(frame.sourceList, frame.tagList);
        }
    }
}
